/*
 * Event bundling phone, nickname, password, CDKEY and optional third-party identity fields.
 */
package com.android.fulusdk.event;

/**
 * 验证码验证成功后的回调,有可能是第三方登陆过来的，还有可能是普通登陆过来的
 */
public class Event_PhoneCheckSuccess {
		public String phone;
		public String type;
		public String CDKEY;
		public String nickname;
		public String password;
		public String thirdparty_type;
		public String thirdparty_uid;
}
