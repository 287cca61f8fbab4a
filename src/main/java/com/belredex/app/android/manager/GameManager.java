package com.belredex.app.android.manager;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.GameDetailRequest;
import com.belredex.app.android.request.GameListRequest;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;
import com.belredex.app.tools.Log;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 游戏相关的服务器接口交互
 */
public class GameManager {


    /**
     * 从服务器获取游戏列表
     */
    public static String getGameList(Context context,int pageNum, int pageSize) {

        String mid	= LoginUtil.getMid(context);
        String YzmKey 	= LoginUtil.getCurrentKey(context);
        String strResult = "";
        String submitUrl="";
        if(Config.curVersion == Config.IS_ALPHA){
            submitUrl = Config.API_FULUGOU+ApiConstants.serverPath_GamList;
        }
        else{
            submitUrl = Config.API_FULUGOU+ApiConstants.serverPath_GamList.replace( "", "");
        }

        GameListRequest gameListRequest = new GameListRequest(""+mid, ""+pageNum, ""+pageSize);
        String requestDate = new Gson().toJson(gameListRequest, GameListRequest.class);
        String allstr = requestDate + YzmKey;
        String sign = MD5.getMessageDigest(allstr.getBytes());
        String requestApi = Base64.encodeToString(requestDate.getBytes(), Base64.DEFAULT).replace("\n","");
        submitUrl += "?reqData=" + Uri.encode(requestApi) + "&sign=" + sign;
        Log.i("test",submitUrl);
        HttpGet httpRequest = new HttpGet(submitUrl);

        try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            if(httpResponse.getStatusLine().getStatusCode()==200){
                strResult = EntityUtils.toString(httpResponse.getEntity());
            }
        }
        catch (Exception e) {
        }
        return strResult;
    }

    /**
     * 从服务器获取游戏详情
     */
    public static String getGameDetailInfo(Context context, int gameId) {
        String mid 	= LoginUtil.getMid(context);
        String YzmKey 	= LoginUtil.getCurrentKey(context);
        String strResult = "";
        String submitUrl="";
        if(Config.curVersion == Config.IS_ALPHA){
            submitUrl = Config.API_FULUGOU+ApiConstants.serverPath_GamDetail;
        }
        else{
            submitUrl = Config.API_FULUGOU+ApiConstants.serverPath_GamDetail.replace("", "");
        }

        GameDetailRequest gameDetailRequest = new GameDetailRequest(""+mid, gameId+"");
        String requestDate = new Gson().toJson(gameDetailRequest, GameDetailRequest.class);
        String allstr = requestDate + YzmKey;
        String sign = MD5.getMessageDigest(allstr.getBytes());
        String requestApi = Base64.encodeToString(requestDate.getBytes(), Base64.DEFAULT).replace("\n","");
        submitUrl += "?reqData=" + Uri.encode(requestApi) + "&sign=" + sign;
        HttpGet httpRequest = new HttpGet(submitUrl);

        try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            if(httpResponse.getStatusLine().getStatusCode()==200){
                strResult = EntityUtils.toString(httpResponse.getEntity());
            }
        }
        catch (Exception e) {
        }
        return strResult;

    }

    public static void addDownLoadCount(Context context,int gameId){
        String mid 	= LoginUtil.getMid(context);
        String YzmKey 	= LoginUtil.getCurrentKey(context);
        String submitUrl="";
        if(Config.curVersion == Config.IS_ALPHA){
            submitUrl = Config.API_FULUGOU+ApiConstants.serverPath_addDownLoadCount;
        }
        else{
            submitUrl = Config.API_FULUGOU+ApiConstants.serverPath_addDownLoadCount.replace("", "");
        }

        GameDetailRequest gameDetailRequest = new GameDetailRequest(""+mid, gameId+"");
        String requestDate = new Gson().toJson(gameDetailRequest, GameDetailRequest.class);
        String allstr = requestDate + YzmKey;
        String sign = MD5.getMessageDigest(allstr.getBytes());
        String requestApi = Base64.encodeToString(requestDate.getBytes(), Base64.DEFAULT).replace("\n","");
        submitUrl += "?reqData=" + Uri.encode(requestApi) + "&sign=" + sign;
        HttpGet httpRequest = new HttpGet(submitUrl);

        try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            httpResponse.getStatusLine().getStatusCode();

        }
        catch (Exception e) {
        }
    }


    /**
     * 删除本地已下载的游戏文件
     */
    public static void deleteGameFile(String filepath){

        File file = new File(filepath);
        if(file.exists()){
            file.delete();
        }
    }


}
