/*
 * Holds the header template for the deals page: a tips string, a list of categories and a list of
 * code types. Sample entries carry sortNo strings, and nothing in this class sorts the lists.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.CategoryData;
import com.belredex.app.android.domain.CodeTypeData;

import java.util.ArrayList;

/**
 * 获取超值商品抢购页面开头模板接口
 */

public class GetSuperSalesHeaderResponse extends BaseResponse {


    /**
     * codeTypeList : [{"id":"1","codeName":"qb","codeKey":"cp","codeValue":"test","sortNo":"1"}]
     * categoryList : [{"id":"1","parName":"qb","parDes":"test","sortNo":"1"}]
     * goodsListTips : 实时勿扰!
     */


    public String goodsListTips;
    public ArrayList<CategoryData> categoryList;
    public ArrayList<CodeTypeData> codeTypeList;

}
