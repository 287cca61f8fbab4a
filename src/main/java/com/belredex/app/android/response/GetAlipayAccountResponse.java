/*
 * Holds the saved withdrawal account: the account, the holder's name, and isSet, which is "0" when
 * no account is set and "1" when one is.
 */
package com.belredex.app.android.response;

/**
 * 输入支付宝账号
 */

public class GetAlipayAccountResponse extends OKHttpBaseRespnse{

    public GetAlipayAccountResponseData data;

    public class GetAlipayAccountResponseData {
        /**
         * 支付宝账户
         */

        public String account;

        /**
         * 是否设置提现账户 0:未设置  1:已设置
         */

        public String isSet;

        /**
         * 账户姓名
         */

        public String name;

    }
}
