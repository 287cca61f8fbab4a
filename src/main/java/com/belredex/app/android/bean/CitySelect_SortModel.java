/*
 * Serializable city entry with province data, coordinates kept as strings, pinyin and its sort
 * letters.
 */
package com.belredex.app.android.bean;

import java.io.Serializable;

//承载排序的bean
public class CitySelect_SortModel implements Serializable {
    public String provinceName;
    public String provinceNameSort;
    public String provinceId;
    public String id;
    public String city;
    public String code;
    public String shortName;
    public String lat;
    public String lng;
    public String pinyin;
    public String sortLetters;
}
