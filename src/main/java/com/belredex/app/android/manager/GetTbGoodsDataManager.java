package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.BaseLoopSubmitResponseData;
import com.belredex.app.android.domain.OrderTestData;
import com.belredex.app.android.response.BaseLoopSubmitResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.utils.LoginUtil;

public class GetTbGoodsDataManager {
    private String submitURL;

    public static AdapterView.OnItemClickListener itemClickListener;

    /**
     * Static, so this value is shared by every instance.
     */
    private static int loopCount = 0;

    private OnFinishListener pListener;
    /**
     * Receives the result of the submit.
     */
    public interface OnFinishListener {
        void onSuccess(BaseLoopSubmitResponseData responseData);

        void onFail();
    }

    private OrderTestData data;
    private Context context;

    /**
     * Starts fetching the Taobao goods of one goods id at once ("shentejia/getTbGoodsData", the
     * F Base64 form). Each round the server either names a page to request (its answer and cookies
     * go back in the next round) or ends with end "1" (or no url); its count of goods found that
     * round goes to itemClickListener as the position.
     */
    public GetTbGoodsDataManager(Context context, int goodsId, OnFinishListener listener,
                                 AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.pListener = listener;
        GetTbGoodsDataManager.itemClickListener = itemClickListener;
        data = new OrderTestData();
        data.mkey = LoginUtil.getCurrentKey(context);
        data.goodsId = "" + goodsId;
        submitURL = Config.API_FULUGOU + "shentejia/getTbGoodsData";
        loopCount = 0;
        submit();
    }

    private void submit() {
        data.t = "" + loopCount++;
        AsyncTaskCommManager.okHttpBase64Get(context, submitURL, data, BaseLoopSubmitResponse.class,
                new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onSuccess(OKHttpBaseRespnse message) {
                        final BaseLoopSubmitResponseData reply = ((BaseLoopSubmitResponse) message).data;
                        if (reply == null) {
                            pListener.onFail();
                            return;
                        }
                        if (itemClickListener != null && !TextUtils.isEmpty(reply.count)) {
                            itemClickListener.onItemClick(null, null, Integer.parseInt(reply.count), 0);
                        }
                        if ("1".equals(reply.end) || TextUtils.isEmpty(reply.url)) {
                            pListener.onSuccess(reply);
                            return;
                        }
                        new LoopSubmit(context, reply.url, reply.postData, reply.cookie, new LoopSubmit.OnLoopSubmitListener() {
                            @Override
                            public void onSuccess(String response, String cookie) {
                                data.step = reply.step;
                                data.fid = reply.fid;
                                data.time = reply.time;
                                data.pageIndex = reply.pageIndex;
                                data.response = "1".equals(reply.needResponse) ? response : null;
                                data.cookie = "1".equals(reply.needCookie) ? cookie : null;
                                submit();
                            }

                            @Override
                            public void onFail(String msg) {
                                pListener.onFail();
                            }
                        });
                    }

                    @Override
                    public void onFailure(OKHttpBaseRespnse message) {
                        pListener.onFail();
                    }
                });
    }
}
