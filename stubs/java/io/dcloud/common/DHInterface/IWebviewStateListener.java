// Stand-in for DCloud IWebviewStateListener: told of web-view state changes (type -1: ready).
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    Object onCallBack(int type, Object args);
}
