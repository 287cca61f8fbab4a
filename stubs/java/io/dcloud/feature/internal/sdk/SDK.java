// Stand-in for DCloud SDK: no web-app runtime runs here, so a started web app is an empty view that never loads.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebAppRootView;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {
    public static void initSDK(ICore core) {
    }

    public static void requestAllFeature() {
    }

    public static IApp startWebApp(Activity activity, String appBasePath, String args,
            IWebviewStateListener listener, IOnCreateSplashView splashView) {
        final View mainView = new FrameLayout(activity);
        return new IApp() {
            public IWebAppRootView obtainWebAppRootView() {
                return new IWebAppRootView() {
                    public View obtainMainView() {
                        return mainView;
                    }
                };
            }

            public void setIAppStatusListener(IAppStatusListener l) {
            }
        };
    }
}
