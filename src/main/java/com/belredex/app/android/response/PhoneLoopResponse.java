/*
 * Extends BaseH5Response with one PhoneLoopData object in data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.PhoneLoopData;

public class PhoneLoopResponse extends BaseH5Response {

	public PhoneLoopData data;

}
