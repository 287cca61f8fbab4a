package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox3_ChargeMenuList;

/**
 * @fileName AccountBox3_ChargeMenuListResponse.java
 */
public class AccountBox3_ChargeMenuListResponse extends OKHttpBaseRespnse {

    /**
     * code and msg are declared here even though the class also extends OKHttpBaseRespnse.
     */
    public String code;
    public String msg;
    public AccountBox3_ChargeMenuList data;

}
