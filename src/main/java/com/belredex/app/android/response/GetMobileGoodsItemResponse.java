/*
 * Extends BaseH5Response with one GetMobileGoodsItemResonseData object in data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GetMobileGoodsItemResonseData;

public class GetMobileGoodsItemResponse extends BaseH5Response {
	public GetMobileGoodsItemResonseData data;
}
