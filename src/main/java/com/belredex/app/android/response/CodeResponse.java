/*
 * Response with code, msg and a CodeModel object as data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.CodeModel;

public class CodeResponse {
	public String code; // 1成功
	public String msg;
	public CodeModel data;

}
