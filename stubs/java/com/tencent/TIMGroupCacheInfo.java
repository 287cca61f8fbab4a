// Stand-in for Tencent IM SDK TIMGroupCacheInfo: cached group data (groups are not served by this stand-in).
package com.tencent;

public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo = new TIMGroupDetailInfo();

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }
}
