/*
 * Response extending OKHttpBaseRespnse whose data is a list of GameInfo1_ZxListTestData entries.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GameInfo1_ZxListTestData;

import java.util.List;

/**
 * @fileName GameInfo1_GetHomeDataResponse.java
 */
public class GameInfo1_GetHomeDataResponse extends OKHttpBaseRespnse {
    public List<GameInfo1_ZxListTestData> data;
}
