/*
 * Extends BaseRequest and carries a OneKeyUpdate object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.OneKeyUpdate;

public class OneKeyUpdateRequest extends BaseRequest {
	public OneKeyUpdate appkey;

}
