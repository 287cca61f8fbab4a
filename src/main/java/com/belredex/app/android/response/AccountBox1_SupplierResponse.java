/*
 * Response whose data object wraps a list of AccountBox1_Supplier entries under
 * accountServiceList.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox1_Supplier;

import java.util.List;

/**
 * @fileName AccountBox1_SupplierResponse.java
 */
public class AccountBox1_SupplierResponse {

    public String code;
    public String msg;
    public AccontBox1_Supplier data;

    /**
     * Static nested wrapper; its name differs from the bean AccountBox1_Supplier by a single
     * letter, so read imports and references carefully.
     */
    public static class AccontBox1_Supplier {
        public List<AccountBox1_Supplier> accountServiceList;
    }
    
}
