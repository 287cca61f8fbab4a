/*
 * Navigation target: router addresses per platform, a router flag, a link and a type code.
 */
package com.belredex.app.android.bean;

public class BaseSkipData {
    public String androidRouterUrl;
    public String canUseRouter;
    public String iOSRouterUrl;
    public String linkUrl;
    public String typeCode;

}
