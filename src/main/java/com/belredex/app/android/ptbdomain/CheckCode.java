/*
 * Holds a check code's id and image URL, delivered as CheckCodeResponse.data.
 */
package com.belredex.app.android.ptbdomain;

public class CheckCode {
	public String checkCodeId;// 校验码ID
	public String checkCodeUrl;// 校验码图片URL
}
