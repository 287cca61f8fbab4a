/*
 * Holds one more page of deal goods, together with the page number the server answered and an int
 * total count.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GoodsInfoData;

import java.util.ArrayList;

/**
 * 类描述：加载更多商品列表
 */
public class GetSuperSalesInfoNewResponse extends BaseResponse {


    public ArrayList<GoodsInfoData> superDealsInfoList;

    /**
     * 服务器应答页码
     * 客户端起误差判断
     * 不能应答则程序错误
     */
    public int reqPageNo;
    /**
     * 中奖商品个数
     */
    public int totolCount;


}
