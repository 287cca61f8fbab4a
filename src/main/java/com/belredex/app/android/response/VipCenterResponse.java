/*
 * Reply holder whose data gives the current level and experience as ints, plus lists of LvInfo and
 * TeQuanInfo.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.bean.LvInfo;
import com.belredex.app.android.bean.TeQuanInfo;

import java.util.List;

public class VipCenterResponse {
    public String code;
    public String msg;
    public VipCenterResponseData data;

    public class VipCenterResponseData {
        /**
         * As ints, both values default to 0 when never set.
         */
        public int currentLevel;
        public int currentExp;
        public List<LvInfo> levelList;
        public List<TeQuanInfo> powerList;
    }
}
