/*
 * Extends BaseRequest and carries a DeLogin object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.DeLogin;

public class DeLoginRequest  extends BaseRequest{
	public DeLogin appkey;

}
