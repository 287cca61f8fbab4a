/*
 * Holds three string parameters, type, item and value, on top of the fields it inherits from
 * AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

/**
 * @fileName TmallUpdateGoodsRequest.java
 */
public class TmallUpdateGoodsRequest extends AsyncTaskCommRequest {
	public String type;
	public String item;
	public String value;
}
