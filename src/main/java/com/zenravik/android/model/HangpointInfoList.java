/*
 * Mutable wrapper pairing an int smartHp count with a list of HangpointInfo posts. The list stays
 * null until its setter runs, and the getter returns the stored reference itself.
 */
package com.zenravik.android.model;

import java.util.List;

/**
 * 功能描述：衣架信息
 */
public class HangpointInfoList {

	private int   smartHp = 0;				//衣架num
	
	private List<HangpointInfo> hangpointInfos;

	public int getSmartHp() {
		return smartHp;
	}

	public void setSmartHp(int smartHp) {
		this.smartHp = smartHp;
	}

	public List<HangpointInfo> getHangpointInfos() {
		return hangpointInfos;
	}

	public void setHangpointInfos(List<HangpointInfo> hangpointInfos) {
		this.hangpointInfos = hangpointInfos;
	}
}
