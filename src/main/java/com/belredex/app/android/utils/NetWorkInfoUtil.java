/*
 * Reads the SSID of the current Wi-Fi connection through a static WifiManager and WifiInfo that
 * are filled on first use. The WifiInfo is fetched only in init, and checkNull calls init only
 * while mWifiManager is null. As a result, every later getSsid call reads that same object.
 */
package com.belredex.app.android.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belredex.app.android.FuluApplication;

import java.util.regex.Pattern;

public class NetWorkInfoUtil {
    private static final String TAG = "NetWorkInfoUtil";

    private static final Pattern pattern = Pattern.compile("^([0-9A-F]{2}:){5}([0-9A-F]{2})$");

    private static WifiManager mWifiManager = null;
    private static WifiInfo mWifiInfo = null;
    
    public static void init (){
        mWifiManager = (WifiManager) FuluApplication.getContext()
                .getSystemService(Context.WIFI_SERVICE); 
        mWifiInfo = mWifiManager.getConnectionInfo();
    }
    
    public static String getWifiNodeName(){
        return getSsid();
    }
   
    private static void checkNull(){
        if (null == mWifiManager){
            init();
        }
    }
    
    public static String getSsid() {
        checkNull();
        String ssid = "";
        // The platform usually wraps the SSID in double quotes, so a network named home comes back
        // as "home" with the quotes, and it is returned here as is.
        if (mWifiInfo != null){
            try {
                ssid =  mWifiInfo.getSSID();
            } catch (Exception e) {
                ssid = "";
            }
        }
      
        return ssid;
    }
}
