/*
 * Holds one page of deal orders, the page number the server answered, and an int total count.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.SuperDealsOrderListData;

import java.util.ArrayList;

/**
 * 获取超值商品订单列表接口
 */
public class GetSuperSalesOrderListResponse extends BaseResponse {

    public ArrayList<SuperDealsOrderListData> superDealsOrderList;

    /**
     * 服务器应答页码
     * 客户端起误差判断
     * 不能应答则程序错误
     *
     */
    public int reqPageNo;
    /**
     * 中奖商品个数
     */
    public int totolCount;
}
