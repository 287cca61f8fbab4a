/*
 * Response with code and msg whose data wraps one list of AccountBox5_KsxcAccount entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox5_KsxcAccount;

import java.util.List;

/**
 * @fileName AccountBox5_SearchResultResponse.java
 */
public class AccountBox5_SearchResultResponse {

    public String code;
    public String msg;
    public AccountBox5_SearchResult data;

    /**
     * Non-static inner class; the list stays null until assigned.
     */
    public class AccountBox5_SearchResult {
        public List<AccountBox5_KsxcAccount> accountList;
    }
}
