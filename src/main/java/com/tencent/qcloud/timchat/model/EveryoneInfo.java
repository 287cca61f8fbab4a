/*
 * Keeps one process-wide map from user identifier to EveryoneProfile: putUser fills it, replacing
 * any earlier entry with the same identifier, and getProfile reads it, as FriendFuture does to
 * find an avatar URL.
 */
package com.tencent.qcloud.timchat.model;

import com.litesuits.android.log.Log;

import java.util.HashMap;
import java.util.Map;

public class EveryoneInfo {

    private static EveryoneInfo instance;

    public static synchronized EveryoneInfo getInstance() {
        if (instance == null) return instance = new EveryoneInfo();
        else return instance;
    }

    private Map<String, EveryoneProfile> friends = new HashMap<>();

    private EveryoneInfo() {}

    public Map<String,EveryoneProfile> getEveryones(){
        return friends;
    }

    public void putUser(EveryoneProfile profile){
        Log.i("fulu_im",profile.getIdentify() + ", " + profile.getAvatarUrl());
        friends.put(profile.getIdentify(),profile);
    }

    public EveryoneProfile getProfile(String id){
        return friends.get(id);
    }


    /**
     * Empties the map and drops the singleton, so the next getInstance builds a fresh one; any
     * caller still holding the old instance sees an empty map.
     */
    public void clear(){
        if(instance == null) return;
        friends.clear();
        instance = null;
    }


}
