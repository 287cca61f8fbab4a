package com.belredex.app.android.manager;

/** The result callback of the newer order and flow-goods loops. */
public class NewLoopRequestManager {

    public interface OnLoopRequestListener {
        void onResult(String result);
    }
}
