/*
 * Extends BaseRequest and carries a TbAutoLogin object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.TbAutoLogin;

public class TbAutoLoginRequest extends BaseRequest {
	public TbAutoLogin appkey;

}
