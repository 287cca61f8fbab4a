/*
 * Response carrying a list of TaobaoOrderFromApp entries in data; toString shows only that list.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.TaobaoOrderFromApp;

import java.util.ArrayList;

public class TaobaoOrderResponse extends BaseResponse {
	public ArrayList<TaobaoOrderFromApp> data;

    @Override
    public String toString() {
        return "TaobaoOrderResponse [data=" + data + "]";
    }
}
