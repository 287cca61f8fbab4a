/*
 * Response extending OKHttpBaseRespnse whose data is a list of account entries, each a flat set of
 * string fields for ids, names and images.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * @fileName AccountBox1_GetAccountsByGoodsIdResponse.java
 */
public class AccountBox1_GetAccountsByGoodsIdResponse extends OKHttpBaseRespnse {

    public List<AccontBox1_AccountData> data;
    
    /**
     * Static nested entry; all eleven fields are strings, ids included, so any numeric use needs
     * parsing.
     */
    public static class AccontBox1_AccountData {
        public String id;
        public String remarkName;
        public String chargeAccount;
        public String userImage;
        public String qqImg;
        public String qqNikeName;
        public String selectUserImage;
        public String serviceName;
        public String userQQIcon;
        public String accountBoxId;
        public String serviceId;
    }
}
