/*
 * Reuses the limited-time offer GoodsInfo as data, giving one session's total rows and goods list.
 */
package com.belredex.app.android.response;

/**
 * 根据专场id查询商品 的响应类
 */

public class GetGoodsListBySpecialOfferIdResponse  extends OKHttpBaseRespnse {

    public GetLimitTimeSpecialOfferListResponse.GoodsInfo data;


}
