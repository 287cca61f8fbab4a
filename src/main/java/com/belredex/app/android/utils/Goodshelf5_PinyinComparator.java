/*
 * Orders GoodShelf5_GoodInfo items for a pinyin-indexed shelf. Items whose psFirst is "★" come
 * first, ordered by hotSortNumber. The rest are ordered by firstPYChar, with "@" placed before and
 * "#" after every other value.
 */
package com.belredex.app.android.utils;

import com.belredex.app.android.bean.GoodShelf5_GoodInfo;

import java.util.Comparator;

public class Goodshelf5_PinyinComparator implements Comparator<GoodShelf5_GoodInfo> {
    @Override
    public int compare(GoodShelf5_GoodInfo goodInfo1, GoodShelf5_GoodInfo goodInfo2) {

        // Hot items ("★" in psFirst) come before the others and among themselves by hotSortNumber.
        boolean hot1 = "★".equals(goodInfo1.psFirst);
        if (hot1 != "★".equals(goodInfo2.psFirst)) {
            return hot1 ? -1 : 1;
        }
        if (hot1) {
            return goodInfo1.hotSortNumber.compareTo(goodInfo2.hotSortNumber);
        }
        if (goodInfo1.firstPYChar.equals(goodInfo2.firstPYChar)) {
            return 0;
        } else if (goodInfo1.firstPYChar.equals("@") || goodInfo2.firstPYChar.equals("#")) {
            return -1;
        } else if (goodInfo1.firstPYChar.equals("#") || goodInfo2.firstPYChar.equals("@")) {
            return 1;
        } else {
            return goodInfo1.firstPYChar.compareTo(goodInfo2.firstPYChar);
        }

    }


}
