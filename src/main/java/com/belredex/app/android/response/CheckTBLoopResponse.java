/*
 * Extends BaseH5Response, adding a CheckTBLoopData object as data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.CheckTBLoopData;

/**
 * 检查是否要循环调接口的返回
 * 
 * @fileName CheckTBLoopResponse.java
 */
public class CheckTBLoopResponse extends BaseH5Response {
	public CheckTBLoopData data;
}
