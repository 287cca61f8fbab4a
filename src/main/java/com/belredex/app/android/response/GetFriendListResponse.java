/*
 * Holds a friend list reply. totalCount is the overall friend count as a string, and list gives
 * each friend's account and the number of gift cards bought. totalCount is a separate field and is
 * not computed from list.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * 好友列表
 */

public class GetFriendListResponse extends OKHttpBaseRespnse {


    /**
     * totalCount : 2
     * list : [{"account":"...","count":"1"},{"account":"...","count":"4"}]
     */

    public GetFriendListResponseData data;

    public class GetFriendListResponseData {
        /**
         * 全部好友数量
         */

        public String totalCount;

        /**
         * 好友列表
         */

        public List<FriendListInfo> list;

    }

    /** 好友信息 */
    public class FriendListInfo {
        /**
         * 好友账户
         */

        public String account;

        /**
         * 购买礼品卡的数量
         */

        public String count;

    }
}
