/*
 * Response whose data is a list of categories, each with its own list of info entries. Both levels
 * implement raw Comparable and sort ascending by sortNo parsed as an int. FuluPinyinComparator
 * orders info entries by their sortLetters string instead.
 */
package com.belredex.app.android.response;

import android.support.annotation.NonNull;

import java.util.Comparator;
import java.util.List;

/**
 * 关注/取消返回
 *
 * @fileName GameInfoFollowsResponse.java
 */
public class GameInfoFollowsResponse extends HighBaseResponse {

    public List<TypeListBean> data;

    public class TypeListBean implements Comparable {
        /**
         * name : 掌游热榜
         * id : 1320
         * isIndex : 0
         * sortNo : 1
         * infoList : [{"logo":"图片","sortLetters":"A","name":"阴阳师","sortNo":1,"id":"226","commentsCount":"277","attention":"0","focusCount":"7428"}]
         */

        public String name;
        public String id;
        public String isIndex;
        public String sortNo;
        public List<InfoBean> infoList;

        @Override
        public int compareTo(@NonNull Object o) {
            // Another TypeListBean is compared by sortNo: if this sortNo is 1 and the other is 3,
            // my is 3, which exceeds our, so -1 puts this item first, giving ascending order.
            if (o instanceof TypeListBean) {
                // Integer.valueOf throws NumberFormatException when a sortNo is null or not a
                // whole number, so each compared item needs a numeric sortNo.
                int my = Integer.valueOf(((TypeListBean) o).sortNo);
                int our = Integer.valueOf(this.sortNo);
                if (my > our) {
                    return -1;
                } else if (my == our) {
                    return 0;
                } else {
                    return 1;
                }
            }

            // Objects of any other type compare as equal.
            return 0;
        }

        public class InfoBean implements Comparable {
            /**
             * logo : 图片
             * sortLetters : A
             * name : 阴阳师
             * sortNo : 1
             * id : 226
             * commentsCount : 277
             * attention : 0
             * focusCount : 7428
             */

            public String logo;
            public String sortLetters;
            public String name;
            public String sortNo;
            public String id;
            public String commentsCount;
            public String attention;
            public String focusCount;

            @Override
            public int compareTo(@NonNull Object o) {
                if (o instanceof InfoBean) {
                    // Same ascending rule as the category level, applied to the entries' own
                    // sortNo values.
                    int my = Integer.valueOf(((InfoBean) o).sortNo);
                    int our = Integer.valueOf(this.sortNo);
                    if (my > our) {
                        return -1;
                    } else if (my == our) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

                return 0;
            }
        }
    }

    public class FuluPinyinComparator implements Comparator<TypeListBean.InfoBean> {
        @Override
        public int compare(TypeListBean.InfoBean o1, TypeListBean.InfoBean o2) {
            // Identical letters compare equal; a null sortLetters can throw NullPointerException
            // here or in the checks below.
            if (o1.sortLetters.equals(o2.sortLetters)) {
                return 0;
            }else if (o1.sortLetters.equals("@")
                    || o2.sortLetters.equals("#")) {
                // Together with the next branch this puts "#" ahead of every other letter and "@"
                // after every other letter: comparing A with # gives 1, so A follows #, and
                // comparing @ with A gives 1, so @ follows A.
                return 1;
            }else if (o1.sortLetters.equals("#")
                    || o2.sortLetters.equals("@")) {
                return -1;
            }else{
                // Otherwise plain String order by UTF-16 code unit, so B sorts before a.
                return o1.sortLetters.compareTo(o2.sortLetters);
            }

        }
    }
}
