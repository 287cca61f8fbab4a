/*
 * Response with code and msg strings and one AccountBox5_ChargeMenuList bean as data; it does not
 * extend OKHttpBaseRespnse.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox5_ChargeMenuList;

/**
 * @fileName AccountBox5_ChargeMenuListResponse.java
 */
public class AccountBox5_ChargeMenuListResponse {

    public String code;
    public String msg;
    public AccountBox5_ChargeMenuList data;
}
