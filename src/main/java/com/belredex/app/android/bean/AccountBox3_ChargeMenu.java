/*
 * One charge menu entry: name, icon, action parameter, agent flag and router addresses with their
 * use flag.
 */
package com.belredex.app.android.bean;

public class AccountBox3_ChargeMenu {
    public String name;
    public String iconUrl;
    public String actionParameter;
    public String isGameAgent;
    public String canUseRouter;
    public String iOSRouterUrl;
    public String androidRouterUrl ;
}
