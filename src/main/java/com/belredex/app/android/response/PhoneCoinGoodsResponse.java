/*
 * Extends BaseResponse with a list of PhoneGoods, a time string and the province string. toString
 * prints all three.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.PhoneGoods;

import java.util.ArrayList;

public class PhoneCoinGoodsResponse extends BaseResponse {
	
	public String FrmGetArea;// 省份
	public String time;
	public ArrayList<PhoneGoods> data;

	@Override
	public String toString() {
		return "PhoneCoinGoodsResponse [time=" + time + ", FrmGetArea="
				+ FrmGetArea + ", data=" + data + "]";
	}

}
