/*
 * Extends BaseResponse with one PTDetail object in data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.PTDetail;

public class PTDetailResponse extends BaseResponse {

	public PTDetail data;

}
