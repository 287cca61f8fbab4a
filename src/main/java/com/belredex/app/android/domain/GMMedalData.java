/*
 * Serializable medal summary: total, gained and hasPower strings, plus the list of individual
 * medals.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class GMMedalData implements Serializable {
	/**
	 * 总
	 */
	public String total;
	/**
	 * 已获得的
	 */
	public String gained;
	/**
	 * 激活
	 */
	public String hasPower;
	/**
	 * medal
	 */
public ArrayList<GMMedalListdata> list;
}
