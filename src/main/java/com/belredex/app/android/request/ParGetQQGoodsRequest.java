/*
 * Extends BaseRequest and carries a ParGetQQGood object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.ParGetQQGood;

public class ParGetQQGoodsRequest extends BaseRequest{
	public ParGetQQGood appkey;

}
