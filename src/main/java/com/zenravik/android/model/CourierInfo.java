package com.zenravik.android.model;

/**
 * 功能描述：取送衣人员
 */
public class CourierInfo {

	/**
	 * -1 means no id was sent, the same "no courier" value OrderInfo uses for receiveId and giveId.
	 */
	private int id = -1;
	private String name = "";		//姓名
	private String phone = "";		//电话

	/**
	 * Returns -1 when no id was sent; check for it before treating this as a real courier.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
