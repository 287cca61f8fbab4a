/*
 * Carries a list of groups, each pairing a sortName with its par-value entries. Here data is a
 * list rather than the single object used by the sibling replies.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;

import java.util.List;

/**
 * 获取充值金额列表返回response
 * 
 *
 */
public class GoodShelf3_MoreParResponse {
	
	public String code;
	public String msg;
	public List<GoodShelf3_MoreParData> data;
	public class GoodShelf3_MoreParData {
		public String sortName;
		public List<GoodShelf_ParvalueInfo> parvalueList;
	}
}
