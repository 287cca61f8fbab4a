package com.belredex.app.android.response;

/**
 * 获取优惠券红点
 */

public class GetNewTicketRedByMidResponse {

    /**
     * code : 0
     * msg :
     * count : 1
     */

    public String code;
    public String msg;
    /**
     * count is a string such as "1", so parse it before testing for a nonzero value.
     */
    public String count;

}
