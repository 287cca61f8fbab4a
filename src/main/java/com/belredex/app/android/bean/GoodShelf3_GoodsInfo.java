/*
 * Wraps one goods list; GoodShelf3_GroupInfo keeps several of these in groupList.
 */
package com.belredex.app.android.bean;

import java.util.List;

public class GoodShelf3_GoodsInfo {

    public List<GoodShelf3_GoodInfo> goodsList;
}
