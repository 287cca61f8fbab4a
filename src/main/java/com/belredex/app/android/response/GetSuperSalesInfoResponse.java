/*
 * Holds the deals page: regular and hot goods lists, an int remaining time, tips, the page number
 * answered and an int total count. The unit of restTime is not stated here.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GoodsInfoData;

import java.util.ArrayList;

public class GetSuperSalesInfoResponse extends BaseResponse {

    //服务器下发包含的商品信息
    public ArrayList<GoodsInfoData> superDealsInfoList;
    public ArrayList<GoodsInfoData> hotSuperDealsInfoList;


    public int restTime;
    public String goodsListTips;
    /**
     * 服务器应答页码
     * 客户端起误差判断
     * 不能应答则程序错误
     *
     */
    public int reqPageNo;
    /**
     * 商品个数
     */
    public int totolCount;
}
