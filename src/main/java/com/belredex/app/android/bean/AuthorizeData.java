/*
 * Five string fields for an authorized account: ids, key, account and access token.
 */
package com.belredex.app.android.bean;

public class AuthorizeData {
    public String openId;
    public String uin;
    public String skey;
    public String account;
    public String accessToken;
}
