/*
 * Serializable reply holder; its Serializable inner data carries three strings: usableCode,
 * ranking and unlockLevel.
 */
package com.belredex.app.android.response;

import java.io.Serializable;

public class UserRaking_GetMyRainkResponse implements Serializable {
	/** 状态码 */
	public String code;
	/** 信息 */
	public String msg;
	/** 返回data */
	public UserRaking_GetMyRainkData data;

	/**
	 * Non-static, so each instance keeps a link to its enclosing response.
	 */
	public class UserRaking_GetMyRainkData implements Serializable {
		/** 当前用户剩余积分 */
		public String usableCode;
		/** 当前用户排名 */
		public String ranking;
		/** 用户多久解锁 */
		public String unlockLevel;
	}

}
