/*
 * Holds a list of game entries, and each entry can be ordered by its numeric sortNo string, so
 * sorting a list of them puts the smallest sortNo first.
 */
package com.belredex.app.android.response;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 游戏资讯关注/搜索游戏列表
 */
public class GameInfoFollowsSearchResponse extends HighBaseResponse {
    public List<InfoBean> data;

    public static class InfoBean implements Comparable{
        public String id;
        public String name;
        public String logo;
        public String typeId;
        public String sortNo;
        public String focusCount;
        /**
         * 评论
         */
        public String commentsCount;
        /**
         * 是否关注过
         */
        public String attention;

        @Override
        public int compareTo(@NonNull Object another) {
            if(another instanceof InfoBean){
                // Both sortNo values must parse as decimal ints, or Integer.valueOf throws
                // NumberFormatException, including when sortNo is null. For example, with this "3"
                // and the other "7" the result is -1, so this entry sorts first. The ints are
                // compared with relational operators rather than subtracted.
                int otherSortNo = Integer.valueOf(((InfoBean)another).sortNo);
                int thisSortNo = Integer.valueOf(this.sortNo);
                if(otherSortNo>thisSortNo){
                    return -1;
                }else if(otherSortNo==thisSortNo){
                    return 0;
                }else{
                    return 1;
                }
            }
            // An object that is not an InfoBean compares as equal.
            return 0;
        }
    }
}
