/*
 * A flat goods listing in which data.groupList holds the goods directly. GoodShelf5_GroupInfo is
 * static, so it can be created without an outer response.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf5_GoodInfo;

import java.util.List;

public class GoodShelf5_getGoodsListV5Response {

    public String code;
    public String msg;
    public GoodShelf5_GroupInfo data;
    public static class GoodShelf5_GroupInfo {

        public String catalogName;
        public String viewStyleCode;
        public List<GoodShelf5_GoodInfo> groupList;

    }
}
