package com.belredex.app.android.bean;

/**
 * Ints start at 0 and Strings at null until filled.
 */
public class LvInfo {
    public int sort; //排序
    public String code; //等级code
    public String name; //等级名称
    public String iconUrl1; //等级图标：头像处
    public String iconUrl2; //等级图标 ：头像处2
    public String iconUrl3; //等级图标 ：头像处3
    public String remarks;//备注
    public int lvDistanceScore;//会计等级需成长值:等级升级需要达到的成长值；

    public int exp;
    public int totalExp;
}
