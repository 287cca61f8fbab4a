/*
 * Holds string status codes that label network request outcomes. Each value is identical to its
 * constant name, so a status read as text can be compared with equals against these constants.
 */
package com.belredex.app.android.ptbcommon;

/**
 * 网络请求相关状态
 *
 */
public class NetStatus {
	public static final String SUCCESS = "SUCCESS";
	public static final String FAIL = "FAIL";
	public static final String ERROR_PASSWORD_NOT_MATCH = "ERROR_PASSWORD_NOT_MATCH";
	public static final String ERROR_NEED_CHECK_CODE = "ERROR_NEED_CHECK_CODE";
	public static final String SYSTEM_ERROR = "SYSTEM_ERROR";
	public static final String USER_NOT_FOUND = "USER_NOT_FOUND";
	public static final String RETUTN_IS_NULL = "RETUTN_IS_NULL";//服务器返回空

	public static final String PARAM_ERROR = "PARAM_ERROR";
	public static final String EXCEPTION = "EXCEPTION";
	public static final String INVALID_TOKEN = "INVALID_TOKEN";
}
