package com.belredex.app.android.utils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * Chinese text to pinyin: each Chinese character becomes its spelling without tone marks, other
 * characters stay as they are ("北京" gives "beijing").
 */
public class CitySelect_CharacterParser {

    private static final CitySelect_CharacterParser instance = new CitySelect_CharacterParser();

    public static CitySelect_CharacterParser getInstance() {
        return instance;
    }

    public String getSelling(String chs) {
        try {
            return PinyinHelper.convertToPinyinString(chs, "", PinyinFormat.WITHOUT_TONE);
        } catch (Exception e) {
            return chs;
        }
    }
}
