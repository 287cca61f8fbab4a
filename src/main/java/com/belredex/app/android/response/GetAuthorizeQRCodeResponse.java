/*
 * Wraps one AuthorizeQRCode as data on the shared base response.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AuthorizeQRCode;

/**
 * 获取授权二维码接口
 */

public class GetAuthorizeQRCodeResponse extends OKHttpBaseRespnse {


    public AuthorizeQRCode data;



}
