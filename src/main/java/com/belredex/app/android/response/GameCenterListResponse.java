/*
 * Response with code, msg and a gameList of GameDetailInfo entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GameDetailInfo;

import java.util.List;

/**
 * @fileName GameCenterListResponse.java
 */
public class GameCenterListResponse {
	public String code;
	public String msg;
	public List<GameDetailInfo> gameList;
	
}
