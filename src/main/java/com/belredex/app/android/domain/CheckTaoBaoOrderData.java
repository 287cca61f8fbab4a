/*
 * Order-check request with type, region, server, goods and trade ids, three account fields and
 * mkey. count is its only int field and holds the number of records.
 */
package com.belredex.app.android.domain;

import com.belredex.app.android.request.AsyncTaskCommRequest;

public class CheckTaoBaoOrderData extends AsyncTaskCommRequest{
	
	public String account2;
	
	public String typeId;
    public String regionId;
    public String serverId;
    public String goodsId;
    public String tradeId;
    public String tbAccount;
    public int count;//数据条数
    public String account;
    
    public String mkey;

}
