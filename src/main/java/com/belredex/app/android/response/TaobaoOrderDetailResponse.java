/*
 * Response carrying a single TaobaoOrderDetail object in data, which toString prints.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.TaobaoOrderDetail;

public class TaobaoOrderDetailResponse extends BaseResponse {
	public TaobaoOrderDetail data;

    @Override
    public String toString() {
        return "TaobaoOrderResponse [data=" + data + "]";
    }
}
