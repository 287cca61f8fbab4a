/*
 * Serializable member level: its int index, name, code and icon address.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class GMLevelData implements Serializable{
	/**
	 * index
	 */
	public int index;
	/**
	 * name
	 */
	public String name;
	/**
	 * code
	 */
	public String code;
	
	/**
	 * image
	 */
	public String iconUrl2;
}
