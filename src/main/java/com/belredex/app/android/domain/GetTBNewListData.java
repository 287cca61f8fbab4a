/*
 * Serializable item line holding the id, tbId and price strings.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

public class GetTBNewListData implements Serializable{

	public String id;
	public String tbId;
	public String price;
}
