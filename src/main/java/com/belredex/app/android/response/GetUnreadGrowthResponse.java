/*
 * Wraps GetUnreadGrowthData as data on the BaseH5Response base.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GetUnreadGrowthData;

/**获取成长值自助解锁信息接口
 */
public class GetUnreadGrowthResponse extends BaseH5Response {
    public GetUnreadGrowthData data;
}
