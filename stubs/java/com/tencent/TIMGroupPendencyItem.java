// Stand-in for Tencent IM SDK TIMGroupPendencyItem: a group join request (groups are not served by this stand-in).
package com.tencent;

public class TIMGroupPendencyItem {
}
