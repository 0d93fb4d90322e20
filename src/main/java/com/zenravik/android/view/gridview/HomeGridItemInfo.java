package com.zenravik.android.view.gridview;

/**
 * One cell of the home grid: icon, icon background colour and name.
 */
public class HomeGridItemInfo {

    private int iconResourceId;
    private int bgColor;
    private String name;

    public HomeGridItemInfo(int iconResourceId, int bgColor, String name) {
        // The values are fixed at construction; there are no setters.
        this.iconResourceId = iconResourceId;
        this.bgColor = bgColor;
        this.name = name;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getName() {
        return name;
    }
}
