/*
 * Holds a coupon-merge reply with its own code and msg fields. data gives a title and a list of
 * FqBean coupons. In the sample, money is a number while amount is a string.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.FqBean;

import java.util.List;

public class GetNewTicketByMidResponse {

    /**
     * code : 0
     * msg :
     * data : {"title":"慧玩券合并", "ticketList":[{"sendLabel": "","amount":"1","money":1,"businessName":"","description":"慧玩券合并奖励"}]}
     */

    public String code;
    public String msg;
    public Data data;


    public class Data {
        /**
         * title : 慧玩券合并
         * ticketList : [{"amount":"1","money":1,"businessName":"","description":"慧玩券合并奖励"}]
         */

        public String title;

        public List<FqBean> ticketList;

    }
}
