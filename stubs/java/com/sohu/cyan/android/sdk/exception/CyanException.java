// Stand-in for Sohu Changyan CyanException: why a Changyan request failed.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    public CyanException(String message) {
        super(message);
    }
}
