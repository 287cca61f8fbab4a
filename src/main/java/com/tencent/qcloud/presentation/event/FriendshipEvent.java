package com.tencent.qcloud.presentation.event;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendshipListener;
import com.tencent.TIMManager;

import java.util.List;
import java.util.Observable;

/**
 * 好友关系链事件: observers get a NotifyCmd for each change of the logged-in user's friendships.
 */
public class FriendshipEvent extends Observable implements TIMFriendshipListener {

    private static FriendshipEvent instance;

    private FriendshipEvent() {
        TIMManager.getInstance().setFriendshipListener(this);
    }

    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
        }
        return instance;
    }

    public enum NotifyType {
        ADD_REQ, ADD, DEL, PROFILE_UPDATE, GROUP_UPDATE
    }

    public class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private void notify(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }

    @Override
    public void onAddFriends(List<String> identifiers) {
        notify(NotifyType.ADD, identifiers);
    }

    @Override
    public void onDelFriends(List<String> identifiers) {
        notify(NotifyType.DEL, identifiers);
    }

    @Override
    public void onFriendProfileUpdate(List<String> identifiers) {
        notify(NotifyType.PROFILE_UPDATE, identifiers);
    }

    @Override
    public void onAddFriendReqs(List<TIMFriendFutureItem> items) {
        notify(NotifyType.ADD_REQ, items);
    }

    public void OnFriendGroupChange() {
        notify(NotifyType.GROUP_UPDATE, null);
    }
}
