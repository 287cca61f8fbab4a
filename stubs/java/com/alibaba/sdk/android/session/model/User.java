// Stand-in for Alibaba TAE User: the signed-in Taobao user of a Session.
package com.alibaba.sdk.android.session.model;

public class User {
    public String nick;
}
