/*
 * Holds refMemberId and uniqueCode strings for a guest login.
 */
package com.belredex.app.android.request;

public class GuestLoginRequest extends AsyncTaskCommRequest {
    public String refMemberId;
    public String uniqueCode;
}
