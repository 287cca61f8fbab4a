/*
 * Extends BaseRequest and carries a ScratchCardResult object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.ScratchCardResult;

public class ScratchCardResultRequest extends BaseRequest {
	public ScratchCardResult appkey;
}
