/*
 * Home-data request whose flag decides whether id or slide is filled. Paging uses currentPage and
 * pageSize.
 */
package com.belredex.app.android.request;

/**
 * 游戏资讯-首页
 */
public class GameInfo1_GetHomeDataRequest extends AsyncTaskCommRequest {

	public String flag;//：1:更多，2：首页3：专区
	/**flag=1时请传catalogId--栏目id*/
	public String id;
	/**flag=2时请传slide_id--轮播标识(表示是否是轮播位 0：否，1：是)*/
	public String slide;
	public String currentPage;
	public String pageSize;
	
}
