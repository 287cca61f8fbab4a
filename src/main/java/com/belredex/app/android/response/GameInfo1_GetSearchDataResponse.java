/*
 * Response extending OKHttpBaseRespnse whose data pairs a list of GameInfo1_ZxListTestData results
 * with one GameInfo1_ZqData object.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.GameInfo1_ZqData;
import com.belredex.app.android.bean.GameInfo1_ZxListTestData;

import java.util.List;

/**
 * 资讯搜索接口的返回
 * @fileName GameInfo1_GetSearchDataResponse.java
 */
public class GameInfo1_GetSearchDataResponse extends OKHttpBaseRespnse {
    public GameInfo1_GetSearchData data;

    public class GameInfo1_GetSearchData {
        public List<GameInfo1_ZxListTestData> list;
        public GameInfo1_ZqData zq;
    }
}
