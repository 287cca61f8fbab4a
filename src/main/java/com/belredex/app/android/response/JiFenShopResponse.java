/*
 * Extends BaseResponse with a list of JiFenShop entries and a string count.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.JiFenShop;

import java.util.ArrayList;

public class JiFenShopResponse extends BaseResponse{

	
	public ArrayList<JiFenShop> data;
	public String count;
}
