package com.belredex.app.android.request;

/**
 * Every field is a string, so the authorizeType codes go as text.
 */
public class GetAuthorizeQRCodeRequest extends AsyncTaskCommRequest {

	/**
	 * 完成控号后生成二维码用于授权
	 */
	
	public String orderId;// 	订单ID
	public String authorizeType; // 	授权类型 0：qq，1：微信
	public String goodsId; // 	商品ID
	public String uuid; // 	uuid

}
