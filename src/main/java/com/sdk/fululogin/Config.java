/*
 * Static settings for the login SDK: server base URL, request codes, register-origin flags and the
 * preferences file name.
 */
package com.sdk.fululogin;

public class Config {
	public static String hostString = System.getProperty("fulu.server", "http://127.0.0.1:8080/").replaceAll("/$", ""); 
	public static String ResetPassWordCode = "301";
	public static int RegisterRequestCode = 10001;
	public static int ResetPassWordRequestCode = 10002;
	public static int RegisterFormLoginActivity = 0;
	public static int RegisterFormNull = 1;
	public static int RegisterFormResetPassWord = 2;
	public static String preferanceNameString = "FULU_SDK";

}
