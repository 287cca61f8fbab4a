/*
 * Extends BaseRequest and carries a ShortDelItem object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.ShortDelItem;

public class ShortDelItemRequest extends BaseRequest{
	public ShortDelItem appkey;

}
