/*
 * Holds a code, a message and a count string for the coupon red dot. It is Serializable so it can
 * nest in the after-login bundle.
 */
package com.belredex.app.android.response;

import java.io.Serializable;

/**
 * 获取优惠券红点
 */

public class GetNewTicketRedByMidResponse implements Serializable {

    /**
     * code : 0
     * msg :
     * count : 1
     */

    public String code;
    public String msg;
    public String count;

}
