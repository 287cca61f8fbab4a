// Stand-in for Tencent IM SDK TIMMessageStatus: send state of a message.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
