/*
 * Mutable data holder for a pushed chat notification: an activity class name, an identifier, an
 * avatar URL, sender text, content text and an unread count. Each value has a plain getter and
 * setter pair, with no validation and no defaults beyond Java's null and zero.
 */
package com.ralrira.im.bean;

public class JPushMessage {

    private String activityClass;
    private String identify;
    private String avatarUrl;
    private String senderStr;
    private String contentStr;
    /**
     * Stays 0 until setUnReadNum is called; as a long it is not limited to int range.
     */
    private long unReadNum;

    public String getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(String activityClass) {
        this.activityClass = activityClass;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSenderStr() {
        return senderStr;
    }

    public void setSenderStr(String senderStr) {
        this.senderStr = senderStr;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public long getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(long unReadNum) {
        this.unReadNum = unReadNum;
    }
}
