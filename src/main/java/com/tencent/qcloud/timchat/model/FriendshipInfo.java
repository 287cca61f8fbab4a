package com.tencent.qcloud.timchat.model;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友列表缓存: the logged-in user's friends by group ("" is the default group), reloaded on every
 * friendship change; observers are told after each reload.
 */
public class FriendshipInfo extends Observable implements Observer {

    private static FriendshipInfo instance;

    private final List<String> groups = new ArrayList<>();
    private final Map<String, List<FriendProfile>> friends = new HashMap<>();

    private FriendshipInfo() {
        FriendshipEvent.getInstance().addObserver(this);
        refresh();
    }

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    public void refresh() {
        groups.clear();
        friends.clear();
        groups.add("");
        friends.put("", new ArrayList<FriendProfile>());
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                setChanged();
                notifyObservers();
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                for (TIMUserProfile profile : profiles) {
                    String group = profile.getFriendGroups().isEmpty() ? "" : profile.getFriendGroups().get(0);
                    if (!friends.containsKey(group)) {
                        groups.add(group);
                        friends.put(group, new ArrayList<FriendProfile>());
                    }
                    friends.get(group).add(new FriendProfile(profile));
                }
                setChanged();
                notifyObservers();
            }
        });
    }

    public Map<String, List<FriendProfile>> getFriends() {
        return friends;
    }

    public String[] getGroupsArray() {
        return groups.toArray(new String[groups.size()]);
    }

    public boolean isFriend(String identify) {
        return getProfile(identify) != null;
    }

    public FriendProfile getProfile(String identify) {
        for (List<FriendProfile> list : friends.values()) {
            for (FriendProfile profile : list) {
                if (profile.getIdentify().equals(identify)) {
                    return profile;
                }
            }
        }
        return null;
    }
}
