/*
 * Response extending OKHttpBaseRespnse that carries a BaseLoopSubmitResponseData body plus a
 * separate ExtraDomin object in extra.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.BaseLoopSubmitResponseData;
import com.belredex.app.android.domain.ExtraDomin;

/**
 * 循环提交接口的返回
 *
 * @fileName BaseLoopSubmitResponse.java
 */
public class BaseLoopSubmitResponse extends OKHttpBaseRespnse {
    public BaseLoopSubmitResponseData data;
    public ExtraDomin extra;
}
