// Stand-in for ShareSDK PlatformDb: the stored account of a platform; empty, since no account is authorised here.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }
}
