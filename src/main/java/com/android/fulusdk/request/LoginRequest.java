/*
 * Login body with username and password, plus client id and client secret credentials.
 */
package com.android.fulusdk.request;

public class LoginRequest extends AsyncTaskCommRequest {

    public String username;
    public String password;
    public String client_id;
    public String client_secret;
}
