// Stand-in for Tencent IM SDK TIMFriendshipManager: profiles, friends, friend requests and the blacklist of one
// identity on the in-process cloud; changes are told to the identities concerned through TIMFriendshipListener.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager(TIMManager.getInstance());
    private final TIMManager manager;

    private TIMFriendshipManager(TIMManager manager) {
        this.manager = manager;
    }

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public static TIMFriendshipManager getInstanceById(String identifier) {
        return new TIMFriendshipManager(TIMManager.getInstanceById(identifier));
    }

    private String me() {
        return manager.getLoginUser();
    }

    private TIMCloud.Account mine() {
        return TIMCloud.account(me());
    }

    public void setNickName(String nick, TIMCallBack cb) {
        TIMCloud.Account a = mine();
        if (a == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        a.nick = nick == null ? "" : nick;
        cb.onSuccess();
    }

    public void setFaceUrl(String url, TIMCallBack cb) {
        TIMCloud.Account a = mine();
        if (a == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        a.face = url == null ? "" : url;
        cb.onSuccess();
    }

    /** profiles of the ids that have an account; an error when none has */
    public void getUsersProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : ids) {
            TIMUserProfile p = TIMCloud.profile(me(), id);
            if (p != null) {
                list.add(p);
            }
        }
        if (list.isEmpty() && !ids.isEmpty()) {
            cb.onError(70107, "user not found");
            return;
        }
        cb.onSuccess(list);
    }

    public void searchFriend(String id, TIMValueCallBack<TIMUserProfile> cb) {
        TIMUserProfile p = TIMCloud.profile(me(), id);
        if (p == null) {
            cb.onError(70107, "user not found");
        } else {
            cb.onSuccess(p);
        }
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> list = new ArrayList<>();
        synchronized (TIMCloud.class) {
            TIMCloud.Account a = mine();
            if (a != null) {
                for (String id : a.friends.keySet()) {
                    list.add(TIMCloud.profile(me(), id));
                }
            }
        }
        cb.onSuccess(list);
    }

    /** sends a friend request; the other side answers it with addFriendResponse */
    public void addFriend(String id, String wording, TIMValueCallBack<TIMFriendResult> cb) {
        TIMFriendStatus status;
        TIMFriendFutureItem in = null;
        synchronized (TIMCloud.class) {
            TIMCloud.Account a = mine();
            TIMCloud.Account b = TIMCloud.account(id);
            if (a == null || b == null || id.equals(me())) {
                status = TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN;
            } else if (a.friends.containsKey(id)) {
                status = TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND;
            } else if (a.black.contains(id)) {
                status = TIMFriendStatus.TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST;
            } else if (b.black.contains(me())) {
                status = TIMFriendStatus.TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST;
            } else {
                long now = TIMCloud.now();
                removeFuture(a, id);
                removeFuture(b, me());
                a.future.add(0, new TIMFriendFutureItem(me(), id, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE, wording, now));
                in = new TIMFriendFutureItem(id, me(), TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE, wording, now);
                b.future.add(0, in);
                status = TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING;
            }
        }
        cb.onSuccess(new TIMFriendResult(id, status));
        if (in != null) {
            for (TIMManager m : TIMCloud.managersOf(id)) {
                if (m.friendshipListener != null) {
                    m.friendshipListener.onAddFriendReqs(Collections.singletonList(in));
                }
            }
        }
    }

    private static void removeFuture(TIMCloud.Account a, String id) {
        for (int i = a.future.size() - 1; i >= 0; i--) {
            if (a.future.get(i).getIdentifier().equals(id)) {
                a.future.remove(i);
            }
        }
    }

    /** accepts the request id sent me: both become friends */
    public void addFriendResponse(String id, TIMValueCallBack<TIMFriendResult> cb) {
        boolean ok = false;
        synchronized (TIMCloud.class) {
            TIMCloud.Account a = mine();
            TIMCloud.Account b = TIMCloud.account(id);
            if (a != null && b != null) {
                for (TIMFriendFutureItem item : a.future) {
                    if (item.getIdentifier().equals(id) && item.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
                        item.type = TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE;
                        ok = true;
                    }
                }
                for (TIMFriendFutureItem item : b.future) {
                    if (item.getIdentifier().equals(me())) {
                        item.type = TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE;
                    }
                }
                if (ok) {
                    a.black.remove(id);
                    a.friends.put(id, new TIMCloud.Friend());
                    b.friends.put(me(), new TIMCloud.Friend());
                }
            }
        }
        if (!ok) {
            cb.onError(30001, "no friend request from " + id);
            return;
        }
        cb.onSuccess(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        notifyFriends(me(), id, true);
    }

    private static void notifyFriends(String a, String b, boolean added) {
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            for (TIMManager m : TIMCloud.managersOf(pair[0])) {
                if (m.friendshipListener != null) {
                    if (added) {
                        m.friendshipListener.onAddFriends(Collections.singletonList(pair[1]));
                    } else {
                        m.friendshipListener.onDelFriends(Collections.singletonList(pair[1]));
                    }
                }
            }
        }
    }

    /** ends the friendship on both sides */
    public void delFriend(String id, TIMValueCallBack<TIMFriendResult> cb) {
        boolean was = unfriend(id);
        cb.onSuccess(new TIMFriendResult(id, was ? TIMFriendStatus.TIM_FRIEND_STATUS_SUCC : TIMFriendStatus.TIM_DEL_FRIEND_STATUS_NO_FRIEND));
        if (was) {
            notifyFriends(me(), id, false);
        }
    }

    private boolean unfriend(String id) {
        synchronized (TIMCloud.class) {
            TIMCloud.Account a = mine();
            TIMCloud.Account b = TIMCloud.account(id);
            boolean was = a != null && a.friends.remove(id) != null;
            if (b != null) {
                b.friends.remove(me());
            }
            return was;
        }
    }

    /** blocks the users: their messages and requests no longer reach me, and friendships with them end */
    public void addBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMCloud.Account a = mine();
        if (a == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        List<String> ended = new ArrayList<>();
        for (String id : ids) {
            synchronized (TIMCloud.class) {
                a.black.add(id);
            }
            if (unfriend(id)) {
                ended.add(id);
            }
            results.add(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        }
        cb.onSuccess(results);
        for (String id : ended) {
            notifyFriends(me(), id, false);
        }
    }

    public void delBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        TIMCloud.Account a = mine();
        if (a == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        for (String id : ids) {
            boolean removed;
            synchronized (TIMCloud.class) {
                removed = a.black.remove(id);
            }
            results.add(new TIMFriendResult(id, removed ? TIMFriendStatus.TIM_FRIEND_STATUS_SUCC : TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN));
        }
        cb.onSuccess(results);
    }

    public void getBlackList(TIMValueCallBack<List<String>> cb) {
        TIMCloud.Account a = mine();
        if (a == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        synchronized (TIMCloud.class) {
            cb.onSuccess(new ArrayList<>(a.black));
        }
    }

    public void setFriendRemark(String id, String remark, TIMCallBack cb) {
        TIMCloud.Friend f = friend(id);
        if (f == null) {
            cb.onError(30002, id + " is not a friend");
            return;
        }
        f.remark = remark == null ? "" : remark;
        cb.onSuccess();
        profileChanged(id);
    }

    /** moves a friend into one group; null or "" is the default group */
    public void setFriendGroup(String id, String group, TIMCallBack cb) {
        TIMCloud.Friend f = friend(id);
        if (f == null) {
            cb.onError(30002, id + " is not a friend");
            return;
        }
        f.groups.clear();
        if (group != null && !group.isEmpty()) {
            f.groups.add(group);
        }
        cb.onSuccess();
        profileChanged(id);
    }

    private TIMCloud.Friend friend(String id) {
        synchronized (TIMCloud.class) {
            TIMCloud.Account a = mine();
            return a == null ? null : a.friends.get(id);
        }
    }

    private void profileChanged(String id) {
        for (TIMManager m : TIMCloud.managersOf(me())) {
            if (m.friendshipListener != null) {
                m.friendshipListener.onFriendProfileUpdate(Collections.singletonList(id));
            }
        }
    }

    /** my friend request entries, newest first */
    public void getFutureFriends(TIMValueCallBack<List<TIMFriendFutureItem>> cb) {
        TIMCloud.Account a = mine();
        if (a == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        synchronized (TIMCloud.class) {
            cb.onSuccess(new ArrayList<>(a.future));
        }
    }

    /** requests to me, still open, not yet covered by a pendencyReport */
    public long getPendencyUnreadCount() {
        long n = 0;
        synchronized (TIMCloud.class) {
            TIMCloud.Account a = mine();
            if (a != null) {
                for (TIMFriendFutureItem item : a.future) {
                    if (item.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE && !item.read) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    /** marks requests added up to timestamp as read */
    public void pendencyReport(long timestamp, TIMCallBack cb) {
        TIMCloud.Account a = mine();
        if (a == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        synchronized (TIMCloud.class) {
            for (TIMFriendFutureItem item : a.future) {
                if (item.getAddTime() <= timestamp) {
                    item.read = true;
                }
            }
        }
        cb.onSuccess();
    }
}
