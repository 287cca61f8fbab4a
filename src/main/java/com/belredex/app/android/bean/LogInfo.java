/*
 * Builds one client log record. The constructor snapshots device, app, account, network and
 * location details through helper classes, so each new LogInfo reflects the state at the moment it
 * is made. Callers then fill the fields it leaves unset, such as apiname, inputParamter, message,
 * name, log_time, auth_time, sequence, uuid and step. Fields marked @DatabaseField are the ORMLite
 * columns.
 */
package com.belredex.app.android.bean;

import android.os.Build;

import com.android.fulusdk.app.AliBaichuanSDK;
import com.android.fulusdk.app.FuluSdk;
import com.j256.ormlite.field.DatabaseField;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.baidumap.LocationService;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;

public class LogInfo {

    // 日志ID
    @DatabaseField(generatedId = true)
    public long id;
    //设备唯一识别号
    @DatabaseField
    public String mid;
    //版本类型
    @DatabaseField
    public String edition;
    //方法所在包名字
    @DatabaseField
    public String apiname;
    //品牌
    @DatabaseField
    public String brand;
    //系统版本号
    @DatabaseField
    public String osversion;
    //入口编号
    @DatabaseField
    public String entrancecode;
    //安装包版本号
    @DatabaseField
    public String pkgversion;
    //福禄账号(手机号)
    @DatabaseField
    public String fuluuser;
    //福禄昵称
    @DatabaseField
    public String fulunick;
    //淘宝账号
    @DatabaseField
    public String tbaccount;
    //IPV4
    @DatabaseField
    public String ip;
    //IDF A
    @DatabaseField
    public String idfa;
    //IDF V
    @DatabaseField
    public String idfv;
    //MAC
    @DatabaseField
    public String mac;
    //IMEI
    @DatabaseField
    public String imei;
    //DEVICE ID
    @DatabaseField
    public String deviceid;
    //日志级别
    @DatabaseField
    public String level;
    //NET_WORK
    @DatabaseField
    public String network;
    //运营商
    @DatabaseField
    public String corporation;
    //分辨率
    @DatabaseField
    public String resolution;
    //序列号
    @DatabaseField
    public String sequence;
    //输入参数
    @DatabaseField
    public String inputParamter;
    //日志内容（请求接口后返回数据）
    @DatabaseField
    public String message;
    //取方法名，埋点错误信息会有此
    @DatabaseField
    public String name;
    //日志生成时间
    @DatabaseField
    public String log_time;
    //授权时间
    @DatabaseField
    public String auth_time;
    //步骤
    @DatabaseField
    public int step;

    @DatabaseField
    public String device;

    @DatabaseField
    public String uuid;
    public String gpsIndexName;
    public String gpsName;
    public String currentVersionNumber;

    /**
     * Each construction calls the login, util, network, SDK and location helpers, passing
     * FuluApplication.getContext() where they need a context.
     */
    public LogInfo() {
        mid = LoginUtil.getMid(FuluApplication.getContext());
        // brand is filled from Build.MODEL, the device model string.
        brand = Build.MODEL;
        // For a release string "9" this gives "android 9".
        osversion = "android " + Build.VERSION.RELEASE;
        pkgversion = Util.getVersionCode();
        entrancecode = "10000";
        edition = Config.getVersionTypeName();
        fuluuser = FuluSdk.getPhone();
        fulunick = FuluSdk.getNickname();
        tbaccount = AliBaichuanSDK.getTaobaoUserName();
        ip = Util.getLocalHostIp();
        idfa = "";
        idfv = "";
        mac = Util.getMacAddress(FuluApplication.getContext());
        imei = Util.getIMEI(FuluApplication.getContext());
        deviceid = android.os.Build.ID;
        corporation = Util.getProvidersName(FuluApplication.getContext());
        resolution = Util.getResolution(FuluApplication.getContext());
        network = NetworkUtil.getCurrentNetworkType(FuluApplication.getContext());
        // device and level start as "android" and "info"; callers can overwrite them because the
        // fields are public.
        device = "android";
        level = "info";
        // When LocationService.location is null, both GPS fields fall back to empty strings
        // instead of calling getCityCode or getAddrStr.
        gpsIndexName = LocationService.location == null ? "" : LocationService.location.getCityCode();
        gpsName = LocationService.location == null ? "" : LocationService.location.getAddrStr();
        currentVersionNumber = Util.getVersionName();
    }

    @Override
    public String toString() {
        // Leaves out brand, device, uuid, gpsIndexName, gpsName and currentVersionNumber, and
        // prints id and step inside quotes like the string fields.
        return "LogInfo{" +
                "id='" + id + '\'' +
                "apiname='" + apiname + '\'' +
                ", mid='" + mid + '\'' +
                ", entrancecode='" + entrancecode + '\'' +
                ", osversion='" + osversion + '\'' +
                ", pkgversion='" + pkgversion + '\'' +
                ", edition='" + edition + '\'' +
                ", fuluuser='" + fuluuser + '\'' +
                ", fulunick='" + fulunick + '\'' +
                ", tbaccount='" + tbaccount + '\'' +
                ", ip='" + ip + '\'' +
                ", idfv='" + idfv + '\'' +
                ", idfa='" + idfa + '\'' +
                ", mac='" + mac + '\'' +
                ", imei='" + imei + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", level='" + level + '\'' +
                ", network='" + network + '\'' +
                ", corporation='" + corporation + '\'' +
                ", resolution='" + resolution + '\'' +
                ", sequence='" + sequence + '\'' +
                ", inputParamter='" + inputParamter + '\'' +
                ", message='" + message + '\'' +
                ", name='" + name + '\'' +
                ", log_time='" + log_time + '\'' +
                ", auth_time='" + auth_time + '\'' +
                ", step='" + step + '\'' +
                '}';
    }
}
