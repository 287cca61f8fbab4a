package com.belredex.app.android.manager;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.AdCallbackRequest;
import com.belredex.app.android.request.CreditChangeRequest;
import com.belredex.app.android.request.GameInfo1_GameDataSearchRequest;
import com.belredex.app.android.request.GameInfo1_GameHomeDataRequest;
import com.belredex.app.android.request.GameInfo1_GameSubscibeDataRequest;
import com.belredex.app.android.request.GameInfo1_NewsDetailRequest;
import com.belredex.app.android.request.GameInfo1_ReportSbRequest;
import com.belredex.app.android.request.GameInfo1_ZxSearchRequest;
import com.belredex.app.android.request.GetColumnListRequest;
import com.belredex.app.android.request.GetDetailPageAdRequest;
import com.belredex.app.android.request.GetInformationDetailRequest;
import com.belredex.app.android.request.GetInformationListRequest;
import com.belredex.app.android.request.GetQuestionListRequest;
import com.belredex.app.android.request.SearchInformationListRequest;
import com.belredex.app.android.request.SendAwardRequest;
import com.belredex.app.android.request.SendUserPhoneInfoRequest;
import com.belredex.app.android.request.SubmitAlipayAccountRequest;
import com.belredex.app.android.request.SubmitCashInfoRequest;
import com.belredex.app.android.request.SubmitCodeRequest;
import com.belredex.app.android.request.ZiXunGetBannerListRequest;
import com.belredex.app.android.response.CheckAccountSaveResponse;
import com.belredex.app.android.response.GameInfo1_GetHomeDataResponse;
import com.belredex.app.android.response.GameInfo1_GetSearchDataResponse;
import com.belredex.app.android.response.GameInfoNewsDetailResponse;
import com.belredex.app.android.response.GetAccountInfoResponse;
import com.belredex.app.android.response.GetAlipayAccountResponse;
import com.belredex.app.android.response.GetColumnListResponce;
import com.belredex.app.android.response.GetDetailPageAdResponse;
import com.belredex.app.android.response.GetFriendListResponse;
import com.belredex.app.android.response.GetGoldListResponse;
import com.belredex.app.android.response.GetQuestionListResponse;
import com.belredex.app.android.response.GetShareUrlResponse;
import com.belredex.app.android.response.GetSmallMoneyListResponse;
import com.belredex.app.android.response.GoldHomeResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.SendAwardResponse;
import com.belredex.app.android.response.SubmitCodeResponse;
import com.belredex.app.android.response.TaskHomeResponse;
import com.belredex.app.android.response.ZiXunGetBannerListResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.util.List;

public class GameInfo1Manager {

