/*
 * Carries one log record for an API call. The constructor fills the user and device fields from
 * stored preferences, Build, Util and FuluSdk. Callers then set per-call fields such as log_time
 * before the object is attached to a request. toString prints every field on one line for
 * debugging.
 */
package com.android.fulusdk.bean;

import com.android.fulusdk.app.Config;
import com.android.fulusdk.app.FuluSDKApplication;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.util.Util;

public class LogInfo {

	public String apiname;	//调用的API名称
	public String mid;		//复禄购用户ID
	public String entrancecode;	//入口标示
	public String osversion;	//系统版本
	public String pkgversion;	//游戏版本(园区\渠道)
	public String edition;	//游戏版本
	public String fuluuser;	//复禄用户
	public String fulunick;	//复禄昵称
	public String tbaccount;	//淘宝帐号
	public String ip;
	public String idfv;
	public String idfa;
	public String mac;
	public String imei;
	public String deviceid;//设备ID
	public String device;
	public String level = "info";//日志等级
	public String network;
	public String brand;//手机品牌
	public String corporation;//硬件制造商
	public String resolution;//分辨率
	public String inputParamter;//入参参数
	public String sequence;
	/**
	 * Stays 0 unless a caller sets it, because the constructor never assigns it; step behaves the
	 * same way.
	 */
	public long id;
	public String message;//接口连接状态及错误信息
	public String name;//接口中文名称
	public String log_time;//接口调用时间
	public String auth_time;//该值为统计图
	public int step;//统计图行序
	

	/**
	 * Every field the constructor does not assign stays null until the caller sets it, including
	 * apiname, message, name, log_time, network, mac and resolution.
	 */
	public LogInfo() {
		// Falls back to an empty string when no mid is stored.
		mid = SPUtil.getStringValue("mid", "");
		brand = android.os.Build.MODEL;
		osversion = "android " + android.os.Build.VERSION.RELEASE;
		pkgversion = Util.getVersionCode();
		entrancecode = "10000";
		edition = Config.curVersion;
		fuluuser = FuluSdk.getPhone();
		fulunick = FuluSdk.getNickname();
		ip = Util.getLocalHostIp();
		idfa = "";
		idfv = "";
		imei = Util.getIMEI(FuluSDKApplication.context);
		// The device ID reuses the IMEI value rather than doing a separate lookup.
		deviceid = imei;
		device = "android";
		level = "info";
	}

	/**
	 * Null fields print as the text null, and step is quoted as if it were a string.
	 */
	public String toString() {
		return "LogInfo{" + "id='" + id + "'" +
				"apiname='" + apiname + '\'' + ", mid='" + mid + '\''
				+ ", entrancecode='" + entrancecode + '\''
				+ ", osversion='" + osversion + '\'' 
				+ ", pkgversion='" + pkgversion + '\''
				+ ", edition='" + edition + '\''
				+ ", fuluuser='" + fuluuser + '\''
				+ ", fulunick='" + fulunick + '\'' 
				+ ", tbaccount='" + tbaccount + '\'' 
				+ ", ip='" + ip + '\'' + ", idfv='" + idfv + '\''
				+ ", idfa='"+idfa + '\''
				+ ", mac='" + mac + '\''
				+ ", imei='" + imei + '\''
				+ ", deviceid='" + deviceid + '\'' + ", level='" + level + '\''
				+ ", network='"+ network + '\''+ ", corporation='"
				+ corporation + '\''+ ", resolution='"
				+ resolution + '\''+ ", sequence='"
				+ sequence + '\''
				+ ", inputParamter='" + inputParamter + '\''
				+ ", message='" + message + '\'' + ", name='" + name + '\''
				+ ", log_time='" + log_time + '\'' + ", auth_time='"
				+ auth_time + '\'' + ", step='" + step + '\'' + '}';
	}
}
