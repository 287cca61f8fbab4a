/*
 * Same shape as the list variant, but data is a single AccountBox1_Supplier.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox1_Supplier;

/**
 * @fileName Accountbox4_getServiceInfoReponse.java
 */
public class Accountbox4_getServiceInfoReponse {

    public String code;
    public String msg;
    public AccountBox1_Supplier data;

}
