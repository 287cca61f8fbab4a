/*
 * Holds the full set of order fields on BaseH5Domain: a typed item list and a LogInfo, account,
 * role, server and region strings, coupon and package ids, payment and channel codes, and client
 * device and version details.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.bean.PlatformFramework5_OrderItem;
import com.belredex.app.android.domain.BaseH5Domain;

import java.util.List;

public class PlatformFramework5_OrderRequest extends BaseH5Domain{
    /**
     * chargeOS is the only primitive field, so it reads 0 rather than null when never set, unlike
     * every other field here.
     */
    public int chargeOS;
    public String payTypeCode;
    public String regionName;
    public String memo;
    public String GPSIndex;
    public String contactType;
    public String device;
    public String version;
    /**
     * Unlike the items string in PlatformFramework5_InsertPackageOrderRequest, this is a list of
     * PlatformFramework5_OrderItem objects and stays null until assigned.
     */
    public List<PlatformFramework5_OrderItem> items;
    public String cookies;
    public String roleName;
    public String packageChargeId;
    public String serverName;
    public String channelCode;
    public String parvalueNumber;
    public String remainingNumber;
    public String couponObjectId;
    public String packageTypeCode;
    public String edition;
    public String ipAddress;
    public String orderEntrance;
    public String password;
    public String accessAccount;
    public String typeName;
    public String deviceSerNo;
    public String mkey;
    public String mid;
    public String customRegionServer;
    public LogInfo logInfo;
    public String enterType;
}
