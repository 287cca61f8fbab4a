/*
 * Adds one goodsId string to the fields inherited from AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class Props1GameAgentIndexRequest extends AsyncTaskCommRequest {
    public String goodsId;
}
