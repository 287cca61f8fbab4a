// Stand-in for iFlytek InitListener: told the recognizer's init code.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
