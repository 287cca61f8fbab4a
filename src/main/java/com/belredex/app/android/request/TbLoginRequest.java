/*
 * Extends BaseRequest and carries a TbLogin object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.TbLogin;

public class TbLoginRequest extends BaseRequest {
	public TbLogin appkey;

}
