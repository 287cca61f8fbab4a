/*
 * Holds home goods groups in which each tile carries two goods side by side. Every field for the
 * first goods ends in 1, and the matching field for the second ends in 2. Each group lists such
 * tiles in goodsGroupList and has separate iOS and Android frame class ids. A tile also carries
 * its own group name, Android frame class id, and an int type that marks group-buy goods.
 */
package com.belredex.app.android.response;

import java.util.List;

public class GoodShelf11_GetHomeGroupListV11Response extends OKHttpBaseRespnse
{
    /**
     * data is a JSON array of groups rather than an object.
     */
    public List<HomeGoodsGroupInfo> data;

    public class HomeGoodsGroupInfo
    {
        /**
         * id	int	分组id
         */
        public String id;
        /**
         * groupName	分组名称
         */
        public String groupName;
        /**
         * IOS框架分组分类id
         */
        public String iosFrameClassId;
        /**
         * android框架分组分类id
         */
        public String androidFrameClassId;
        /**
         * Each element is a two-goods tile, so a group with 3 tiles shows up to 6 goods.
         */
        public List<HomeGoodsGoodsInfo> goodsGroupList;
    }

    /**
     * The two goods are held in separate field sets, and nothing here links them, so code that
     * shows both must read each set. canUseRouter1 and canUseRouter2 are each "1" or "0". Each
     * decides, for its own slot, whether that slot's Android router url applies.
     */
    public class HomeGoodsGoodsInfo
    {
        /**
         * 分类id
         */
        public String id;
        /**
         * 分组名称
         */
        public String groupName;
        /**
         * android框架分组分类id
         */
        public String androidFrameClassId;
        /**
         * 标签对应的商品Id
         */
        public String goodsId1;
        /**
         * 名称
         */
        public String goodsName1;
        /**
         * 分类id
         */
        public String catalogId1;
        /**
         * 标签图片地址
         */
        public String imageUrl1;
        /**
         * 跳转地址id
         */
        public String linkUrl1;
        /**
         * 是否可路由跳转(android)1:是 0:否
         */
        public String canUseRouter1;
        /**
         * androi 路由跳转url
         */
        public String androidRouterUrl1;
        /**
         * ios 路由跳转url
         */
        public String iOSRouterUrl1;
        /**
         * 跳转到商品的类型
         */
        public String enterType1;
        /**
         * 价格
         */
        public String discount1;
        /**
         * 市场价
         */
        public String marketDiscount1;
        /**
         * 进行事件ID
         */
        public String progressingEvent1;
        /**
         * 描述
         */
        public String remarks1;

        /**
         * 标签对应的商品Id
         */
        public String goodsId2;
        /**
         * 名称
         */
        public String goodsName2;
        /**
         * 分类id
         */
        public String catalogId2;
        /**
         * 标签图片地址
         */
        public String imageUrl2;
        /**
         * 跳转地址id
         */
        public String linkUrl2;
        /**
         * 是否可路由跳转(android)1:是 0:否
         */
        public String canUseRouter2;
        /**
         * androi 路由跳转url
         */
        public String androidRouterUrl2;
        /**
         * ios 路由跳转url
         */
        public String iOSRouterUrl2;
        /**
         * 跳转到商品的类型
         */
        public String enterType2;
        /**
         * 价格
         */
        public String discount2;
        /**
         * 市场价
         */
        public String marketDiscount2;
        /**
         * 进行事件ID
         */
        public String progressingEvent2;
        /**
         * 描述
         */
        public String remarks2;

        /**
         * 是否拼团商品 ，1位拼团商品 0普通商品
         */
        public int type;


    }
}
