/*
 * Reports that the user viewed an item by sending typeCode, objectId and client details to the
 * maintainUserActive/saveBrowseRecord endpoint through AsyncTaskCommManager.okHttpBase64Get. The
 * outcome is only logged: code "10000" counts as success, every other outcome goes to onFailure,
 * and nothing is returned to the caller.
 */
package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.Live1SaveBrowseRecordRequest;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.Props1GameAgentIndexResponse;
import com.belredex.app.android.utils.Util;
import com.litesuits.android.log.Log;

/**维活工程管理*/
public class Live1Manager {

    /**记录商品浏览记录*/
    public static void saveBrowseRecord(final Context context, final String typeCode, final String objectId){
        String url = Config.API_FULUGOU + "maintainUserActive/saveBrowseRecord";
        Log.i("fulu_live", "urlString :" + url);
        Live1SaveBrowseRecordRequest request = new Live1SaveBrowseRecordRequest();

        request.typeCode = typeCode;
        request.objectId = objectId;
        request.systemCode = "1";//登录类型。固定上传1
        request.version = Util.getVersionName();//客户端版本
        request.edition = Config.getVersionTypeName();//客户端平台
        // The ip comes from a new LogInfo instance each time.
        request.ipAddress = new LogInfo().ip;//客户端ip

        AsyncTaskCommManager.okHttpBase64Get(context, url, request, Props1GameAgentIndexResponse.class, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse response) {
                // A null response or any code other than "10000" is passed to onFailure, which
                // logs msg only when a response exists.
                if(response != null && "10000".equals(response.code)){
                    Log.i("fulu_live", "维活工程1期商品浏览记录成功：typeCode: " + typeCode + ", objectId: " + objectId);
                }else{
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse response) {
                if(response != null){
                    Log.i("fulu_live", "维活工程1期商品浏览记录失败：typeCode: " + typeCode + ", objectId: " + objectId + ", msg: " +response.msg);
                }
            }
        });

    }
}
