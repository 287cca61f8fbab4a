/*
 * Standalone search parameters with searchWords, paging fields and mid, but no logInfo.
 */
package com.belredex.app.android.request;

/**
 * 游戏资讯-资讯列表页面
 */
public class GameInfo1_ZxSearchRequest {
	public String searchWords;
    public String currentPage;
    public String pageSize;
    
    public String mid;
}
