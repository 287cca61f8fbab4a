/*
 * Holds code, msg and a data object whose only member is a list of GoodShelf_ParvalueInfo entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;

import java.util.List;

public class GoodShelf_ParvalueResponse {
	public String code;
	public String msg;
	public GoodShelf_ParvalueData data;

	public class GoodShelf_ParvalueData {
		public List<GoodShelf_ParvalueInfo> parvalueList;
	}

}
