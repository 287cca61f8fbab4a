/*
 * Response extending OKHttpBaseRespnse with an AuthorizeData object as data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AuthorizeData;

public class AuthorizeResponse extends OKHttpBaseRespnse {
    public AuthorizeData data;

    //data	Object	授权状态数据集对象
}
