/*
 * Extends OKHttpBaseRespnse with a data field, so goods are reached through data, then groupList,
 * then goodsList.
 */
package com.belredex.app.android.bean;

import com.belredex.app.android.response.OKHttpBaseRespnse;

public class GoodShelf3_GroupsInfo extends OKHttpBaseRespnse{
    public GoodShelf3_GroupInfo data;
}
