/*
 * Adds one cardId string to the fields inherited from AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

public class GoodShelf7_GetJIayouKaInfoRequest extends AsyncTaskCommRequest {
    public String cardId;
}
