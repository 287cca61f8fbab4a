/*
 * Reply with a code, a message and a nested flag saying whether a payment password exists.
 * UserRankingManager also parses the account-setting reply into it, but reads only code.
 */
package com.android.fulusdk.response;

public class ChangeFunction1_PayPwdExistsResponse {
    public String code;
    public String msg;
    public PayPwdExistsResponse data;

    public class PayPwdExistsResponse{
        public boolean exists;
    }
}
