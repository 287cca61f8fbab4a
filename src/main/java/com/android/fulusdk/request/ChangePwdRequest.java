/*
 * Request body with a token and the old and new passwords for a password change.
 */
package com.android.fulusdk.request;

public class ChangePwdRequest extends AsyncTaskCommRequest {

    public String token;
    public String oldPassword;
    public String password;
}
