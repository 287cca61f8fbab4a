/*
 * BaseRequest extended with a single mid string.
 */
package com.belredex.app.android.domain;

import com.belredex.app.android.request.BaseRequest;

public class BaseNewRequest extends BaseRequest {
	public String mid;
}
