/*
 * Extends BaseRequest and carries a ScratchCardAward object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.ScratchCardAward;

public class ScratchCardAwardRequest extends BaseRequest {
	public ScratchCardAward appkey;

}