    public static void gameHomeData(Context context, final AsyncTaskCommManager.CallBack callBack){
        String urlString = Config.API_FULUGOU + "gameMsgApi/gameHomeData";
        Log.i("fulu_game", "urlString :" + urlString);
        GameInfo1_GameHomeDataRequest request = new GameInfo1_GameHomeDataRequest();
        request.mid = LoginUtil.getMid(context);
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    public static void newsSearch(Context context,String searchwords,String pageSize,String currentPage, final AsyncTaskCommManager.CallBack callBack){
        String urlString ="";
        if (Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + "gameMsgApi/newsSearch";
        }else {
            urlString = Config.API_FULUGOU + "gameMsgApi/newsSearch".replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        GameInfo1_ZxSearchRequest request = new GameInfo1_ZxSearchRequest();
        request.mid = LoginUtil.getMid(context);
        request.searchWords=searchwords;
        request.pageSize=pageSize;
        request.currentPage=currentPage;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    public static void subscibeAdd(Context context, String catalogId,String flag,final AsyncTaskCommManager.CallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameMsgApi/subscibeaAdd";
        Log.i("fulu_game", "urlString :" + urlString);
        GameInfo1_GameSubscibeDataRequest request = new GameInfo1_GameSubscibeDataRequest();
        request.mid = LoginUtil.getMid(context);
        request.catalogId =catalogId;
        request.flag = flag;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    public static void gameDataSearch(Context context,String searchWords,int pageSize,int currentPage,AsyncTaskCommManager.CallBack callBack){

        String urlString = Config.API_FULUGOU + "gameMsgApi/gameDataSearch";
        Log.i("fulu_game", "urlString :" + urlString);
        GameInfo1_GameDataSearchRequest request = new GameInfo1_GameDataSearchRequest();
        request.mid = LoginUtil.getMid(context);
        request.searchWords=searchWords;
        request.pageSize=String.valueOf(pageSize);
        request.currentPage=String.valueOf(currentPage);
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    public static void newsDetail(Context context, String id,final AsyncTaskCommManager.CallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameMsgApi/newDetail";
        Log.i("fulu_game", "urlString :" + urlString);
        GameInfo1_NewsDetailRequest request = new GameInfo1_NewsDetailRequest();
        request.mid = LoginUtil.getMid(context);
        request.infoID = String.valueOf(id);
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    /**举报*/
    public static void reportSb(Context context,String infoType,String telphone,String typeCode,String infoID,final AsyncTaskCommManager.CallBack callBack){

        String urlString = Config.API_FULUGOU + "gameMsgApi/reportSb";
        Log.i("fulu_game", "urlString :" + urlString);
        GameInfo1_ReportSbRequest request = new GameInfo1_ReportSbRequest();
        request.mid = LoginUtil.getMid(context);
        request.infoType=infoType;
        request.telphone=telphone;
        request.typeCode=typeCode;
        request.infoID=infoID;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    /**获取栏目列表*/
    public static void getColumnList(Context context,String pageSize,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getColumnList";
        GetColumnListRequest request = new GetColumnListRequest();
        request.pageSize=pageSize;

        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetColumnListResponce.class, callBack);
    }

    /**获取资讯列表*/
    public static void getInformationDetailV3(Context context,String columnId,String pageSize,String id,String slide,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getInformationList";
        GetInformationListRequest request = new GetInformationListRequest();
        request.columnId = columnId;
        request.pageSize = pageSize;
        request.slide = slide;
        request.id = id;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GameInfo1_GetHomeDataResponse.class, callBack);
    }

    /**获取资讯详情*/
    public static void getInformationDetail(Context context,String infoId,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getInformationDetailV3";
        GetInformationDetailRequest request = new GetInformationDetailRequest();
        request.infoId=infoId;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request,GameInfoNewsDetailResponse.class,callBack);
    }

    /**资讯搜索*/
    public static void searchInformationList(Context context,String searchWords,String pageSize,String currentPage,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/searchInformationList";
        SearchInformationListRequest request = new SearchInformationListRequest();
        request.searchWords=searchWords;
        request.pageSize=pageSize;
        request.currentPage=currentPage;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request,GameInfo1_GetSearchDataResponse.class,callBack);
    }

    /**获取Banner列表*/
    public static void getBannerList(Context context,String columnId,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU+"gameInformation/getBannerList";
        ZiXunGetBannerListRequest request = new ZiXunGetBannerListRequest();
        request.systemName = "android";
        request.columnId = columnId;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, ZiXunGetBannerListResponse.class, callBack);
    }

    /**广告回调*/
    public static void adCallback(Context context,String adId,String pushResultType,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/adCallback";
        AdCallbackRequest request = new AdCallbackRequest();
        request.adId=adId;
        request.pushResultType=pushResultType;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request,OKHttpBaseRespnse.class,callBack);
    }

    /**获取金币首页数据*/
    public static void goldHome(Context context,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/goldHome";
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,null, GoldHomeResponse.class,callBack);
    }

