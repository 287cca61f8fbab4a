// Stand-in for DCloud IWebview: a web view of a web app.
package io.dcloud.common.DHInterface;

public interface IWebview {
    IApp obtainApp();
}
