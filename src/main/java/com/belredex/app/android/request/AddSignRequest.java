/*
 * BaseRequest subclass wrapping one AddSign object in its appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.AddSign;

/**
 * 加签请求
 */
public class AddSignRequest extends BaseRequest {
	public AddSign appkey;

}
