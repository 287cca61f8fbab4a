/*
 * Holds the two ad slots for a detail page, bottomAd and headAd. Each is an AdInfo carrying a
 * title, an image url, a click-through url and an id, all as strings.
 */
package com.belredex.app.android.response;

/**
 * 查询广告位接口
 */

public class GetDetailPageAdResponse extends OKHttpBaseRespnse{


    public GetDetailPageAdResponseData data;

    public class GetDetailPageAdResponseData {
        /**
         * 底部广告
         */

        public AdInfo bottomAd;

        /**
         * 头部广告
         */

        public AdInfo headAd;

    }

    /** 广告 */
    public class AdInfo {
        /**标题***/
        public String title;
        /**图片链接***/
        public String imgUrl;
        /**跳转链接***/
        public String linkUrl;
        /**广告id***/
        public String id;

    }
}
