/*
 * Wraps an AccountBoxAccountInfo payload under the usual code and msg pair.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBoxAccountInfo;

public class Goodshelf7_GetAccountBoxInfoResponse {
   
    public String code;
    public String msg;
    public AccountBoxAccountInfo data;
    
    
}
