/*
 * Reply holding the id, cid, sName and cashback strings.
 */
package com.belredex.app.android.domain;

public class GetMobileGoodsItemResonseData {

	public String cid;
	public String sName;
	public String cashback;
	public String id;
}
