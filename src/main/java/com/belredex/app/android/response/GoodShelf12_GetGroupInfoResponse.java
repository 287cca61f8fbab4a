package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;

public class GoodShelf12_GetGroupInfoResponse extends OKHttpBaseRespnse {
    public GoodShelf12_GetGroupInfoData data;

    /**
     * Carries its own code and msg beside groupInfo, in addition to the outer response.
     */
    public class GoodShelf12_GetGroupInfoData{
        /**
         code= {String} "0"
         msg= {String} ""
         groupInfo= {GoodShelf12_GetGroupInfoResponse$GroupInfo}
         */
        public String code;
        public String msg;
        public GroupInfo groupInfo;
    }

    public class GroupInfo{
        /**
         goodsId= {String} "178766"
         nickName= {String} ""
         goodsIconUrl= {String} ""
         salePrice= {String} "564.8"
         oldGoodsId= {String} "178766"
         parvalueInfo= {GoodShelf_ParvalueInfo}
         groupPrice= {String} ""
         goodsName= {String} "iTunes中国点卡750"
         supplyId= {String} "10001"
         supplyInfo= {GoodShelf_PaystoreInfo}
         */
        public String goodsId;
        public String nickName;
        public String goodsIconUrl;
        public String salePrice;
        /**
         * oldGoodsId and goodsId are separate keys, though both are "178766" in the sample.
         */
        public String oldGoodsId;
        public GoodShelf_ParvalueInfo parvalueInfo;
        /**
         * groupPrice can be an empty string, as in the sample, and parsing that as a number throws
         * NumberFormatException.
         */
        public String groupPrice;
        public String goodsName;
        public String supplyId;
        public GoodShelf_PaystoreInfo supplyInfo;
    }
}
