/*
 * Serializable entry for one medal: code, two icon addresses, a name, and a status string that
 * decides whether the name is shown.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class GMMedalListdata implements Serializable {
	/**
	 * code
	 */
	public String code;
	/**
	 * icon
	 */
	public String icon1;
	public String icon2;
	/**
	 * 勋章名称
	 */
	public String name;
	/**
	 * 等于2显示勋章名称
	 * 等于1不显示勋章名称
	 */
	public String status;
	
}
