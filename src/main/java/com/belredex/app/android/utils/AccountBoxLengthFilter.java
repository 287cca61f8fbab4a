package com.belredex.app.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits an input to a length in which a Chinese (non-ASCII) character counts twice; input beyond
 * the limit is cut off.
 */
public class AccountBoxLengthFilter implements InputFilter {

    private final int maxLength;

    public AccountBoxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    private static int weight(char c) {
        return c > 127 ? 2 : 1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = 0;
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) {
                kept += weight(dest.charAt(i));
            }
        }
        int room = maxLength - kept;
        int i = start;
        for (; i < end; i++) {
            room -= weight(source.charAt(i));
            if (room < 0) {
                break;
            }
        }
        return i == end ? null : source.subSequence(start, i);
    }
}
