/*
 * Carries an ArrayList of GetShenbanjiaGoodsData as data on the BaseH5Response base.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GetShenbanjiaGoodsData;

import java.util.ArrayList;

public class GetGoodsResponse extends BaseH5Response {
    public ArrayList<GetShenbanjiaGoodsData> data;
}
