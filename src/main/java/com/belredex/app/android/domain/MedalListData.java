/*
 * Serializable medal entry: code, name, brief, separate icons for the gained and not-gained
 * states, an isMyMedal state string and remarks.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class MedalListData implements Serializable {
	/**
	 * code
	 */
	public String code;
	
	/**
	 * 勋章名称
	 */
	public String name;
	
	public String brief ;
	public String iconUrl1;//未获得
	public String iconUrl2;//已获得
	//1点亮色，2灰色
	public String isMyMedal;
	public String remarks;
}
