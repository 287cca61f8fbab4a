/*
 * One goods entry: name, id, icon, tip text, an int face value, a float price range, and an
 * external catalog id with keywords.
 */
package com.belredex.app.android.domain;

public class GetShenbanjiaGoodsData {

	public String name ;
            
	public int id ;
	public String iconUrl ;
	public String tipText ;
	public int parvalue ;
	public float minPrice ;
	public float maxPrice ;
	public String tbCatalogId ;
	public String keywords ;
}
