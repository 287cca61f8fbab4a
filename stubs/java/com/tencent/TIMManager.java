// Stand-in for Tencent IM SDK TIMManager: login and conversations of one identity on the in-process cloud
// (getInstance() is the app's identity; getInstanceById() gives further identities, e.g. a chat partner in a test).
package com.tencent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static final Map<String, TIMManager> others = new HashMap<>();

    private String loginUser = "";
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    TIMFriendshipListener friendshipListener;

    private TIMManager() {
        synchronized (TIMCloud.class) {
            TIMCloud.managers.add(this);
        }
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public static synchronized TIMManager getInstanceById(String identifier) {
        TIMManager m = others.get(identifier);
        if (m == null) {
            m = new TIMManager();
            others.put(identifier, m);
        }
        return m;
    }

    /** a user signs in with a signature issued by the app's server; the first login creates the account */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            cb.onError(70001, "invalid identifier or userSig");
            return;
        }
        TIMCloud.register(identifier);
        loginUser = identifier;
        cb.onSuccess();
    }

    public void logout(TIMCallBack cb) {
        loginUser = "";
        cb.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void setFriendshipListener(TIMFriendshipListener listener) {
        friendshipListener = listener;
    }

    void deliver(TIMMessage msg) {
        List<TIMMessage> list = new ArrayList<>();
        list.add(msg);
        for (TIMMessageListener l : new ArrayList<>(messageListeners)) {
            if (l.onNewMessages(list)) {
                break;
            }
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(loginUser, type, peer);
    }

    /** the conversations that hold messages, oldest first */
    public List<TIMConversation> getConversionList() {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (TIMCloud.class) {
            TIMCloud.Account a = TIMCloud.account(loginUser);
            if (a != null) {
                for (TIMCloud.Conv c : a.convs.values()) {
                    if (!c.msgs.isEmpty()) {
                        list.add(new TIMConversation(loginUser, c.type, c.peer));
                    }
                }
            }
        }
        return list;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        synchronized (TIMCloud.class) {
            TIMCloud.Account a = TIMCloud.account(loginUser);
            return a != null && a.convs.remove(type + "/" + peer) != null;
        }
    }

    public void getOfflinePushSettings(TIMValueCallBack<TIMOfflinePushSettings> cb) {
        TIMCloud.Account a = TIMCloud.account(loginUser);
        if (a == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(a.push);
        cb.onSuccess(settings);
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        TIMCloud.Account a = TIMCloud.account(loginUser);
        if (a != null) {
            a.push = settings.isEnabled();
        }
    }
}
