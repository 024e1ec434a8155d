package com.veldanor.ui.management.data;

import androidx.annotation.DrawableRes;

/**
 * One entry of a management menu: its icon, its name (the screens switch on it) and whether it is
 * the entry selected first.
 */
public class ManagementMenuModel {
    @DrawableRes
    int menuImage;
    String menuName;
    boolean selected;

    public ManagementMenuModel(@DrawableRes int menuImage, String menuName, boolean selected) {
        this.menuImage = menuImage;
        this.menuName = menuName;
        this.selected = selected;
    }

    public int getMenuImage() {
        return menuImage;
    }

    public String getMenuName() {
        return menuName;
    }
}
