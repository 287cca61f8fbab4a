/*
 * Holds one record of AfterPoints, BeforePoints, TransPoints, time, type and text, all as strings.
 */
package com.belredex.app.android.domain;

public class JiFenDetail {
    public String AfterPoints;
    public String BeforePoints;
    public String TransPoints;
    public String TransTime;
    public String TransType;
    public String Text;

    @Override
    public String toString() {
        // Text is left out of this output; the other five fields print, and unset ones print as
        // "null".
        return "JiFenDetail [" +
                "AfterPoints=" + AfterPoints +
                ", BeforePoints=" + BeforePoints +
                ", TransPoints=" + TransPoints +
                ", TransTime=" + TransTime +
                ", TransType=" + TransType +
                "]";
    }
}
