/*
 * Holds the home-page payload: sign-in state, bottom recommendation tiles, one limited-time
 * session block, grouped category tiles, the banner carousel and a group-buy image url. Most tile
 * types extend BaseSkipData, so each carries that base's navigation fields alongside its own id
 * and image. Home groups nest their own itemList of tiles, and the session block nests its list of
 * offers. Several tile types carry a sortNumber string.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.BaseSkipData;

import java.util.List;

public class GetHomeBannerV11Response extends OKHttpBaseRespnse {


    public GetHomeBannerV11ResponseData data;

    public class GetHomeBannerV11ResponseData {
        /**
         * 是否签到 状态，1 签到，2 未签到
         */
        public int signIn;

        /**
         * Each tile list is independent. Nothing in this class sorts them, so sortNumber only
         * affects order if the caller sorts by it.
         */
        public List<AdviceAreaInfo> adviceArea;

        public SpecialInfo specialInfo;

        public List<HomeGroupListInfo> homeGroupList;

        public List<BannerInfo> bannerList;

        /**
         * 组队购专场
         */
        public String groupBuyPicUrl;

    }

    /**
     * 动态Banner
     */
    public class BannerInfo extends BaseSkipData{
        public String id;
        public String imageUrl;
        public String isAd;
        public String title;
    }

    /**
     * 限时专场
     */
    public class SpecialInfo {
        public String serverTime;
        public String specialTime;
        public List<SpecialListInfo> specialList;
    }

    /**
     * 底部推荐位信息
     */
    public class AdviceAreaInfo extends BaseSkipData{
        public String id;
        public String imageUrl;
        public String sortNumber;
    }

    /**
     * 首页分类
     */
    public class HomeGroupListInfo extends BaseSkipData{
        public String id;
        public String name;
        public String iconUrl;
        public String templateType;
        public String sortNumber;
        public List<HomeGroupListItemInfo> itemList;
    }

    /**
     * 首页分类单个cell对象信息
     */
    public class HomeGroupListItemInfo extends BaseSkipData{
        public String id;
        public String imageUrl;
        public String sortNumber;
        public String classId;
    }

    /***
     * 限时专场 单个cell对象信息（区分是否当前专场的数据解析）
     */
    public class SpecialListInfo extends BaseSkipData{
        public String id;
        public String name;
        public String imageUrl;
        public String catalogId;
        public String discount;
        public String originalPrice;
        /**
         * Prices and discount are strings, so parse them before comparing originalPrice with
         * specialOfferPrice.
         */
        public String specialOfferPrice;
        public String specialOfferCount;
        public String parvalueId;
        public String supplyId;
        /**
         * These per-offer start and end strings are separate from the block-level specialTime and
         * serverTime.
         */
        public String startSpecialTime;
        public String endSpecialTime;
        public String specialStatus;
    }

}
