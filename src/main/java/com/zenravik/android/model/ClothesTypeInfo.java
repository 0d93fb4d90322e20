package com.zenravik.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：衣物分类，含该分类下的衣物
 */
public class ClothesTypeInfo implements Serializable {

	/**
	 * Serializable because ClothesListInfo holds a list of these; the ClothesInfo items are
	 * Serializable as well.
	 */
	private static final long serialVersionUID = 1L;
	private String typeId = "";			//分类id
	private String typeName = "";		//分类名称
	/**
	 * Null until set: a type that arrives with no clothes keeps no list, so callers check for
	 * null.
	 */
	private List<ClothesInfo> clothesInfos;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Returns the live list or null, never a copy.
	 */
	public List<ClothesInfo> getClothesInfos() {
		return clothesInfos;
	}

	public void setClothesInfos(List<ClothesInfo> clothesInfos) {
		this.clothesInfos = clothesInfos;
	}
}
