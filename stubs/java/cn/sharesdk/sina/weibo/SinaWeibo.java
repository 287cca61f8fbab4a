// Stand-in for ShareSDK SinaWeibo: the platform name used with ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
