/*
 * Holds five strings for one image entry: link, image, sort and type.
 */
package com.belredex.app.android.domain;

public class HomeAD {
    public String sortNumber;
    public String imageItemId;
    public String link;
    public String imageUrl;
    public String typeCode;
}
