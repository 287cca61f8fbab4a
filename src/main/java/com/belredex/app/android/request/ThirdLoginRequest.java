/*
 * Extends BaseRequest and carries a ThirdLogin object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.ThirdLogin;

public class ThirdLoginRequest extends BaseRequest{
	public ThirdLogin appkey;

}
