/*
 * Extends BaseRequest and carries a OneKey object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.OneKey;

public class OneKeyRequest extends BaseRequest{
	public OneKey appkey;

}
