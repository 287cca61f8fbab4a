/*
 * Response extending OKHttpBaseRespnse whose data holds a list of box types and a list of
 * AccountBoxAccountInfo charge accounts.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.AccountBoxAccountInfo;
import com.belredex.app.android.bean.AccountBoxBoxTypeInfo3;

import java.util.List;

/**
 * @fileName AccountBoxHomeResponse3.java
 */
public class AccountBoxHomeResponse3 extends OKHttpBaseRespnse {

    public AccountBoxBoxTypeList data;

    /**
     * Non-static inner class, unlike the static wrappers in some sibling responses.
     */
    public class AccountBoxBoxTypeList {
        public List<AccountBoxBoxTypeInfo3> boxTypeList;
        public List<AccountBoxAccountInfo> chargeAccountList;
    }
}
