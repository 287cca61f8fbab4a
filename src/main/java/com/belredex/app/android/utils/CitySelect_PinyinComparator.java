package com.belredex.app.android.utils;

import com.belredex.app.android.bean.CitySelect_SortModel;

import java.util.Comparator;

/** Orders cities by their index letter: "@" first, "#" last, letters A-Z between. */
public class CitySelect_PinyinComparator implements Comparator<CitySelect_SortModel> {

    @Override
    public int compare(CitySelect_SortModel o1, CitySelect_SortModel o2) {
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        }
        if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
            return -1;
        }
        if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
            return 1;
        }
        return o1.sortLetters.compareTo(o2.sortLetters);
    }
}
