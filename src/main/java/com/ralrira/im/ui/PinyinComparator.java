package com.ralrira.im.ui;

import com.tencent.qcloud.timchat.model.FriendProfile;

import java.util.Comparator;

/**
 * Orders friends by the initial letter of their name's pinyin; "#" (no letter) goes last.
 */
public class PinyinComparator implements Comparator<FriendProfile> {

    @Override
    public int compare(FriendProfile o1, FriendProfile o2) {
        String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }
}
