package com.belredex.app.android.bean;

/** A QQ account as qqcharge/getQQInfo returns it, with the goods price for it. */
public class QQInfoBean {
    public String qq;
    public String nickName;
    public String avatar;
    public String price;
    public String itemId;
    public String oldGoodsId;

    public QQInfoBean() {
    }

    public QQInfoBean(String avatar, String nickName, String qq) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.qq = qq;
    }
}
