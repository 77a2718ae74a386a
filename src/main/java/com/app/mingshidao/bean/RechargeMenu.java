/*
 * Describes one entry in a recharge menu: an icon resource id, a name and a checked flag.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

public class RechargeMenu implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private String menuName;
    private int leftIconId;// 左侧图标
    private boolean isChecked;
    

    /**
     * This is the only constructor, so every instance starts with all three values. Note that the
     * icon id comes first, before the name.
     */
    public RechargeMenu(int leftIconId, String menuName,
            boolean isChecked) {
        this.leftIconId = leftIconId;
        this.menuName = menuName;
        this.isChecked = isChecked;
    }

    public int getLeftIconId() {
        return leftIconId;
    }

    public void setLeftIconId(int leftIconId) {
        this.leftIconId = leftIconId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Lets the checked flag change after construction without creating a new instance.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

}
