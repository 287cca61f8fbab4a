/*
 * Response with code, msg and a list of AccountBox1_Supplier beans directly as data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox1_Supplier;

import java.util.List;

/**
 * @fileName Accountbox4_getServiceInfoByCatReponse.java
 */
public class Accountbox4_getServiceInfoByCatReponse {

    public String code;
    public String msg;
    public List<AccountBox1_Supplier> data;

}
