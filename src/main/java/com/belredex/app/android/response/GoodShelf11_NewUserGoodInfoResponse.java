package com.belredex.app.android.response;

import java.util.List;

/**
 * Nested three levels deep: data, then its goodsGroupList of groups, then each group's goodsList.
 */
public class GoodShelf11_NewUserGoodInfoResponse extends OKHttpBaseRespnse
{

    public GoodShelf11_NewUserGoodListInfo data;

    public class GoodShelf11_NewUserGoodListInfo
    {
        /**
         * remarks= {String} "热卖区"
         */
        public String remarks;
        public List<GoodShelf11_NewUserGoodInfo> goodsGroupList;
    }

    public class GoodShelf11_NewUserGoodInfo
    {
        /**
         * id= {String} "4"
         * groupName= {String} "轻松游戏点玩不停"
         */
        public String id;
        public String groupName;
        public List<GoodsInfo> goodsList;
    }


    /**
     * Prices are decimal strings such as groupPrice "2.08", so parse them as decimals, not
     * integers.
     */
    public class GoodsInfo
    {
        /**
         * groupPrice= {String} "2.08"
         * goodsName= {String} "飞信4"
         * goodId= {String} "178366"
         * catalogId= {String} "1"
         * discount= {String} "5"
         * marketDiscount= {String} "3"
         * id= {String} "5"
         * successCount= {String} "0"
         */
        public String groupPrice;
        public String goodsName;
        public String goodId;
        public String imageUrl;
        public String catalogId;
        public String discount;
        public String marketDiscount;
        public String id;
        public String successCount;
        public String parvalueId;

        /**
         * type is an int, so an absent key leaves it at 0.
         */
        public int type;
        
    }
}
