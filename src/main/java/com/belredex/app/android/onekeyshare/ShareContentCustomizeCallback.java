package com.belredex.app.android.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享内容编辑回调接口，将更新后的平台不识别的参数放入ShareParams中 */
public interface ShareContentCustomizeCallback {
	/** 当用户编辑分享内容时调用 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
