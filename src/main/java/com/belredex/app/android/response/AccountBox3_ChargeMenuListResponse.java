/*
 * Response extending OKHttpBaseRespnse whose data field holds one AccountBox3_ChargeMenuList bean.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox3_ChargeMenuList;

/**
 * @fileName AccountBox3_ChargeMenuListResponse.java
 */
public class AccountBox3_ChargeMenuListResponse extends OKHttpBaseRespnse {

    public AccountBox3_ChargeMenuList data;

}
