/*
 * Holds an order detail in two SuperDealsOrder fields, data and superDealsOrderDetail, plus a code
 * and a customer-service phone string.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.SuperDealsOrder;

/**
 * 获取超值商品订单详情接口
 */

public class GetSuperSalesOrderDetailResponse extends BaseResponse {

    public SuperDealsOrder data;
    public String code;
    public SuperDealsOrder superDealsOrderDetail;
    public String customServicePhone;

}
