// Stand-in for the Tencent IM service side: one in-process store of users, friendships, friend requests,
// blacklists, conversations and messages that every logged-in identity in the process shares.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TIMCloud {

    static final class Friend {
        String remark = "";
        List<String> groups = new ArrayList<>();
    }

    static final class Conv {
        final TIMConversationType type;
        final String peer;
        final List<TIMMessage> msgs = new ArrayList<>();
        long unread;
        TIMMessageDraft draft;

        Conv(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }
    }

    static final class Account {
        String nick = "";
        String face = "";
        boolean push = true;
        final Map<String, Friend> friends = new LinkedHashMap<>();
        final Set<String> black = new LinkedHashSet<>();
        /** newest first */
        final List<TIMFriendFutureItem> future = new ArrayList<>();
        final Map<String, Conv> convs = new LinkedHashMap<>();
    }

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final List<TIMManager> managers = new ArrayList<>();

    private TIMCloud() {
    }

    static synchronized Account account(String id) {
        return id == null ? null : accounts.get(id);
    }

    static synchronized Account register(String id) {
        Account a = accounts.get(id);
        if (a == null) {
            a = new Account();
            accounts.put(id, a);
        }
        return a;
    }

    static synchronized Conv conv(String owner, TIMConversationType type, String peer, boolean create) {
        Account a = account(owner);
        if (a == null) {
            return null;
        }
        String key = type + "/" + peer;
        Conv c = a.convs.get(key);
        if (c == null && create) {
            c = new Conv(type, peer);
            a.convs.put(key, c);
        }
        return c;
    }

    /** profile of user id as seen by viewer, or null when id never logged in */
    static synchronized TIMUserProfile profile(String viewer, String id) {
        Account a = account(id);
        if (a == null) {
            return null;
        }
        Account v = account(viewer);
        Friend f = v == null ? null : v.friends.get(id);
        return new TIMUserProfile(id, a.nick, a.face, f == null ? "" : f.remark,
                f == null ? Collections.<String>emptyList() : f.groups);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static void send(String from, TIMConversationType type, String to, TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMMessage copy = null;
        int code = 0;
        String desc = null;
        synchronized (TIMCloud.class) {
            msg.owner = from;
            msg.sender = from;
            msg.peer = to;
            msg.type = type;
            msg.time = now();
            Account me = account(from);
            Account other = account(to);
            if (me == null) {
                code = 6014;
                desc = "not logged in";
            } else {
                if (other == null) {
                    code = 20003;
                    desc = "receiver not registered";
                } else if (other.black.contains(from)) {
                    code = 20007;
                    desc = "in the receiver's blacklist";
                }
                msg.status = code == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
                conv(from, type, to, true).msgs.add(msg);
                if (code == 0) {
                    copy = new TIMMessage(msg, to);
                    Conv c = conv(to, type, from, true);
                    c.msgs.add(copy);
                    c.unread++;
                }
            }
        }
        if (code != 0) {
            msg.status = TIMMessageStatus.SendFail;
            cb.onError(code, desc);
            return;
        }
        cb.onSuccess(msg);
        for (TIMManager m : managersOf(to)) {
            m.deliver(copy);
        }
    }

    static synchronized List<TIMManager> managersOf(String id) {
        List<TIMManager> list = new ArrayList<>();
        for (TIMManager m : managers) {
            if (id.equals(m.getLoginUser())) {
                list.add(m);
            }
        }
        return list;
    }
}
