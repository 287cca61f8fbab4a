/*
 * Holds one step's url, post data, cookie and flag strings plus a list of PhoneGoods; the list is
 * null until assigned.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

public class PhoneLoopData {
    public String url;
    public String catalog;
    public String postData;
    public String next;
    public String cookie;
    public String needResponse;
    public String needCookie;
    public String end;
    public String t;
    public String step;
    public String fid;
    public ArrayList<PhoneGoods> list;
}
