/*
 * Holds the catalogue used when taking in clothes: clothing types with their items, plus
 * plain-text option lists for brands, colors, defects and attachments, and the discount options.
 * Each element type is Serializable as well, which serializing the whole object needs.
 */
package com.zenravik.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：收衣用的衣物目录（分类、品牌、颜色、瑕疵、附件、折扣）
 */
public class ClothesListInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every list starts empty rather than null: the parser leaves a list unset when its array is
	 * empty, and callers use the lists without null checks.
	 */
	private List<ClothesTypeInfo> clothesTypeList = new ArrayList<ClothesTypeInfo>();	//衣物分类
	/**
	 * Each getter hands back the stored list itself, so adding to it changes this object.
	 */
	private List<String> brandList = new ArrayList<String>();							//品牌
	private List<String> colorNames = new ArrayList<String>();							//颜色
	private List<String> defectList = new ArrayList<String>();							//瑕疵
	private List<String> annexList = new ArrayList<String>();							//附件
	/**
	 * Discount options, each an id and a name.
	 */
	private List<ClothesDiscountInfo> clothesDiscountInfos = new ArrayList<ClothesDiscountInfo>();	//折扣

	public List<ClothesTypeInfo> getClothesTypeList() {
		return clothesTypeList;
	}
	/**
	 * Stores the given reference as is; a null here overrides the empty default.
	 */
	public void setClothesTypeList(List<ClothesTypeInfo> clothesTypeList) {
		this.clothesTypeList = clothesTypeList;
	}
	public List<String> getBrandList() {
		return brandList;
	}
	public void setBrandList(List<String> brandList) {
		this.brandList = brandList;
	}
	public List<String> getColorNames() {
		return colorNames;
	}
	public void setColorNames(List<String> colorNames) {
		this.colorNames = colorNames;
	}
	public List<String> getDefectList() {
		return defectList;
	}
	public void setDefectList(List<String> defectList) {
		this.defectList = defectList;
	}
	public List<String> getAnnexList() {
		return annexList;
	}
	public void setAnnexList(List<String> annexList) {
		this.annexList = annexList;
	}
	public List<ClothesDiscountInfo> getClothesDiscountInfos() {
		return clothesDiscountInfos;
	}
	public void setClothesDiscountInfos(List<ClothesDiscountInfo> clothesDiscountInfos) {
		this.clothesDiscountInfos = clothesDiscountInfos;
	}
}
