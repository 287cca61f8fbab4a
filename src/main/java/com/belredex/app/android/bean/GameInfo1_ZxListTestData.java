/*
 * Carries one list entry with text fields, a hide flag and lists of thumbnails, times, platforms,
 * images and videos. The one-argument constructor sets only infoType and leaves the rest null or
 * false; the empty one sets nothing.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class GameInfo1_ZxListTestData {
    public String infoType;
    public String catalogName;
    public String commentsCount;
    public String createTime;
    public String id;
    public String platformName;
    public String refreshTime;
    public String content;
    public String freshTime;
    public String optTimeStr;
    public String contentTitle;
    public String linkUrl;
    
    /**
     * Starts false, since no constructor assigns it.
     */
    public boolean gone;
    public GameInfo1_ZxListTestData(String infoType) {
        this.infoType = infoType;
    }
    
    public GameInfo1_ZxListTestData() {
    }
    public List<String>thum;
    public List<String>time;
    public List<CommObjectInfo> platform;
    public List<GameSimpleInfo>img;
    public List<GameSimpleInfo>vedio;
    /**
     * Non-static inner class, so code outside it needs an existing outer instance to create one.
     */
    public class GameSimpleInfo{
        public String time;
        public String url;
        public String thum;
    }
}
