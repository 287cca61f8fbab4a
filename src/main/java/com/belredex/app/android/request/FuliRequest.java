/*
 * Request carrying systemCode and sign strings plus the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class FuliRequest extends AsyncTaskCommRequest{

	public String systemCode;	//系统代码
	public String sign;	//签名
	
}
