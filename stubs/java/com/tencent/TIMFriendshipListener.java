// Stand-in for Tencent IM SDK TIMFriendshipListener: told of friendship changes of the logged-in user.
package com.tencent;

import java.util.List;

public interface TIMFriendshipListener {
    void onAddFriends(List<String> identifiers);

    void onDelFriends(List<String> identifiers);

    void onFriendProfileUpdate(List<String> identifiers);

    void onAddFriendReqs(List<TIMFriendFutureItem> items);
}
