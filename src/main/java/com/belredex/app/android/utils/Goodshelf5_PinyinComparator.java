package com.belredex.app.android.utils;

import com.belredex.app.android.bean.GoodShelf5_GoodInfo;

import java.util.Comparator;

public class Goodshelf5_PinyinComparator implements Comparator<GoodShelf5_GoodInfo> {
    @Override
    public int compare(GoodShelf5_GoodInfo goodInfo1, GoodShelf5_GoodInfo goodInfo2) {

        // If goodInfo1 has psFirst, that decides alone: "★" orders by hotSortNumber, anything else
        // by firstPYChar.
        if (goodInfo1.psFirst != null) {
            if (goodInfo1.psFirst.equals("★")) {
                return goodInfo1.hotSortNumber.compareTo(goodInfo2.hotSortNumber);
            } else {
                return goodInfo1.firstPYChar.compareTo(goodInfo2.firstPYChar);
            }
        }
        // Otherwise "@" sorts before everything and "#" after, around the plain character order.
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
