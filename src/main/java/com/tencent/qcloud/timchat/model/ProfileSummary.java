package com.tencent.qcloud.timchat.model;

import android.content.Context;

/**
 * 资料概要: what a list row of a user shows and does.
 */
public interface ProfileSummary {

    int getAvatarRes();

    String getAvatarUrl();

    String getName();

    String getDescription();

    String getIdentify();

    void onClick(Context context);
}
