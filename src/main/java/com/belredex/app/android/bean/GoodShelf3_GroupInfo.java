/*
 * One group with display style, catalog name and remarks, holding its goods lists in groupList.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class GoodShelf3_GroupInfo {
    public String remarks;
    public String viewStyleCode;
    public String catalogName;
    public List<GoodShelf3_GoodsInfo> groupList;

}
