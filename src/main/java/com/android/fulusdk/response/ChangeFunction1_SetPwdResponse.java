/*
 * Reply with a code, a message and nested data holding resultStatus and remarks.
 */
package com.android.fulusdk.response;

public class ChangeFunction1_SetPwdResponse {
    public String code;
    public String msg;
    public SetPwdResponse data;

    public class SetPwdResponse{
        public String resultStatus;
        public String remarks;
    }
}
