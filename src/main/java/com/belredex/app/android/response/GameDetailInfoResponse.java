/*
 * Response with code, msg and one GameDetailInfo under gameInfo.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GameDetailInfo;

/**
 * @fileName GameDetailInfoResponse.java
 */
public class GameDetailInfoResponse {
	public String code;
	public String msg;
	public GameDetailInfo gameInfo;
	
	
}
