package com.belredex.app.android.response;

import java.util.List;

/**
 * 小金额提现记录
 */

public class GetSmallMoneyListResponse extends OKHttpBaseRespnse {


    /**
     * totalCount : 2
     * list : [{"id":"auditId","timeStr":"2015/10/23","typeCode":"00","typeName":"微信现金","amount":"5","reason":"原因","auditStatusCode":"1","remark":"原因"}]
     */

    public GetSmallMoneyListResponseData data;

    /**
     * totalCount is the server's total, sent apart from list.
     */
    public class GetSmallMoneyListResponseData {
        /**
         * 返回列表总长度
         */

        public String totalCount;

        /**
         * 列表信息
         */

        public List<SmallMoneyListInfo> list;

    }

    /**
     * auditStatusCode and typeCode are string codes such as "1" and "00". Compare them with
     * equals, because parsing "00" as an integer drops the leading zero.
     */
    public class SmallMoneyListInfo {
        /**
         * id : auditId
         * 记录id
         * timeStr : 2015/10/23
         * 申请日期 yyyy/MM/dd 格式
         * typeCode : 00
         * 提现类型 00：微信现金
         * typeName : 微信现金
         * 提现类型名称
         * amount : 5
         * 提现金额
         * reason : 原因
         * 失败原因
         * auditStatusCode : 1
         * 审核状态 0:未审核 1:审核通过 2:审核失败 3:待审核
         * remark : 原因
         */

        public String id;
        public String timeStr;
        public String typeCode;
        public String typeName;
        public String amount;
        public String reason;
        public String auditStatusCode;
        public String remark;

    }
}
