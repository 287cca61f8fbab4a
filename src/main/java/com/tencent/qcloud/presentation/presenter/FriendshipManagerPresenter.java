package com.tencent.qcloud.presentation.presenter;

import android.text.TextUtils;

import com.ralrira.im.event.RefreshBlackListEvent;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.viewfeatures.FriendInfoView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.tencent.qcloud.timchat.model.EveryoneInfo;
import com.tencent.qcloud.timchat.model.EveryoneProfile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 好友关系链: friend requests, searches, profiles, friendship changes and the blacklist.
 */
public class FriendshipManagerPresenter {

    private FriendshipMessageView friendshipMessageView;
    private FriendInfoView friendInfoView;
    private FriendshipManageView friendshipManageView;

    public FriendshipManagerPresenter(FriendshipMessageView view) {
        friendshipMessageView = view;
    }

    public FriendshipManagerPresenter(FriendInfoView view) {
        friendInfoView = view;
    }

    public FriendshipManagerPresenter(FriendshipManageView view) {
        friendshipManageView = view;
    }

    /** the newest request entry and the number of unread requests */
    public void getFriendshipLastMessage() {
        TIMFriendshipManager.getInstance().getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                if (!items.isEmpty()) {
                    friendshipMessageView.onGetFriendshipLastMessage(items.get(0), TIMFriendshipManager.getInstance().getPendencyUnreadCount());
                }
            }
        });
    }

    /** all request entries, newest first */
    public void getFriendshipMessage() {
        TIMFriendshipManager.getInstance().getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
                friendshipMessageView.onGetFriendshipMessage(null);
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                friendshipMessageView.onGetFriendshipMessage(items);
            }
        });
    }

    /** marks the requests up to timestamp as read */
    public void readFriendshipMessage(long timestamp) {
        TIMFriendshipManager.getInstance().pendencyReport(timestamp, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** fetches the profiles into EveryoneInfo */
    public void getUserByIds(List<String> ids) {
        TIMFriendshipManager.getInstance().getUsersProfile(ids, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                for (TIMUserProfile profile : profiles) {
                    EveryoneInfo.getInstance().putUser(new EveryoneProfile(profile));
                }
                if (friendshipMessageView != null) {
                    friendshipMessageView.refreshEveryoneInfo();
                }
            }
        });
    }

    /** friends whose remark, nick name or id contains key */
    public void searchFriendByName(final String key, boolean isStart) {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                friendInfoView.showUsersInfo(null);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                List<TIMUserProfile> result = new ArrayList<>();
                for (TIMUserProfile p : profiles) {
                    if (matches(p, key)) {
                        result.add(p);
                    }
                }
                friendInfoView.showUsersInfo(result);
            }
        });
    }

    /** the name search's match: the remark, nickname or id contains the key */
    public static boolean matches(TIMUserProfile p, String key) {
        return contains(p.getRemark(), key) || contains(p.getNickName(), key) || contains(p.getIdentifier(), key);
    }

    private static boolean contains(String s, String key) {
        return !TextUtils.isEmpty(s) && s.contains(key);
    }

    /** the user with exactly this id */
    public void searchFriendById(String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        TIMFriendshipManager.getInstance().getUsersProfile(ids, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                friendInfoView.showUsersInfo(null);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                friendInfoView.showUsersInfo(profiles);
            }
        });
    }

    /** sends a friend request with the given words */
    public void addFriend(String id, String wording) {
        TIMFriendshipManager.getInstance().addFriend(id, wording, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                friendshipManageView.onAddFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                friendshipManageView.onAddFriend(result.getStatus());
            }
        });
    }

    public void delFriend(String id) {
        TIMFriendshipManager.getInstance().delFriend(id, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                friendshipManageView.onDelFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                friendshipManageView.onDelFriend(result.getStatus());
            }
        });
    }

    /** moves a friend from oldGroup to newGroup; null is the default group */
    public void changeFriendGroup(String id, String oldGroup, final String newGroup) {
        TIMFriendshipManager.getInstance().setFriendGroup(id, newGroup, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                friendshipManageView.onChangeGroup(TIMFriendStatus.TIM_DEL_FRIEND_STATUS_NO_FRIEND, newGroup);
            }

            @Override
            public void onSuccess() {
                friendshipManageView.onChangeGroup(TIMFriendStatus.TIM_FRIEND_STATUS_SUCC, newGroup);
            }
        });
    }

    public static void addBlackList(List<String> ids, final TIMValueCallBack<List<TIMFriendResult>> callBack) {
        TIMFriendshipManager.getInstance().addBlackList(ids, blackListCallBack(callBack));
    }

    public static void delBlackList(List<String> ids, final TIMValueCallBack<List<TIMFriendResult>> callBack) {
        TIMFriendshipManager.getInstance().delBlackList(ids, blackListCallBack(callBack));
    }

    /** the blacklist screen reloads after each change */
    private static TIMValueCallBack<List<TIMFriendResult>> blackListCallBack(final TIMValueCallBack<List<TIMFriendResult>> callBack) {
        return new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> results) {
                callBack.onSuccess(results);
                EventBus.getDefault().post(new RefreshBlackListEvent());
            }
        };
    }

    public static void setRemarkName(String id, String remark, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().setFriendRemark(id, remark, callBack);
    }

    public static void acceptFriendRequest(String id, TIMValueCallBack<TIMFriendResult> callBack) {
        TIMFriendshipManager.getInstance().addFriendResponse(id, callBack);
    }
}
