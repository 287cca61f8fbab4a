/*
 * Holds package order fields on BaseH5Domain; items is a single string here, unlike the typed item
 * list in PlatformFramework5_OrderRequest, so items reach this object already as text.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.BaseH5Domain;

public class PlatformFramework5_InsertPackageOrderRequest extends BaseH5Domain {
    public String items;
    public String edition;
    public String channelCode;
    public String orderEntrance;
    public String payTypeCode;
    public String device;
    public String packageChargeId;
    public String version;
    public String mkey;
    public String mid;
}
