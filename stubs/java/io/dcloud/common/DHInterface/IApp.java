// Stand-in for DCloud IApp: a running web app, its root view and its life-cycle listener.
package io.dcloud.common.DHInterface;

public interface IApp {
    IWebAppRootView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);

    interface IAppStatusListener {
        boolean onStop();

        void onStart();

        void onPause(IApp oldApp, IApp newApp);
    }
}
