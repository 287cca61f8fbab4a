/*
 * Groups goods in two levels: data.groupList holds groups, and each group has its own goodsList,
 * beside a catalog name and a view-style code. GoodShelf5_getGoodsListV5Response uses a flat list
 * instead.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf5_GoodInfo;

import java.util.List;

public class GoodShelf5_GroupsInfoResponse {
    public String code;
    public String msg;
    public GoodShelf5_GroupInfo data;

    public class GoodShelf5_GroupInfo {
        public String catalogName;
        public String viewStyleCode;
        public List<GoodShelf5_GoodsInfo> groupList;
    }

    public class GoodShelf5_GoodsInfo {
        public List<GoodShelf5_GoodInfo> goodsList;
    }

}
