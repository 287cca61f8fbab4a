/*
 * Serializable record pairing a phone number with province, city, zip, isp, code and types.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;

public class CodeModel implements Serializable {
    public String phone;
    public String province;
    public String city;
    public String zip;
    public String isp;
    public String code;
    public String types;

}
