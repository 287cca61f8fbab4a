/*
 * Extends BaseResponse with login fields; its toString prints only MemberID, YzmKey and Points, so
 * RYToken and the other fields stay out of that output.
 */
package com.ralrira.im.response;

public class LoginResponse extends BaseResponse {

    public String CallTime;
    public String IsB2C;
    public String MemberID;
    public String Points;
    public String RYToken;
    public String SignStatus;
    public String YzmKey;

    @Override
    public String toString() {
        return "LoginResponse [MemberID=" + MemberID + ", YzmKey=" + YzmKey
                + ", Points=" + Points + "]";
    }
}
