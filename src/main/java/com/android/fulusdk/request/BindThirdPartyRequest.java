/*
 * Request body with a token, plus the third-party type, uid and nickname to bind.
 */
package com.android.fulusdk.request;

public class BindThirdPartyRequest extends AsyncTaskCommRequest {

    public String nickname;
    public String token;
    public String thirdparty_type;
    public String thirdparty_uid;
}
