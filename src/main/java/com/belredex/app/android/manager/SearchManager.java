/*
 * Wraps the search endpoints: hot words, results for a query, and two reports, one for a searched
 * word and one for a clicked item. Each method builds its URL from Config.API_FULUGOU and an
 * ApiConstants path, logs it, and fills a request with the member id from LoginUtil. It then sends
 * the request through AsyncTaskCommManager.httpGet with a null third argument, so replies arrive
 * as the String passed to CallBack.onSuccess. None of the methods keeps state between calls.
 */
package com.belredex.app.android.manager;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.request.Search_GetResultByWordsRequest;
import com.belredex.app.android.request.Search_ReportByClickoneRequest;
import com.belredex.app.android.request.Search_ReportByWordRequest;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

public class SearchManager {

    //从服务器获取热词
    public static void getHotWords(AsyncTaskCommManager.CallBack callBack) {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getHotWords;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getHotWords.replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        AsyncTaskCommRequest request = new AsyncTaskCommRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.logInfo = new LogInfo();
        // log_time is the current System.currentTimeMillis() value written as a decimal string,
        // set fresh on each call.
        request.logInfo.log_time = System.currentTimeMillis() + "";
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    public static void getResultByWords(String searchString, AsyncTaskCommManager.CallBack callBack) {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getResultByWords;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getResultByWords.replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        Search_GetResultByWordsRequest request = new Search_GetResultByWordsRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.searchString = searchString;
        // IMEI is read twice, once for the request and once for the log line, so the two reads are
        // separate calls to Util.getIMEI.
        request.diviceId = Util.getIMEI(FuluApplication.getContext());
        Log.i("fulu", "diviceId:" + Util.getIMEI(FuluApplication.getContext()));
        // platformCode is the fixed string "0", and version comes from Util.getVersion() rather
        // than the getVersionName() used in other managers.
        request.platformCode = "0";
        request.edition = Config.getVersionTypeName();
        request.version = Util.getVersion();
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis() + "";
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    public static void reportByWord(String searchString, AsyncTaskCommManager.CallBack callBack) {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.reportByWord;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.reportByWord.replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        // Only mid and the search string are sent; unlike the two methods above, no LogInfo or
        // version fields are attached.
        Search_ReportByWordRequest request = new Search_ReportByWordRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.searchString = searchString;

        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    public static void reportByClickone(String sequence, AsyncTaskCommManager.CallBack callBack) {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.reportByClickone;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.reportByClickone.replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        // Like reportByWord, this sends only mid and the sequence, with no LogInfo.
        Search_ReportByClickoneRequest request = new Search_ReportByClickoneRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.sequence = sequence;

        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }
}
