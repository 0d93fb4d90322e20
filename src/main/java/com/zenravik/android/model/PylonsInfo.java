/*
 * Plain bean pairing a pylons id and name with a point id and number, plus three int counts. It
 * holds no logic, and nothing here checks the counts against each other.
 */
package com.zenravik.android.model;

public class PylonsInfo {

	/**
	 * The ids and the point number are strings that default to empty.
	 */
	private String pylonsId = "";
	private String pylonsName = "";
	private String pointId = "";
	private String pointNumber = "";
	/**
	 * Counts default to 0. The setters accept any int, including negatives or a current count
	 * above totalPoint.
	 */
	private int totalPoint = 0;
	private int currentClothesNumbers = 0;
	private int clothesNumbers = 0;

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

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getPointNumber() {
		return pointNumber;
	}

	public void setPointNumber(String pointNumber) {
		this.pointNumber = pointNumber;
	}

	public int getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}

	public int getCurrentClothesNumbers() {
		return currentClothesNumbers;
	}

	public void setCurrentClothesNumbers(int currentClothesNumbers) {
		this.currentClothesNumbers = currentClothesNumbers;
	}

	public int getClothesNumbers() {
		return clothesNumbers;
	}

	public void setClothesNumbers(int clothesNumbers) {
		this.clothesNumbers = clothesNumbers;
	}

}