    /**获取任务首页数据*/
    public static void taskHome(Context context,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/taskHome";
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,null, TaskHomeResponse.class,callBack);
    }

    /**获取问题列表*/
    public static void getQuestionList(Context context,String pageSize,String currentPage,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getQuestionList";
        GetQuestionListRequest request = new GetQuestionListRequest();
        request.pageSize = pageSize;
        request.currentPage = currentPage;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, GetQuestionListResponse.class,callBack);
    }

    /**提交用户输入的码*/
    public static void submitCode(Context context,String usercode,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/submitCode";
        SubmitCodeRequest  request = new SubmitCodeRequest();
        request.code = usercode;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, SubmitCodeResponse.class,callBack);
    }

    /**获取金币列表*/
    public static void getGoldList(Context context,String pageSize,String currentPage,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getGoldList";
        GetQuestionListRequest request = new GetQuestionListRequest();
        request.pageSize = pageSize;
        request.currentPage = currentPage;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, GetGoldListResponse.class,callBack);
    }
    /**获取小钱列表*/
    public static void getSmallMoneyList(Context context,String pageSize,String currentPage,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getSmallMoneyList";
        GetQuestionListRequest request = new GetQuestionListRequest();
        request.pageSize = pageSize;
        request.currentPage = currentPage;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, GetSmallMoneyListResponse.class,callBack);
    }

    /**获取账户信息*/
    public static void getAccountInfo(Context context,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getAccountInfo";
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,null, GetAccountInfoResponse.class,callBack);
    }

    /**获取支付宝信息*/
    public static void getAlipayAccount(Context context,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getAlipayAccount";
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,null, GetAlipayAccountResponse.class,callBack);
    }
    /**提交支付宝账户*/
    public static void submitAlipayAccount(Context context,String money,String loginId,String realName,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/submitAlipayAccount";
        SubmitAlipayAccountRequest request = new SubmitAlipayAccountRequest();
        request.amount = money;
        request.account = loginId;
        request.name = realName;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, OKHttpBaseRespnse.class,callBack);
    }

    /**获取提现码*/
    public static void getCashCode(Context context,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getCashCode";
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,null, OKHttpBaseRespnse.class,callBack);
    }

    /**提交提现申请*/
    public static void submitCashInfo(Context context,String amount,String code,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/submitCashInfo";
        SubmitCashInfoRequest request = new SubmitCashInfoRequest();
        request.amount = amount;
        request.code = code;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, OKHttpBaseRespnse.class,callBack);
    }

    /**用户信息上传*/
    public static void sendUserPhoneInfo(Context context,  final AsyncTaskCommManager.OKHttpCallBack callBack) {
        int simCount = 0;
        try {
            if (Build.VERSION.SDK_INT >= 22)
                simCount = SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
        }catch (Exception e){
            e.printStackTrace();
        }

        String simNumber = simCount + "";

        List<String> list = Util.getAppList(context);
        String contactNumber = "0";
        if(FuluApplication.contactsInfo!=null) {
            contactNumber = FuluApplication.contactsInfo.size()+"";
        }
        String urlString = Config.API_FULUGOU + "gameInformation/sendUserPhoneInfo";
        SendUserPhoneInfoRequest request = new SendUserPhoneInfoRequest();
        request.simNumber = simNumber;
        request.contactNumber = contactNumber;
        request.appList = list;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, OKHttpBaseRespnse.class,callBack);
    }

    /**获取分享网址*/
    public static void getShareUrl(Context context,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getShareUrl";
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,null, GetShareUrlResponse.class,callBack);
    }

    /**获取详情页的广告*/
    public static void getDetailPageAd(Context context,String columnId,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getDetailPageAd";
        GetDetailPageAdRequest request = new GetDetailPageAdRequest();
        request.columnId = columnId;
        request.systemName = "android";
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, GetDetailPageAdResponse.class,callBack);
    }

    /**获取好友列表*/
    public static void getFriendList(Context context,String pageSize,String currentPage,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/getFriendList";
        GetQuestionListRequest request = new GetQuestionListRequest();
        request.pageSize = pageSize;
        request.currentPage = currentPage;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, GetFriendListResponse.class,callBack);
    }

    /**检查账户保存状态*/
    public static void checkAccountSave(Context context,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/checkAccountSave";
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,null, CheckAccountSaveResponse.class,callBack);
    }

    public static void sendAward(Context context, String type, String typeValue, final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/sendAward";
        SendAwardRequest request = new SendAwardRequest();
        request.type = type;
        request.infoId = typeValue;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, SendAwardResponse.class,callBack);
    }

    /**积分变更*/
    public static void creditChange(Context context, String type,final AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "gameInformation/sendAward";
        CreditChangeRequest request = new CreditChangeRequest();
        request.type = type;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request, SendAwardResponse.class,callBack);
    }
}
