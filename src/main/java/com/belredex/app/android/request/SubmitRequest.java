/*
 * Extends BaseRequest and carries a Submit object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.Submit;

public class SubmitRequest extends BaseRequest {
	public Submit appkey;

}
