package com.belredex.app.android.response;

/**
 * 获取分享链接及标题内容
 */

public class GetShareUrlResponse extends OKHttpBaseRespnse {


    /**
     * data : {"shareUrl":"http://www.baidu.com","title":"分享标题","content":"分享内容"}
     */

    public GetShareUrlResponseData data;

    /**
     * Any of the three fields is null when its key is missing from the JSON.
     */
    public class GetShareUrlResponseData {
        /**
         * shareUrl : http://www.baidu.com
         * title : 分享标题
         * content : 分享内容
         */

        /**分享链接***/
        public String shareUrl;

        /**分享标题***/

        public String title;

        /**分享内容***/

        public String content;

    }
}
