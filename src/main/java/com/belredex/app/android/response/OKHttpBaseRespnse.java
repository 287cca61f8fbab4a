package com.belredex.app.android.response;

/**
 * 用于OKHttp的基类response
 */

public class OKHttpBaseRespnse {

    /**
     * 状态码
     */
    public String code;
    /**
     * 消息
     */
    public String msg;
}
