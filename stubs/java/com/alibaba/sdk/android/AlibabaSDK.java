// Stand-in for Alibaba TAE AlibabaSDK: hands out the sign-in and trade services of this stand-in.
package com.alibaba.sdk.android;

public class AlibabaSDK {
    public static <T> T getService(Class<T> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
