// Stand-in for DCloud IOnCreateSplashView: creates and closes a web app's splash view.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {
    Object onCreateSplash(Context context);

    void onCloseSplash();
}
