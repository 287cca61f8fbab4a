/*
 * Collects SIM, operator, phone number, cell and display details from the telephony service and
 * the display metrics. Both sources are cached in static fields that every getter fills on demand
 * through checkNull, which calls init when either field is null. The string getters wrap their
 * telephony call in a try block, so a failed call yields "" while a null result from the manager
 * is passed through unchanged. The cell getters fall back to 0 or -1 instead. The caches come from
 * the application context and are shared by all callers for the life of the process.
 */
package com.belredex.app.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Proxy;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.belredex.app.android.FuluApplication;

/**
 * 用来收集用户手机的分辨率、IMSI号码、SIM卡序列号、运营商、手机号及基站信息
 */
public class DeviceInfoUtil  {
    /**
     * Null until init or the first checkNull runs; after that, every caller shares this one
     * object.
     */
    private static DisplayMetrics mDisplayMetrics;
    private static TelephonyManager mTelephonyManager;
    
    /**
     * Overwrites both caches, so calling it again refreshes them from the application context.
     */
    public static void init (){
        mTelephonyManager = (TelephonyManager)FuluApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        mDisplayMetrics = FuluApplication.getContext().getResources().getDisplayMetrics();

    }
    
    public static boolean isPortrait (){
        
        if (FuluApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            
        }
        return false;
    }
    
    /**
     * A host that is null, empty or only whitespace counts as no proxy; for example " " trims to
     * "" and gives false.
     */
    public static boolean hasProxy (){
        String proxyAddress = Proxy.getDefaultHost();
        return (proxyAddress != null && !"".equals(proxyAddress.trim()));
    }
    
    /**
     * 获取SIM卡序列号
     * @return
     */
    public static String getSimSerialNumber (){
        String simSerialNumber = "";
        try {
            // checkNull is inside the try, so a failure in init, such as a null application
            // context, also ends in "" rather than an exception.
            checkNull();
            // Without phone-state permission the platform throws a SecurityException, which the
            // catch below turns into "".
            simSerialNumber = mTelephonyManager.getSimSerialNumber();
        } catch (Exception e) {
                simSerialNumber = "";
        }
        return simSerialNumber;
    }
    
    /**
     * 获取IMSI号码
     * @return
     */
    public static String getSubscriberId (){
        String subscriberId = "";
        try {
            checkNull();
            subscriberId = mTelephonyManager.getSubscriberId();
        } catch (Exception e) {
            subscriberId = "";
        }
        return subscriberId;
    }
    
    /**
     * 先得到网络运营商代码，进一步判断用户所使用的网络
     * @return
     */
    public static String getNetworkOperator (){
        String networkOperator = "";
        try {
            checkNull();
            // The platform returns the MCC followed by the MNC of the registered network, and may
            // return an empty string when the device is not registered.
            networkOperator = mTelephonyManager.getNetworkOperator();
        } catch (Exception e) {
            networkOperator = "";
        }
        return networkOperator;
    }
    
    /**
     * 获取SIM服务商名称代号
     * @return 返回的是一个数字序号
     */
    public static String getSimOperator (){
        String simOperator = "";
        try {
            checkNull();
            // Same MCC+MNC form as the network operator, but read from the SIM rather than from
            // the current network.
            simOperator = mTelephonyManager.getSimOperator();
        } catch (Exception e) {
            simOperator = "";
        }
        return simOperator;
    }
    
    /**
     * 获取SIM服务商名称（如：MyCINGULAR）
     * @return
     */
    public static String getSimOperatorName (){
        String simOperatorName = "";
        try {
            checkNull();
            simOperatorName = mTelephonyManager.getSimOperatorName();
        } catch (Exception e) {
            simOperatorName = "";
        }
        return simOperatorName;
    }
    
    /**
     * 获取用户手机号
     * @return
     */
    public static String getLine1Number (){
        String line1Number = "";
        try {
            checkNull();
            // Many SIMs do not store their own number, so this can be empty or null even when the
            // call succeeds.
            line1Number = mTelephonyManager.getLine1Number();
        } catch (Exception e) {
            line1Number = "";
        }
        return line1Number;
    }
    
    public static String getResolution (){
        String widthHeight = "";
        try {
            checkNull();
            int width = mDisplayMetrics.widthPixels;
            int height = mDisplayMetrics.heightPixels;
        } catch (Exception e) {
            widthHeight = "";
        }
        return widthHeight;
    }
    
    /**
     * Gives the GSM cell id or the CDMA base station id of the serving cell; it gives 0 when the
     * location is null, is of another type, or the call throws.
     */
    public static int getCellId (){
        // This call is outside the try, so an exception thrown while filling the caches reaches
        // the caller instead of turning into 0.
        checkNull();
        try {
            CellLocation cellLoc = mTelephonyManager.getCellLocation();
            if(cellLoc != null) {
                if (cellLoc instanceof GsmCellLocation){
                    GsmCellLocation gsmcl = (GsmCellLocation) cellLoc;
                    return gsmcl.getCid();
                } else if (cellLoc instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmacl = (CdmaCellLocation) cellLoc;
                     return cdmacl.getBaseStationId();
                }
             }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }
    
    /**
     * Gives the GSM location area code or the CDMA network id; it gives -1 on null, on an unknown
     * location type or on an exception.
     */
    public static int getTelLac (){
        checkNull();
        try {
            CellLocation cellLoc = mTelephonyManager.getCellLocation();
            if(cellLoc != null) {
                if (cellLoc instanceof GsmCellLocation){
                    GsmCellLocation gsmcl = (GsmCellLocation) cellLoc;
                    return gsmcl.getLac();
                } else if (cellLoc instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmacl = (CdmaCellLocation) cellLoc;
                     return cdmacl.getNetworkId();
                }
             }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }
    
    /**
     * Lets the getters be used before anyone calls init; a missing field in either cache re-runs
     * init for both.
     */
    private static void checkNull (){
        if(null == mTelephonyManager || null == mDisplayMetrics){
            init();
        }
    }
}
