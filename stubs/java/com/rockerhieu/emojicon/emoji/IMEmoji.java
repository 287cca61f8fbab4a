// Stand-in for emojicon IMEmoji: the 189 emoji of the comment emoji keyboard (faces U+1F600..1F64F, then U+1F442..1F4AE).
package com.rockerhieu.emojicon.emoji;

public class IMEmoji {
    public static final Emojicon[] DATA = new Emojicon[189];

    static {
        int i = 0;
        for (int c = 0x1F600; c <= 0x1F64F; c++) DATA[i++] = Emojicon.fromCodePoint(c);
        for (int c = 0x1F442; i < DATA.length; c++) DATA[i++] = Emojicon.fromCodePoint(c);
    }
}
