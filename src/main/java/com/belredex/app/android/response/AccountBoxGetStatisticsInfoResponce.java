/*
 * Response with code, msg and a statistics object holding summary strings plus monthly, yearly and
 * per-month lists.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 获取游戏账号盒子主页游戏账号充值数据统计接口的数据类
 *
 * @fileName AccountBoxGetStatisticsInfoResponce.java
 */
public class AccountBoxGetStatisticsInfoResponce {
    public String code;
    public String msg;
    public GetStatisticsInfo data;

    /**
     * Summary figures and both ranking values are strings, while the per-month chart entries use
     * numeric types.
     */
    public class GetStatisticsInfo {
        public String regionRanking;//地区排名
        public String totalCharge;//累计充值金额
        public String countryRanking;//全国排名
        public String chargeAvg;//充值均价
        public String maxCharge;//最大单笔充值
        public String chargeCount;//充值笔数
        public String regionName;//地区：上海
        public List<AccountBox_Data> monthData;//月度数据
        public List<AccountBox_Data> yearData;//年度数据
        public List<AccountBox_MounthData> amountByMonth;//最近一年充值数据 近13月当前
    }

    public class AccountBox_Data {
        public String name;
        public String orderCount;//充值笔数
        public String orderDiscount;//充值均价
        public String orderAmount;//累计金额
    }

    /**
     * Primitive fields default to 0 when never assigned, so an unset entry reads as month 0 with
     * amount 0.0 rather than null.
     */
    public class AccountBox_MounthData {
        public int month;//月份
        public double orderAmount;//充值金额
    }
}
