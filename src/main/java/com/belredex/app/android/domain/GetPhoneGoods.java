package com.belredex.app.android.domain;

/**
 * <p>
 * Title: GetPhoneGoods.java
 * </p>
 * <p>
 * Description: 提交手机价格页 参数
 * </p>
 */
public class GetPhoneGoods extends BaseDomain {

	public String PhoneNum, Timestamp, LoginModeID;

	/**
	 * Prints the phone number and timestamp but leaves out LoginModeID.
	 */
	@Override
	public String toString() {
		return "GetPhoneGoods [PhoneNum=" + PhoneNum + ", Timestamp=" + Timestamp + "]";
	}

}
