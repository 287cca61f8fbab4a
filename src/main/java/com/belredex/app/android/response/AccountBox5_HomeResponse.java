/*
 * Response whose data groups three lists: box types, charge accounts and recent charges, using
 * AccountBoxBoxTypeInfo3, AccountBox5_KsxcAccount and AccountBox5_ZjczAccount beans.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.bean.AccountBox5_ZjczAccount;
import com.belredex.app.android.bean.AccountBoxBoxTypeInfo3;

import java.util.List;

/**
 * @fileName AccountBox5_HomeResponse.java
 */
public class AccountBox5_HomeResponse {

    public String code;
    public String msg;
    public HomeResponse data;
    
    /**
     * Non-static inner class; each of the three lists stays null until assigned.
     */
    public class HomeResponse {
        public List<AccountBoxBoxTypeInfo3> boxTypeList;
        public List<AccountBox5_KsxcAccount> chargeAccountList;
        public List<AccountBox5_ZjczAccount> latelyChargeList;
    }
}
