/*
 * Request carrying a single infoID string plus the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

/**
 * 游戏资讯-资讯详情页面
 */
public class GameInfo1_NewsDetailRequest extends AsyncTaskCommRequest {

	public String infoID;

}
