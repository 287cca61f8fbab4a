/*
 * Holds one award record as four strings; it has no methods.
 */
package com.belredex.app.android.domain;

public class MemberAward {
    public String FetchTime;
    public String ScratchCardName;
    public String PrizeName;
    public String AwardID;
}
