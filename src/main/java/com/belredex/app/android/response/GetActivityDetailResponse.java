/*
 * Holds an activity-detail reply with its own code and msg fields. data nests ResponseData, then
 * ActivityList, then H5Activity, which carries the page url and title. A caller reaches the url
 * through data.activityList.h5Actity.url and needs a null check at each level.
 */
package com.belredex.app.android.response;

/**
 * 精彩活动 查询活动详情接口
 */

public class GetActivityDetailResponse {


    /**
     * code : 0
     * msg :
     * data : {"activityList":{"viewCount":"4","h5Actity":{"url":"...","title":"活动详情235"}}}
     */

    public String code;
    public String msg;
    public ResponseData data;

    public class ResponseData {
        /**
         * activityList : {"viewCount":"4","h5Actity":{"url":"...","title":"活动详情235"}}
         */

        public ActivityList activityList;

    }

    public class ActivityList {
        /**
         * viewCount : 4
         * h5Actity : {"url":"...","title":"活动详情235"}
         */

        public String viewCount;
        public H5Activity h5Actity;

    }

    public class H5Activity {
        /**
         * url : 活动详情页地址
         * title : 活动详情235
         */

        public String url;
        public String title;

    }
}
