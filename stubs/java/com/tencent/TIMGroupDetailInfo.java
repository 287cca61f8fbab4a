// Stand-in for Tencent IM SDK TIMGroupDetailInfo: details of a group (groups are not served by this stand-in).
package com.tencent;

public class TIMGroupDetailInfo {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }
}
