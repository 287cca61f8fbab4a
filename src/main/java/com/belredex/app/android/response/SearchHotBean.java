/*
 * Plain data holder of three int ids and a title string.
 */
package com.belredex.app.android.response;

public class SearchHotBean {
    public int iconId;
    public int bgColorId;
    public String titleStr;
    public int id;
}
