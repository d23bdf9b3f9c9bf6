/*
 * Holds one tile of the device settings grid: the menu entry it stands for, its title, its icon
 * resource, an optional line of text, whether it is selected, and whether it shows a switch and
 * what that switch reads. Only the four-argument constructor sets isHaveSwitch, and only for
 * RAISE_TO_WAKE.
 */
package com.prileren.android.tsport3.newface.entity;

import java.io.Serializable;

public class GridItem implements Serializable {
    public MenuSettingItem menuSetting;
    public String itemTitle;
    public String itemContent;
    public int itemIcon;
    /**
     * Defaults to true, so a tile made with the no-argument constructor counts as chosen;
     * getEditFinishItems keeps only tiles with this set.
     */
    public boolean isSelect = true;
    public boolean isHaveSwitch=false;
    public boolean isSwitch=false;

    public GridItem() {
    }

    public GridItem(MenuSettingItem menuSettingItem,String itemTitle, int itemIcon,boolean isSelect) {
        this.menuSetting=menuSettingItem;
        if (menuSetting==MenuSettingItem.RAISE_TO_WAKE){
            isHaveSwitch=true;
        }
        this.itemTitle = itemTitle;
        this.itemIcon = itemIcon;
        this.isSelect=isSelect;
    }


    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public GridItem setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
        return this;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public GridItem setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public GridItem setSelect(boolean select) {
        isSelect = select;
        return this;
    }
}
