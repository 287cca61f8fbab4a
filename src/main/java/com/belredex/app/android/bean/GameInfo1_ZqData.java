package com.belredex.app.android.bean;

public class GameInfo1_ZqData {
//    attention (string, optional) = 1:已关注，0:未关注 ,
//    commentsCount (integer, optional) = 评论数 ,
//    focusCount (integer, optional) = 关注人数 ,
//    id (string, optional) = 足球主键 ,
//    logo (string, optional) = 球队logo ,
//    name (string, optional) = 球队名称 ,
//    sortNo (integer, optional) = 排序号
    public String attention;
    /**
     * Counts and sortNo are held as text although the list above gives them as integers; parse
     * them before comparing.
     */
    public String commentsCount;
    public String id;
    public String focusCount;
    public String name;
    public String sortNo;
    public String logo;
}
