/*
 * Token request carrying the mkey, mname, appkey, appsecret and mid strings.
 */
package com.belredex.app.android.domain;

public class GetUserTokenData extends BaseH5Domain{
	public String mkey;
    public String mname;
    public String appkey;
    public String appsecret;
    public String mid;
}
