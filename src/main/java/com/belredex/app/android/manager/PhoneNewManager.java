package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.PhoneLoopData;
import com.belredex.app.android.request.PhoneGoodsRequest;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.PhoneLoopResponse;
import com.belredex.app.android.utils.LoginUtil;

/**
 * 按手机号取话费货品，创建即请求
 */
public class PhoneNewManager {

    public interface OnFinishListener {
        void onSuccess(PhoneLoopData data);

        void onFail();
    }

    public PhoneNewManager(Context context, String phoneNo, final OnFinishListener listener) {
        PhoneGoodsRequest request = new PhoneGoodsRequest();
        request.mid = LoginUtil.getMid(context);
        request.mkey = LoginUtil.getCurrentKey(context);
        request.phoneNo = phoneNo;
        BaseHttpManager.postWithBase64(context, Config.API_PUBLIC + "order/GetPhoneGoods/", request,
                PhoneLoopResponse.class, false, new BaseHttpManager.ApiCallListener() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        PhoneLoopResponse phoneResponse = (PhoneLoopResponse) response;
                        if (phoneResponse.data != null) {
                            listener.onSuccess(phoneResponse.data);
                        } else {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        listener.onFail();
                    }
                });
    }
}
