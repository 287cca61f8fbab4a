// Stand-in for DCloud's web-app root view: gives the view a web app draws in.
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {
    View obtainMainView();
}
