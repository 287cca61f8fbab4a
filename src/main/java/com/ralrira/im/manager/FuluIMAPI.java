package com.ralrira.im.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.litesuits.common.data.DataKeeper;
import com.ralrira.im.FuluAccountPreference;
import com.ralrira.im.event.FriendshipUnreadCountEvent;
import com.ralrira.im.event.RefreshFriendshipEvent;
import com.ralrira.im.event.RefreshNewFriendsEvent;
import com.ralrira.im.response.IMUserSigResponse;
import com.ralrira.library.utils.CommToast;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.timchat.model.EveryoneInfo;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.ui.AddFriendActivity;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.utils.PushUtil;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * What the host app calls of the IM module: login after the app login, logout, chats, friend
 * requests and the unread badges.
 */
public class FuluIMAPI {

    /** told when something unread arrives (isNew) or has been read; isFriendship for friend requests */
    public interface MessageListener {
        void call(boolean isNew, boolean isFriendship);
    }

    public static MessageListener messageListener;

    /** the IM settings store ("im_login"): chat tips, earpiece, notification switches, pins */
    public static DataKeeper dataKeeper = new DataKeeper(FuluIMApplication.getContext(), "im_login");

    private static boolean listening;

    /** gets the member's IM signature from the app server, then logs in to IM as mid */
    public static void login(final String mid, String key, final TIMCallBack callBack) {
        Constant.MID = mid;
        Constant.YZ_MKEY = key;
        FuluIMManager.getUserSig(mid, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                IMUserSigResponse response = new Gson().fromJson(new String(Base64.decode(result, Base64.DEFAULT)), IMUserSigResponse.class);
                if (response == null || !"10000".equals(response.code)) {
                    callBack.onError(-1, response == null ? "" : response.msg);
                    return;
                }
                TIMManager.getInstance().login(mid, response.data, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError(code, desc);
                    }

                    @Override
                    public void onSuccess() {
                        TIMFriendshipManager.getInstance().setNickName(FuluAccountPreference.getUserName(), IGNORE);
                        TIMFriendshipManager.getInstance().setFaceUrl(FuluAccountPreference.getUserImage(), IGNORE);
                        listen();
                        FriendshipInfo.getInstance().refresh();
                        callBack.onSuccess();
                    }
                });
            }

            @Override
            public void onFailure() {
                callBack.onError(-2, "network error");
            }
        });
    }

    private static final TIMCallBack IGNORE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /** tells the app and the open screens about new messages, friend requests and friend changes */
    private static void listen() {
        if (listening) {
            return;
        }
        listening = true;
        PushUtil.getInstance();
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (observable instanceof FriendshipInfo) {
                    EventBus.getDefault().post(new RefreshFriendshipEvent());
                } else if (observable instanceof MessageEvent) {
                    if (data instanceof TIMMessage && !((TIMMessage) data).isSelf() && messageListener != null) {
                        messageListener.call(true, false);
                    }
                } else if (((FriendshipEvent.NotifyCmd) data).type == FriendshipEvent.NotifyType.ADD_REQ) {
                    EventBus.getDefault().post(new FriendshipUnreadCountEvent(TIMFriendshipManager.getInstance().getPendencyUnreadCount()));
                    EventBus.getDefault().post(new RefreshNewFriendsEvent());
                    if (messageListener != null) {
                        messageListener.call(true, true);
                    }
                }
            }
        };
        MessageEvent.getInstance().addObserver(observer);
        FriendshipEvent.getInstance().addObserver(observer);
        FriendshipInfo.getInstance().addObserver(observer);
    }

    public static void logout() {
        TIMManager.getInstance().logout(IGNORE);
        Constant.MID = "";
        Constant.YZ_MKEY = "";
        FriendshipInfo.getInstance().refresh();
        EveryoneInfo.getInstance().clear();
        PushUtil.getInstance().reset();
    }

    public static boolean isFriend(String mid) {
        return FriendshipInfo.getInstance().isFriend(mid);
    }

    public static void intoIMChatting(Activity activity, String mid, String nickname) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("identify", mid);
        intent.putExtra("type", TIMConversationType.C2C);
        intent.putExtra("nickname", nickname);
        activity.startActivity(intent);
    }

    /** opens the add-friend screen of the member, when it has an IM account */
    public static void addFriend(final Activity activity, String mid) {
        TIMFriendshipManager.getInstance().searchFriend(mid, new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
                CommToast.showToast(activity, "用户不存在");
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                FriendProfile friend = new FriendProfile(profile);
                Intent intent = new Intent(activity, AddFriendActivity.class);
                intent.putExtra("id", friend.getIdentify());
                intent.putExtra("name", friend.getName());
                intent.putExtra("face", friend.getAvatarUrl());
                activity.startActivity(intent);
            }
        });
    }

    /** the number of unread messages of all conversations, hidden when none */
    public static void setUnreadNum(TextView view) {
        long total = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversionList()) {
            total += conversation.getUnreadMessageNum();
        }
        view.setText(total > 99 ? "99+" : String.valueOf(total));
        view.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
    }

    /** the red dot (with the count on a TextView) of unread friend requests, hidden when none */
    public static void setUnreadNewFriendReq(View view) {
        long count = TIMFriendshipManager.getInstance().getPendencyUnreadCount();
        if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(count));
        }
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
