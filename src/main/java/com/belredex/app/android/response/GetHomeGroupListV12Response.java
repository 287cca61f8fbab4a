/*
 * Holds the home goods groups as a list. Each group has a name, separate iOS and Android frame
 * class ids, and goodsGroupList of goods tiles. Each tile extends BaseSkipData and adds a goods
 * id, name, image, discount and marketDiscount strings, and an event id.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.BaseSkipData;

import java.util.List;

/**
 * 首页分享列表
 *
 */
public class GetHomeGroupListV12Response extends OKHttpBaseRespnse {

    public List<HomeGoodsGroupInfo> data;

    public class HomeGoodsGroupInfo {
        public String id;
        public String groupName;
        public String iosFrameClassId;
        public String androidFrameClassId;
        public List<HomeGoodsGoodsInfo> goodsGroupList;

    }

    public class HomeGoodsGoodsInfo extends BaseSkipData{
        public String id;
        public String goodsId;
        public String goodsName;
        public String imageType;
        public String catalogId;
        public String imageUrl;
        public String enterType;

        public String remarks;
        public String discount;
        public String marketDiscount;
        public String progressingEvent;
    }
}
