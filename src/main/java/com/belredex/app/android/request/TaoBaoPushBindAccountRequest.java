/*
 * Plain holder of os, version, edition, mid and deviceid strings, extending no base class.
 */
package com.belredex.app.android.request;

public class TaoBaoPushBindAccountRequest {
    public String os;
    public String version;
    public String edition;
    public String mid;
    public String deviceid;
}
