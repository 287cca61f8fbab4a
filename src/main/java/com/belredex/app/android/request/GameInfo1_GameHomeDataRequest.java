package com.belredex.app.android.request;

/**
 * 游戏资讯-游戏列表页面
 */
public class GameInfo1_GameHomeDataRequest extends AsyncTaskCommRequest {

}
