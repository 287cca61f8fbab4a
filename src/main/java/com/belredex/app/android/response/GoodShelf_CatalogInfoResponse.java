/*
 * Holds code, msg and a list of GoodShelf_CatalogInfo entries, without extending BaseResponse.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_CatalogInfo;

import java.util.List;

public class GoodShelf_CatalogInfoResponse {
	public String code;
	public String msg;
	public List<GoodShelf_CatalogInfo> data;
}
