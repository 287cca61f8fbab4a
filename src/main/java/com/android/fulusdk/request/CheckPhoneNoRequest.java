/*
 * Request body holding only the phone number, plus the inherited LogInfo field.
 */
package com.android.fulusdk.request;

/**
 * Function   根据手机号查询对应的运营商 并验证手机号是否存在
 */

public class CheckPhoneNoRequest extends AsyncTaskCommRequest {

    public String phoneNo;
}
