package com.belredex.app.android.im;

import com.belredex.app.android.login.LoginSteps;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

/** The app user logged in to the app and IM, and other IM users (other phones) acting on the shared IM service. */
final class ImSteps {

    private ImSteps() {
    }

    /** Logs the seeded account in through the app's login screens; returns its IM identity (the member id). */
    static String loginApp() {
        LoginSteps.loginAsFuluUser();
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            throw new AssertionError("IM login after the app login");
        }
        return me;
    }

    /** Another user signs in to IM on their own phone with a nickname. */
    static void otherUser(String id, String nick) {
        TIMManager.getInstanceById(id).login(id, "sig-" + id, FAIL_ON_ERROR);
        TIMFriendshipManager.getInstanceById(id).setNickName(nick, FAIL_ON_ERROR);
    }

    /** The other user sends a text to peer. */
    static void send(String from, String to, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        TIMManager.getInstanceById(from).getConversation(TIMConversationType.C2C, to).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(TIMMessage m) {
            }
        });
    }

    /** The other user asks peer to be friends. */
    static void requestFriend(String from, String to, String wording) {
        TIMFriendshipManager.getInstanceById(from).addFriend(to, wording, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(TIMFriendResult r) {
            }
        });
    }

    /** The other user puts peer on their blacklist. */
    static void block(String from, String peer) {
        TIMFriendshipManager.getInstanceById(from).addBlackList(java.util.Collections.singletonList(peer), new TIMValueCallBack<java.util.List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(java.util.List<TIMFriendResult> r) {
            }
        });
    }

    static final TIMCallBack FAIL_ON_ERROR = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(code + " " + desc);
        }

        @Override
        public void onSuccess() {
        }
    };
}
