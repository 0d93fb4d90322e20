/*
 * Mutable bean describing one hanging post: its id and name, its total and available hanging
 * points, its garment count, and a list of per-point PylonsInfo entries. The counts are stored as
 * given, and nothing here checks that availNum stays within totalPoint.
 */
package com.zenravik.android.model;

import java.util.List;

/**
 * 功能描述：衣架信息
 */
public class HangpointInfo {

	private String  pylonsId = "";		//标柱ID
	private String  pylonsName = "";	//标牌名
	private int     totalPoint = 0;		//挂点总量
	private int     availNum = 0;		//可用数量
	private int     clothesNumbers = 0;	//衣物数量
	
	/**
	 * Unlike the other fields, this list has no initial value and stays null until setPylonsInfos
	 * runs, so callers must check it before iterating.
	 */
	private List<PylonsInfo> pylonsInfos;
	
	public String getPylonsId() {
		return pylonsId;
	}
	public void setPylonsId(String pylonsId) {
		this.pylonsId = pylonsId;
	}
	public String getPylonsName() {
		return pylonsName;
	}
	public void setPylonsName(String pylonsName) {
		this.pylonsName = pylonsName;
	}
	public int getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}
	public int getAvailNum() {
		return availNum;
	}
	public void setAvailNum(int availNum) {
		this.availNum = availNum;
	}
	public int getClothesNumbers() {
		return clothesNumbers;
	}
	public void setClothesNumbers(int clothesNumbers) {
		this.clothesNumbers = clothesNumbers;
	}
	public List<PylonsInfo> getPylonsInfos() {
		return pylonsInfos;
	}
	public void setPylonsInfos(List<PylonsInfo> pylonsInfos) {
		this.pylonsInfos = pylonsInfos;
	}
}
