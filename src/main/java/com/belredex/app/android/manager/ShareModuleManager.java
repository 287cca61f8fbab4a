package com.belredex.app.android.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.ShareModule_GetShareJiangliRequest;
import com.belredex.app.android.utils.ShareUtils;
import com.belredex.app.tools.CommDialogManager;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 支付成功后的红包分享
 */
public class ShareModuleManager {

    /**
     * 红包分享弹窗
     *
     * @param rewardsPoints  1-有积分和奖券、2-只有积分、3-只有奖券、4-无积分，无奖券
     * @param rewardsCoupons 返奖券数量
     */
    public static void showRedenvelopesShareDialog(final Context context, View rootView, final String shareUrl,
                                                   final String shareContent, final String shareTitle,
                                                   String rewardsPoints, String rewardsCoupons) {
        final Dialog dialog = CommDialogManager.redenvelopesShareDialog(context);
        ((TextView) dialog.findViewById(R.id.tv_redenvelopes_title)).setText(shareTitle);
        ((TextView) dialog.findViewById(R.id.tv_redenvelopes_content)).setText(shareContent);
        String rewards = "";
        if ("1".equals(rewardsPoints) || "3".equals(rewardsPoints)) {
            rewards = "分享可得" + rewardsCoupons + "张奖券";
        }
        ((TextView) dialog.findViewById(R.id.tv_redenvelopes_rewards)).setText(rewards);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.tv_redenvelopes_wechat) {
                    ShareUtils.showShare(context, Wechat.NAME, false, shareUrl, shareContent, shareTitle, null);
                } else if (id == R.id.tv_redenvelopes_qq) {
                    ShareUtils.showShare(context, QQ.NAME, false, shareUrl, shareContent, shareTitle, null);
                }
            }
        };
        dialog.findViewById(R.id.tv_redenvelopes_wechat).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_redenvelopes_qq).setOnClickListener(listener);
        dialog.findViewById(R.id.iv_redenvelopes_close).setOnClickListener(listener);
    }

    /**
     * 分享后领取奖励（回复：Base64 的 CommonResponse）
     */
    public static void getShareJiangli(Context context, String orderId, String shareId, AsyncTaskCommManager.CallBack callBack) {
        ShareModule_GetShareJiangliRequest request = new ShareModule_GetShareJiangliRequest();
        request.orderId = orderId;
        request.shareId = shareId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getShareJiangli, request, null, callBack);
    }
}
