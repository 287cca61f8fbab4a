/*
 * Holds the limited-time offer sessions: a header image url and a list of sessions. Each session
 * has a status, start and end time strings, the server time, a selected flag and its own
 * GoodsInfo. GoodsInfo, made of a total row count and a goods list, is also the whole payload of
 * GetGoodsListBySpecialOfferIdResponse. Each goods entry repeats pricing, stock and timing as
 * strings.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 获取限时特惠商品列表
 */

public class GetLimitTimeSpecialOfferListResponse extends OKHttpBaseRespnse {


    public GetLimitTimeSpecialOfferListResponseData data;

    public class GetLimitTimeSpecialOfferListResponseData {

        public String specialOfferPicUrl;
        public List<SpecialInfo> specialList;

    }

    /**
     * 专场 信息
     */
    public class SpecialInfo {
        /**
         * id : 108592
         * name : 腾讯QB(手工)下架中
         * specialStatus : 2
         * startSpecialTime : 07:00:00
         * endSpecialTime : 07:59:00
         * isSelect : 0
         */

        public String id;
        public String name;
        /**
         * 0, “即将开抢” 1,“抢购中” 2, “已结束”
         */
        public String specialStatus;

        public String startSpecialTime;
        public String endSpecialTime;
        /**
         * In the sample, start and end times are HH:mm:ss strings with no date part. serverTime
         * arrives per session beside them.
         */
        public String serverTime;
        /**
         * 是否选中：1：选中，0：未选中（默认展示未选中状态的列表）
         */
        public String isSelect;
        public GoodsInfo goodsInfo;

    }

    /**
     * 商品
     */
    public class GoodsInfo {

        public String totalRows;
        public List<GoodsListInfo> goodsList;

    }

    /**
     * 商品 单个对象信息
     */
    public class GoodsListInfo {
        /**
         * id : 138655
         * name : 19-75限时专场商品23
         * catalogId : 5
         * discount : 10  (折扣)
         * originalPrice : 1000
         * specialOfferPrice : 900
         * specialOfferCount : 2000
         * parvalueId : 121520
         * supplyId : 10007
         * endSpecialTime : 00:55:00
         * specialStatus :  1爆款
         * remainCount : 992
         * hadSetMsgRemain : 0
         * startSpecialTime : 07:00:00
         */

        public String id;
        public String name;
        public String catalogId;
        public String imageUrl;
        public String discount;
        public String originalPrice;
        /**
         * In the sample, originalPrice is 1000, specialOfferPrice is 900 and discount is 10. All
         * are strings, so parse them before doing arithmetic.
         */
        public String specialOfferPrice;
        public String specialOfferCount;
        public String parvalueId;
        public String supplyId;
        public String endSpecialTime;
        /**
         * At goods level, specialStatus is described as a hot-item marker. This differs from the
         * session-level field of the same name, which takes 0, 1 or 2.
         */
        public String specialStatus;
        /**
         * Both remainCount and specialOfferCount are strings; in the sample, 992 remain out of
         * 2000.
         */
        public String remainCount;
        public String hadSetMsgRemain;
        public String startSpecialTime;

    }
}
