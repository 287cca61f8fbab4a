package com.belredex.app.android.common;

import com.belredex.app.android.domain.BaseH5Domain;

/** The request data of the Taobao account check (held by CheckTBManager): the member and the loop's round state. */
public class NewPhoneRequestData extends BaseH5Domain {
    public String mid;
    public String mkey;
    public String step;
    public String t;
    public String fid;
    public String response;
    public String cookie;
}
