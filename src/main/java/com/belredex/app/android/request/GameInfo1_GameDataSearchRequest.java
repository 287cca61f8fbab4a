/*
 * Game search request with searchWords plus paging strings currentPage and pageSize.
 */
package com.belredex.app.android.request;

/**
 * 游戏资讯-游戏列表页面
 */
public class GameInfo1_GameDataSearchRequest extends AsyncTaskCommRequest {

	public String searchWords;
    public String currentPage;
    public String pageSize;

}
