/*
 * Holds one deal's detail as GoodsItemData, plus an id and a time string, on BaseResponse.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GoodsItemData;

/**
 * 获取超值商品抢购详情接口
 */

public class GetSuperSalesDetailResponse extends BaseResponse {


    public String id;
    public String time;
    public GoodsItemData data;


}
