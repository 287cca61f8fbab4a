// Stand-in for Tencent IM SDK TIMConversationType: kind of a conversation.
package com.tencent;

public enum TIMConversationType {
    C2C, Group, System
}
