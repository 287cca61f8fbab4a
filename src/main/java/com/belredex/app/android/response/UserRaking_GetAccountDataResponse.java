package com.belredex.app.android.response;

import java.io.Serializable;

public class UserRaking_GetAccountDataResponse implements Serializable {
	/** 状态码 */
	public String code;
	/** 信息 */
	public String msg;
	/** 返回data */
	public AccountData data;

	/**
	 * Inner class; age, birth and coordinate are all strings, so parse before use.
	 */
	public class AccountData implements Serializable {
		/** 地址 */
		public String address;
		/** 头像图片 */
		public String iconUrl;
		/** 年龄 */
		public String age;
		/** 星座 */
		public String constellation;
		/** 生日 */
		public String birth;
		/** 详细坐标 */
		public String coordinate;
		/** 性别 */
		public String sex;
		/** 昵称 */
		public String nickName;
	}
}
