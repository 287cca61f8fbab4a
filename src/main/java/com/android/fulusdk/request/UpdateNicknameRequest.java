/*
 * Rename request body with a token and the new nickname, plus the inherited LogInfo.
 */
package com.android.fulusdk.request;

public class UpdateNicknameRequest extends AsyncTaskCommRequest {

    public String token;
    public String nickName;
}
