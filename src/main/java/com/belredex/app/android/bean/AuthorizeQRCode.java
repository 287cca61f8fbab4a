/*
 * Holds a share address alongside the authorization QR-code fields.
 */
package com.belredex.app.android.bean;

public class AuthorizeQRCode {
    public String qrCodeUrl;//授权二维码的网页链接
    public String uuid;//用户唯一标识
    public String appName;//授权的应用名称
    public String shareQrCodeUrl;
}
