package com.belredex.app.android.bean;

/**
 * A "shenqi" (tool) tile of the home page. currentLevel carries a 10000 offset; unlockLevel is
 * "LvN" or contains "不限" (no limit).
 */
public class ShenqiBean {
    public String id;
    public String name;
    public String iconUrl;
    public String link;
    public String unlockLevel;
    public String currentLevel;
    public String hasShenqi;
    public String isUnlockNew;
    public String newFlagCode;
    public String sortNumber;
}
