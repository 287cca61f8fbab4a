package com.belredex.app.android.utils;

/** Chinese text to pinyin for the goods index (the same conversion as CitySelect_CharacterParser). */
public class Goodshelf5_CharacterParser extends CitySelect_CharacterParser {

    private static final Goodshelf5_CharacterParser instance = new Goodshelf5_CharacterParser();

    public static Goodshelf5_CharacterParser getInstance() {
        return instance;
    }
}
