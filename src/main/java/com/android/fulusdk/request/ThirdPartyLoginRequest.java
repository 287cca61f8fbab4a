/*
 * Third-party login body with platform type and uid, nickname, and client id with secret.
 */
package com.android.fulusdk.request;

public class ThirdPartyLoginRequest extends AsyncTaskCommRequest {

    public String thirdparty_type;
    public String thirdparty_uid;
    public String nickname;
    public String client_id;
    public String client_secret;
}
