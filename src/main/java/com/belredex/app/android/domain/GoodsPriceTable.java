/*
 * Price table for one payment option: sale price, payment rate, mode and name, a default flag, and
 * nested GoodsPrice entries.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

public class GoodsPriceTable {
	
	public double salesPrice;//价格
	public String mode;
	public String gID;
	public String cID;
	public double paymentRate;
	public String paymentName;
	public int paymentMode;
	public int isDefault;
	public ArrayList<GoodsPrice> priceList;
	/**
	 * Prints only mode, gID and cID and leaves out every price field.
	 */
	@Override
	public String toString() {
		return "GoodsPriceTable [mode=" + mode + ", gID=" + gID + ", cID=" + cID + "]";
	}
	
	
	 
}
