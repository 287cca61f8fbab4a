package com.belredex.app.android.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * 一键分享：收集分享内容后交给 OnekeyShareThemeImpl 显示（未指定平台时先选平台）
 */
public class OnekeyShare {

    private final OnekeyShareThemeImpl impl = new OnekeyShareThemeImpl();

    public void setText(String text) {
        impl.shareParams.put("text", text);
    }

    public void setTitle(String title) {
        impl.shareParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        impl.shareParams.put("titleUrl", titleUrl);
    }

    public void setUrl(String url) {
        impl.shareParams.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        impl.shareParams.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        impl.shareParams.put("imagePath", imagePath);
    }

    public void setComment(String comment) {
        impl.shareParams.put("comment", comment);
    }

    public void setSite(String site) {
        impl.shareParams.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        impl.shareParams.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        impl.shareParams.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        impl.shareParams.put("venueDescription", venueDescription);
    }

    /** true 时不显示编辑页，直接分享 */
    public void setSilent(boolean silent) {
        impl.silent = silent;
    }

    public void setPlatform(String platform) {
        impl.platform = platform;
    }

    /** 以对话框形式显示 */
    public void setDialogMode() {
        impl.dialogMode = true;
    }

    public void disableSSOWhenAuthorize() {
        impl.disableSSO = true;
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        CustomerLogo customerLogo = new CustomerLogo();
        customerLogo.logo = logo;
        customerLogo.label = label;
        customerLogo.listener = listener;
        impl.customerLogos.add(customerLogo);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        impl.customizeCallback = callback;
    }

    public void show(Context context) {
        impl.show(context);
    }
}
