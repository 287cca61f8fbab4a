/*
 * Holds code, msg and a list of GoodShelf_PaystoreInfo entries placed directly in data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;

import java.util.List;

public class GoodShelf_PaystoreResponse {
	public String code;
	public String msg;
	public List<GoodShelf_PaystoreInfo> data;
}
