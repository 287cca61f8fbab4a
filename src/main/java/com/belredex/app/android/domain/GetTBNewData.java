/*
 * Serializable order summary: item count, average price, id, trade id and a list with one
 * GetTBNewListData per item.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTBNewData implements Serializable{

	public String itemCount;//总购买数
	public String avgPrice;//均价
	public String id;
    public String tradeId;//交易号
    public ArrayList<GetTBNewListData> list;
}
