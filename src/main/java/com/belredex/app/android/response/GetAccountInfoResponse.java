/*
 * Holds the commission-account summary: balance, yesterday's and total income, a calculation flag,
 * the withdrawal amounts on offer, explanatory text and a proportion. Every value, amounts
 * included, is a string, so callers must parse it before doing arithmetic.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 个人中心查询佣金账户
 */

public class GetAccountInfoResponse extends OKHttpBaseRespnse {


    /**
     * data : {"balance":"3","yesterdayIncome":"6","totalIncome":"9","hadCalc":"0","cashList":["100","50","200","500"],"cashTip":"申请提现后，我们在5个工作日内将为您处理提现款。您的余额将在提现处理中转换为冻结余额，初始状态为“待审核”。提现成功后，将能看到余额的减少并入账到您的支付宝账户；如提现失败，则该笔提现额将返还至您的账户余额。","proportion":"5"
     */


    public GetAccountInfoResponseData data;

    public class GetAccountInfoResponseData {
        public String balance;


        /**
         * 昨日收益
         */

        public String yesterdayIncome;

        /**
         * 佣金总额
         */

        public String totalIncome;

        /**
         * 是否需要每日计算 0:不需要（已计算），1：需要（未计算）；（安卓端所有提现记录均不调用计算，因此该字段不返回）
         */

        public String hadCalc;

        /**
         * 提现金额
         */

        public List<String> cashList;

        /**
         * 提现说明
         */

        public String cashTip;

        /**
         * 提现比例
         */

        public String proportion;

    }
}
