/*
 * Holds code, msg and one GoodShelf_OrderInfo object, outside the BaseResponse hierarchy.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_OrderInfo;

public class GoodShelf_OrderInfoResponse {
	public String code;
	public String msg;
	public GoodShelf_OrderInfo data;
}
