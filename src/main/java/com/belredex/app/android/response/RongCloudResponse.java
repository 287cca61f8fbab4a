/*
 * Response with a token string; toString also prints the status and msg fields inherited from
 * BaseResponse.
 */
package com.belredex.app.android.response;

public class RongCloudResponse extends BaseResponse {
    public String token;
	
    @Override
    public String toString() {
        return "LoginResponse [status=" + status + ", msg=" + msg + ", token=" + token + "]";
    }
}
