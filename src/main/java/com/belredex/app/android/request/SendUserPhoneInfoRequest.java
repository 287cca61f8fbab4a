/*
 * Holds simNumber, contactNumber and an appList of strings, which stays null until assigned.
 */
package com.belredex.app.android.request;

import java.util.List;

public class SendUserPhoneInfoRequest extends AsyncTaskCommRequest {
    public String simNumber;
    public List<String> appList;
    public String contactNumber;
}
