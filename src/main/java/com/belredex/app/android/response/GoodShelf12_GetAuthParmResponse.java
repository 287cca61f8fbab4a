package com.belredex.app.android.response;

public class GoodShelf12_GetAuthParmResponse extends OKHttpBaseRespnse
{
    public GoodShelf12_GetAuthParm data;

    public class GoodShelf12_GetAuthParm
    {
        /**
         * code= {String} "8005"
         * msg= {String} "当前商品卖家APP未开通授权入口"
         * authParm= {String} 授权参数(JSON)
         */
        public String code;
        public String msg;
        /**
         * authParm is JSON carried inside a string and needs a second parse.
         */
        public String authParm;
    }
}
