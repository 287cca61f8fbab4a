/*
 * Head-image update body carrying only the token plus the inherited LogInfo.
 */
package com.android.fulusdk.request;

public class UpdateUserHeadRequest extends AsyncTaskCommRequest {

    public String token;
}
