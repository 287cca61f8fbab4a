/*
 * Response carrying a list of TaobaoOrderSimple entries in data; toString shows only that list.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.TaobaoOrderSimple;

import java.util.ArrayList;

public class TaobaoOrderSimpleResponse extends BaseResponse {
	public ArrayList<TaobaoOrderSimple> data;

    @Override
    public String toString() {
        return "TaobaoOrderResponse [data=" + data + "]";
    }
}
