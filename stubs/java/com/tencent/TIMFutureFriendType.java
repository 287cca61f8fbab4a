// Stand-in for Tencent IM SDK TIMFutureFriendType: kind of a friend request entry.
package com.tencent;

public enum TIMFutureFriendType {
    /** a request someone sent to me, not yet answered */
    TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE,
    /** a request I sent, not yet answered */
    TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE,
    /** an accepted request */
    TIM_FUTURE_FRIEND_DECIDE_TYPE
}
