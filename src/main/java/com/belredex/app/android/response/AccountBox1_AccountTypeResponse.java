/*
 * Response with code and msg strings and a data wrapper whose only member is the list of
 * AccountBox1_AccountType entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox1_AccountType;

import java.util.List;

/**
 * @fileName AccountBox1_AccountTypeResponse.java
 */
public class AccountBox1_AccountTypeResponse {

    public String code;
    public String msg;
    public AccontBox1_AccountTypeData data;

    /**
     * Static nested, so instances can be built without an enclosing response object.
     */
    public static class AccontBox1_AccountTypeData {
        public List<AccountBox1_AccountType> boxTypeList;
    }
    
}
