// Stand-in for Tencent IM SDK TIMMessageListener: told of messages that arrive for the logged-in user.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
