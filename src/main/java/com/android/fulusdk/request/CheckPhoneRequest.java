/*
 * Request body carrying one phone number and the inherited LogInfo field.
 */
package com.android.fulusdk.request;

public class CheckPhoneRequest  extends AsyncTaskCommRequest {
    public String phoneNo;
}
