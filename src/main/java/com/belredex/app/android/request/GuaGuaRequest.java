/*
 * Extends BaseRequest; its public appkey field is typed as the general BaseDomain.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.BaseDomain;

public class GuaGuaRequest extends BaseRequest{
	public BaseDomain appkey;

}
