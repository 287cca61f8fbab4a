/*
 * Request carrying flag and catalogId strings plus the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

/**
 * 游戏资讯-游戏列表页面-按照条件
 */
public class GameInfo1_GameSubscibeDataRequest extends AsyncTaskCommRequest {
    public String flag;
    public String catalogId;

}
