/*
 * Holds code, msg and one data object grouping four lists: interface, par value, pay store and
 * service entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_InterfaceInfo;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.bean.GoodShelf_ServiceInfo;

import java.util.List;

public class GoodShelf_GoodInfoResponse {
	public String code;
	public String msg;
	public GoodShelf_GoodInfoData data;

	/**
	 * This is a non-static inner class, so each instance keeps a reference to its enclosing
	 * response and cannot be created without one.
	 */
	public class GoodShelf_GoodInfoData {
		public List<GoodShelf_InterfaceInfo> interfaceList;
		public List<GoodShelf_ParvalueInfo> parvalueList;
		public List<GoodShelf_PaystoreInfo> paystoreList;
		public List<GoodShelf_ServiceInfo> serviceList;
	}
}
