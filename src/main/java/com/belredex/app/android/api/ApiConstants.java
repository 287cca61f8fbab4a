/*
 * Holds the relative request paths and on-device directory paths that the app's networking code
 * refers to, as static String fields with no methods. Most server paths take the form
 * "module/action". Versioned actions sit side by side as separate fields, e.g. toPayPageInfoV2
 * through toPayPageInfoV13, so each caller picks its version by the field it reads. Fields
 * declared final are compile-time constants that the compiler copies into calling classes, while
 * the non-final ones are read at run time and can be reassigned by any code in the process. No
 * field contains a scheme or host, so every server path has to be joined to a base address
 * somewhere else.
 */
package com.belredex.app.android.api;

/**
 * Every member is public static and reached through the class name; the implicit default
 * constructor allows an instance, but an instance gives access to nothing extra.
 */
public class ApiConstants
{
    
    /**
     * Names a directory on the device's shared storage rather than a server action, so unlike most
     * entries it is an absolute path. Being non-final, it keeps this value only until some code
     * assigns to it.
     */
    public static String gameFilePath = "/sdcard/fulu/game";
    /**
     * The three gameCenter paths each repeat the module prefix in full, and no shared prefix field
     * exists, so renaming the module on the server means editing every string that starts with it.
     */
    public static String serverPath_GamList = "gameCenter/getGameList";
    public static String serverPath_GamDetail = "gameCenter/getGameDetail";
    public static String serverPath_addDownLoadCount = "gameCenter/addDownLoadCount";
    
    /**
     * Sits under the same parent directory as gameFilePath, so both share the "/sdcard/fulu" root
     * and would both move if that root changed.
     */
    public static String updateFilePath = "/sdcard/fulu/update";
    /**
     * Unlike the "module/action" entries, this one starts and ends with a slash, as do GET_POINTS,
     * InsertPingOrderV4 to V7, reorderPingOrder and fuluLoginV1. Code that joins paths to a base
     * therefore sees two shapes: a base ending in "/" plus "/Interface/" produces a double slash
     * unless one of them is trimmed.
     */
    public static final String Interface = "/Interface/";
    
    public static final String GET_POINTS = "/GetPoints/";
    //会员服务地址
    public static String getMyMemberInfos = "memberServiceApi/myMemberInfos";
    /**
     * Holds the same path as getMyMemberInfos. Until one of these non-final fields is reassigned,
     * reading either one sends the same request.
     */
    public static String getMyMemberInfos_Beta = "memberServiceApi/myMemberInfos";
    public static String validatePermission = "memberServiceApi/validatePermission";
    /**
     * Unlike its non-final neighbours, this is a compile-time constant, so the literal is copied
     * into each class that uses it; a changed value reaches only those classes that are
     * recompiled.
     */
    public static final String getMemberCenterData = "transplant/getMemberCenterData";
    
    /**
     * The TBWT order paths carry their version inside the action name (V1), as flowOrderV1 and
     * mobilegoodsFlowV1 below do. Moving to a later server version means adding or editing a
     * string rather than passing a parameter.
     */
    public static String getOil = "TBWT/oilOrderV1";
    public static String getNetwork = "TBWT/networkOrderV1";
    public static String getFixline = "TBWT/fixLineOrderV1";
    
    public static String flowOrderV1 = "TBWT/flowOrderV1";
    public static String mobilegoodsFlowV1 = "TBWT/mobilegoodsFlowV1";
    
    /**
     * Both statistics actions live in the myOrder module, next to the order-list paths below, and
     * share no field with them beyond the module prefix.
     */
    public static String getOrderAmountList = "myOrder/getOrderAmountList";
    public static String getCardCountOfDayList = "myOrder/getCardCountOfDayList";
    
    public static final String getAlipayAccount = "gameInformation/getAlipayAccount";

    /**
     * These unversioned myOrder paths coexist with the V2/V3 variants further down (orderListV2,
     * getOrderDetailV2, delOrderV2). Nothing here links an old field to its replacement, so each
     * caller decides which one it sends.
     */
    public static String orderList= "myOrder/orderList";
    public static String getAllRecGoodsList= "myOrder/getAllRecGoodsList";
    public static String getRecOrderDetail= "myOrder/getRecOrderDetail";
    public static String deleteOrder= "myOrder/deleteOrder";
    public static String getOrderDetail= "myOrder/getOrderDetail";
    public static String getOrderCountList= "myOrder/getOrderCountList";
    public static String hisOrderList= "myOrder/hisOrderList";

    
    
    /**
     * Across the gameInformation block, from getAlipayAccount through sendUserPhoneInfo, each
     * field is final and its name matches the action segment of its value, so a request path seen
     * in a log leads straight to the field.
     */
    public static final String getSmallMoneyList="gameInformation/getSmallMoneyList";
    public static final String getGoldList="gameInformation/getGoldList";
    public static final String goldHome="gameInformation/goldHome";
    public static final String getCashCode="gameInformation/getCashCode";
    public static final String checkAccountSave = "gameInformation/checkAccountSave";
    public static final String getInformationList="gameInformation/getInformationList";
    public static final String getShareUrl="gameInformation/getShareUrl";
    public static final String getInformationDetail="gameInformation/getInformationDetail";
    public static final String getInformationDetailV3="gameInformation/getInformationDetailV3";
    public static final String getAccountInfo="gameInformation/getAccountInfo";
    public static final String getDetailPageAd="gameInformation/getDetailPageAd";
    public static final String getFriendList="gameInformation/getFriendList";
    public static final String submitCode="gameInformation/submitCode";
    public static final String sendAward="gameInformation/sendAward";
    public static final String taskHome="gameInformation/taskHome";
    public static final String getQuestionList="gameInformation/getQuestionList";
    public static final String searchInformationList="gameInformation/searchInformationList";
    public static final String getBannerList="gameInformation/getBannerList";
    public static final String submitAlipayAccount="gameInformation/submitAlipayAccount";
    public static final String submitCashInfo="gameInformation/submitCashInfo";
    public static final String adCallback="gameInformation/adCallback";
    public static final String getColumnList="gameInformation/getColumnList";
    public static final String sendUserPhoneInfo="gameInformation/sendUserPhoneInfo";
    
    /**
     * checkTBWTGoodsV1 sits among the goodsShelves entries but points at the TBWT module, so
     * grouping in this file does not imply a shared module prefix.
     */
    public static String getParListV5="goodsShelves/getParListV5";
    public static String checkTBWTGoodsV1="TBWT/checkTBWTGoodsV1";
    public static String getParSortListV5="goodsShelves/getParSortListV5";
    public static String getCustomPriceListV5="goodsShelves/getCustomPriceListV5";
    
    public static String updateTMCard="goodsShelves/updateTMCard";
    /**
     * Here the field names do not match the actions: getPayPageInfo sends toPayPageInfoV2,
     * getOrderState sends payDone and getGoodsGroup sends getGoodsList. When tracing a request,
     * search by the string value rather than the field name.
     */
    public static String getPayPageInfo="goodsShelves/toPayPageInfoV2";
    public static String getOrderState="goodsShelves/payDone";
    public static String getGoodsGroup="goodsShelves/getGoodsList";
    /**
     * InsertPingOrderV4 through V7 are four separate slash-wrapped paths, so each version stays
     * callable on its own. Being non-final, unlike reorderPingOrder, they are read at run time and
     * not inlined.
     */
    public static String InsertPingOrderV4 = "/InsertPingOrderV4/";
    public static String getParListV4="goodsShelves/getParListV4";
    public static String getSupplyInfoV5="goodsShelves/getSupplyInfoV5";
    
    public static String checkBuyCountOfTime="goodsShelves/checkBuyCountOfTime";
    public static String getRiskInfoV4="goodsShelves/getRiskInfoV4";
    public static String toPayPageInfoV4="goodsShelves/toPayPageInfoV4";
    public static String InsertPingOrderV5 = "/InsertPingOrderV5/";
    public static String InsertPingOrderV6 = "/InsertPingOrderV6/";
    public static String InsertPingOrderV7 = "/InsertPingOrderV7/";
    public static final String reorderPingOrder = "/ReorderPingOrder/";

    public static String getCitys="telBroRechargeApi/getCitys";
    
    public static String userFeedback="customerServiceApi/userFeedback";
    public static String isVirtualOperator="goodsShelves/isVirtualOperator";
    /**
     * getIndexInfoV4_1 is a distinct action whose underscore is part of the path sent, not a
     * parameter added to V4; the five index variants here are all separate strings.
     */
    public static String getIndexInfo="framework/getIndexInfo";
    public static final String getIndexInfoV2 = "framework/getIndexInfoV2";
    public static final String getIndexInfoV3 = "framework/getIndexInfoV3";
    public static final String getIndexInfoV4 = "framework/getIndexInfoV4";
    public static final String getIndexInfoV4_1 = "framework/getIndexInfoV4_1";
    public static final String queryChildEntrys = "framework/queryChildEntrys";
    public static final String queryChildEntrysV2 = "framework/queryChildEntrysV2";

    public static final String getArtifactInfo = "shenqiApi/getArtifactInfo";
    public static String unlockArtifactInfo = "shenqiApi/unlockArtifactInfo";
    /**
     * Field names and paths differ here as well: getAppInfo sends getUsingAppVersionSetting.
     * getUpdateUrl lives under appVersion while getUpdateData lives under appVersionApi, which are
     * two different module prefixes.
     */
    public static String getAppInfo="appVersion/getUsingAppVersionSetting";
    public static String getUpdateUrl="appVersion/getUpdateUrl";
    public static String getUpdateData="appVersionApi/getUpdateData";
    public static String getBenefitData="framework/getBenefitData";
    public static final String getBenefitDataV2 = "framework/getBenefitDataV2";
    
    public static String pushLog="commonapi/pushLog";
    
    
    /**
     * The accountBox paths mix versions V2, V3 and V4, and later V5. Each field fixes exactly one
     * server version, so two screens reading different fields for the same action can talk to
     * different server versions.
     */
    public static String getAccountBoxTypeListV2="accountBox/getAccountBoxTypeListV2";
    public static String getAccountServiceList="accountBox/getAccountServiceList";
    public static String addAccountToBoxV2="accountBox/addAccountToBoxV2";
    public static String deleteAccountToBox="accountBox/deleteAccountToBox";
    public static String payDoneToAddAccount="accountBox/payDoneToAddAccount";
    public static String updateAccountToBox="accountBox/updateAccountToBox";
    public static String getChargeAccountIconList="accountBox/getChargeAccountIconList";
    public static String getChargeAccountByGoodsId="accountBox/getChargeAccountByGoodsId";
    public static String payDoneV2="accountBox/payDoneV2";
    public static String chargeAccountExistsV2="accountBox/chargeAccountExistsV2";
    public static String getChargeAccountMenuV3="accountBox/getChargeAccountMenuV3";
    
    public static String getStatisticsInfoV3="accountBox/getStatisticsInfoV3";
    public static String getChargeAccountV3="accountBox/getChargeAccountV3";
    public static String getAccountBoxTagV3="accountBox/getAccountBoxTagV3";
    public static String updateAccountToBoxV3="accountBox/updateAccountToBoxV3";
    /**
     * upload and getOperator use the Commo module, the same prefix that verifyCodeSend and
     * verifyCodeVerify use further down.
     */
    public static String upload="Commo/upload";
    public static String getRightTrailerByServiceV4="accountBox/getRightTrailerByServiceV4";
    public static String getServiceInfoByGoodsIdV4="accountBox/getServiceInfoByGoodsIdV4";
    public static String getServiceInfoByCatalogIdV4="accountBox/getServiceInfoByCatalogIdV4";
    public static String flowGoodsListV1="TBWT/flowGoodsListV1";
    public static String getOperator="Commo/getOperator";

    public static String getStatisticsInfo="accountBox/getStatisticsInfo";
    public static String homeV4="accountBox/homeV4";
    public static String getGoodsListV5="goodsShelves/getGoodsListV5";
    
    public static String toPayPageInfoV5="goodsShelves/toPayPageInfoV5";
    public static String payDoneV5="goodsShelves/payDoneV5";
    public static String payDoneV7="goodsShelves/payDoneV7";
//验证码
    public static String verificationCode="telephone/verificationCode";
    /**
     * These two paths have three segments, "module/verifyCode/action", rather than the two that
     * most entries use.
     */
    public static final String verifyCodeSend = "Commo/verifyCode/send";
    public static final String verifyCodeVerify = "Commo/verifyCode/verify";
    public static String getChargeAccountInfoV7="goodsShelves/getChargeAccountInfoV7";
    public static String getCardDetailInfoV7="goodsShelves/getCardDetailInfoV7";
    
//    推送，推淘推送绑定激活设备
    public static String bindTaobaoPushAccount = "pushMsgApi/bindDevice";
    
    //  首页升级的接口
    public static String home = "productOptimizedApi/home";
    public static final String homeV2 = "productOptimizedApi/homeV2";
    /**
     * getOrderUsableTicket is non-final while the two ticket paths after it are final, so only the
     * latter are copied into callers at compile time.
     */
    public static String getOrderUsableTicket = "fuluTicketApi/getOrderUsableTicket";
    public static final String getNewTicketByMid = "fuluTicketApi/getNewTicketByMid";
    public static final String getNewTicketRedByMid = "fuluTicketApi/getNewTicketRedByMid";
    public static String getHotWords = "searchApi/getHotWords";
    public static String getResultByWords = "searchApi/getResultByWords";
    public static String reportByWord = "searchApi/reportByWord";
    public static String reportByClickone = "searchApi/reportByClickone";
    
    /**
     * From here to the end, almost every field is final, so edits to these values require
     * recompiling every class that reads them.
     */
    public static final String payOrderV2 = "myOrder/payOrderV2";
    public static final String cancelOrderV2 = "myOrder/cancelOrderV2";
    public static final String orderListV2 = "myOrder/orderListV2";
    public static final String getOrderDetailV2 = "myOrder/getOrderDetailV2";
    public static final String getOrderDetailV3 = "myOrder/getOrderDetailV3";
    /**
     * The V5 in this field's name does not appear in its path, which lies under accountBox rather
     * than myOrder, unlike getOrderDetailV2 and V3 just above.
     */
    public static final String getOrderDetailV5 = "accountBox/getOrderDetail";
    public static final String delOrderV2 = "myOrder/delOrderV2";
    /**
     * The field is named shareOrder, but the action it sends is getShareOrderUrl.
     */
    public static final String shareOrder = "myOrder/getShareOrderUrl";
    public static final String getOrderPayStatus = "myOrder/getOrderPayStatus";
    public static final String getSaveMoneyRecrod = "myOrder/getSaveMoneyRecrod";
    public static final String payPwdExists = "userBalance/payPwdExists";//判断是否设置过支付密码，返回true/false
    public static final String checkPayPwd = "userBalance/checkPayPwd";//检查支付密码是否正确，true/false
    public static final String payBalance = "userBalance/payBalance";//余额支付
    public static final String userBalanceToPayPageInfo = "userBalance/toPayPageInfo";//支付页信息
    /**
     * homeV5 and homeV5_1 are two separate actions, like getIndexInfoV4 and V4_1; the "_1" is sent
     * as part of the path.
     */
    public static final String accountBoxHomeV5="accountBox/homeV5";
    public static final String accountBoxHomeV5_1="accountBox/homeV5_1";
    public static final String addAccountToBoxV5 = "accountBox/addAccountToBoxV5";
    public static final String getChargeAccountMenuV5 = "accountBox/getChargeAccountMenuV5";
    public static final String sendMsgRemain="appHomePageIndex/sendMsgRemain";//设置不提醒有余额
    public static final String cancelMsgRemain="appHomePageIndex/cancelMsgRemain";//取消有余额不提醒
    public static final String getAppHomeV1="appHomePageIndex/getAppHomeV1";//app首页数据，VIP，直充/上上卡自定义、余额，聚游戏/聚玩卡入口、跑马灯数据
    /**
     * 首页批量搜索
     */
    public static final String accountBoxSearch="accountBox/accountBoxSearch";

    /**
     * In the activity module the field names are shortened: getActivities sends activity/home,
     * getActivities2 sends activity/homeV2 and getActivityDetail sends getActivityDetailById.
     */
    public static final String activityToPayPageInfo = "activity/toPayPageInfo";
    public static final String getActivities = "activity/home";
    public static final String getActivities2 = "activity/homeV2";
    public static final String getLimitTimeSpecialOfferList = "appHomePageIndex/getLimitTimeSpecialOfferList";//限时专区列表
    public static final String getActivityDetail = "activity/getActivityDetailById";
    public static final String getActivityDetailV2 = "activity/getActivityDetailByIdV2";
    public static final String getGoodsListBySpecialOfferId = "appHomePageIndex/getGoodsListBySpecialOfferId";//通过专区id得到卡密列表
    //极速充值
    public static final String getParListV6="goodsShelves/getParListV6";
    /**
     * deleteRealAuthInfo shares the realAuth module with queryBindCashAccount, queryRealAuthInfo
     * and saveRealAuth further down, even though it is declared apart from them.
     */
    public static final String deleteRealAuthInfo = "realAuth/deleteRealAuthInfo";
    public static final String checkGoodsItem = "transplant/checkGoodsItem";
    //聚游戏
    public static final String gameHomeData = "gameMsgApi/gameHomeData";
    public static final String gameDataSearch = "gameMsgApi/gameDataSearch";

    public static final String newsHomeData = "gameMsgApi/newsHomeData";
    public static final String newsSearch = "gameMsgApi/newsSearch";

    public static final String newsDetail = "gameMsgApi/newDetail";
    public static final String reportSb = "gameMsgApi/reportSb";
    public static final String subscibeAdd = "gameMsgApi/subscibeaAdd";

    //评论
    public static final String commentAdd = "commentApi/commentAdd";
    public static final String commentLike = "commentApi/commentLike";
    public static final String commentReply = "commentApi/commentReply";
    public static final String commentReport = "commentApi/commentReport";
    public static final String commentReportReason = "commentApi/commentReportReason";
    public static final String commentSearch = "commentApi/commentSearch";

    /**
     * The field named getGoodsList belongs to the shentejia module. The goodsShelves action with
     * the same name is reached through getGoodsGroup, so the field name alone does not identify
     * the module.
     */
    public static final String getAccountBoxData = "shentejia/getAccountBoxData";
    public static final String getGoodsList = "shentejia/getGoodsList";

    //分享
    public static final String getShareInfo = "shareManage/getShareInfo";
    public static final String getShareJiangli = "shareManage/shareRewardsOrder";
    //首页我已购买搜索
    public static final String accountPayDone = "accountBox/accountPayDone";

    //新充值页面修改
    //账号安全设置接口
    public static final String accountSetting = "rankingList/accountSetting";
    public static final String gatAccountData="rankingList/gatAccountData";

    //第三方金融平台绑定平台默认账号，mid: 会员ID ,accountType:账号类型（1：淘宝，2：天猫，3：京东），dfaccount：淘宝账号
    public static final String bindAliAcount = "BindAliAccount/bindAliAcount";
    //获取绑定账号信息，mid：会员ID
    public static final String isBindAliAcount = "BindAliAccount/isBindAliAcount";

    /**
     * dxCheckGoods, ltCheckGoods and ydCheckGoods each have a matching CreateOrder path a few
     * lines below, while ltCheckMobile has no create counterpart in this class.
     */
    public static final String dxCheckGoods = "Mobile/dxCheckGoods";
    public static final String ltCheckGoods = "Mobile/ltCheckGoods";
    public static final String ydCheckGoods = "Mobile/ydCheckGoods";
    public static final String ltCheckMobile = "Mobile/ltCheckMobile";

    public static final String dxCreateOrder ="Mobile/dxCreateOrder";
    public static final String ltCreateOrder ="Mobile/ltCreateOrder";
    public static final String ydCreateOrder ="Mobile/ydCreateOrder";

    // 与订单列表一起接口，刷新限时专区的接口
    public static String getGoodsListV6 = "goodsShelves/getGoodsListV6";

    /**
     * The V11 goodsShelves paths sit alongside V6 to V9 and V12 variants of the same actions
     * (getParList, toPayPageInfo, payDone). Each version is its own constant, and none of them is
     * derived from another.
     */
    public static final String getNewComerListV11 ="goodsShelves/getNewComerListV11";
    public static final String getGoodsListV11 = "goodsShelves/getGoodsListV11";
    public static final String getSupplyInfoV6 = "goodsShelves/getSupplyInfoV6";
    public static final String checkBuyCountOfTimeV6 = "goodsShelves/checkBuyCountOfTimeV6";
    public static final String toPayPageInfoV7 = "goodsShelves/toPayPageInfoV7";
    public static final String checkAppleIdActivatedV8 = "goodsShelves/checkAppleIdActivatedV8";
    public static final String identityCardActivateV8 = "goodsShelves/identityCardActivateV8";
    public static final String payDoneV8 = "goodsShelves/payDoneV8";
    public static final String toPayPageInfoV8 = "goodsShelves/toPayPageInfoV8";
    public static final String getParListV8 = "goodsShelves/getParListV8";
    //推淘整合极速接口
    public static final String checkNewCommerV11 = "goodsShelves/checkNewCommerV11";//检查是否为新用户专用商品
    public static final String getCustomPriceListV11 = "goodsShelves/getCustomPriceListV11";
    public static final String getParListV11 = "goodsShelves/getParListV11";
    public static final String uploadGameRegionV9 = "goodsShelves/uploadGameRegionV9";
    public static final String getHomeBannerV11 = "goodsShelves/getHomeBannerV11";
    public static final String getHomeGroupListV11 = "goodsShelves/getHomeGroupListV11";
    public static final String getCustomPriceListV9 = "goodsShelves/getCustomPriceListV9";
    public static final String toPayPageInfoV9 = "goodsShelves/toPayPageInfoV9";
    public static final String getParListV9 = "goodsShelves/getParListV9";
    public static final String payDoneV11 = "goodsShelves/payDoneV11";
    //推淘整合极速支付
    public static final String payDoneV12 = "goodsShelves/payDoneV12";
    public static final String toPayPageInfoV12 = "goodsShelves/toPayPageInfoV12";
    public static final String toPayPageInfoV11 = "goodsShelves/toPayPageInfoV11";
    public static final String getParListV12 = "goodsShelves/getParListV12";
    public static final String getGroupMallListV12 = "goodsShelves/getGroupMallListV12";
    public static final String insertTBOrderV12 = "myOrder/insertTBOrderV12";
    /**
     * getParListV13 moves to the appHomePageIndex module, while getParListV12 and earlier stay
     * under goodsShelves, so the version number alone does not fix the prefix.
     */
    public static final String getParListV13 = "appHomePageIndex/getParListV13";
    public static final String getGroupInfo = "goodsShelves/getGroupInfo";

    public static final String payDoneV1 = "gameAgent/payDoneV1";
    public static final String gameAgentIndexV2 = "gameAgent/gameAgentIndexV2";
    public static final String toOrderV2 = "gameAgent/toOrderV2";
    public static final String getHomeGroupListV12 = "appHomePageIndex/getHomeGroupListV12";
    public static final String toPayPageInfoV13 = "appHomePageIndex/toPayPageInfoV13";
    public static final String insertTBOrderV13 = "myOrder/insertTBOrderV13";
    public static final String insertPackageOrder = "myOrder/insertPackageOrder";
    public static final String insertPackageOrderV13 = "myOrder/insertPackageOrderV13";
    
    //获取用户绑定的第三方授权账号信息
    public static final String queryBindCashAccount="realAuth/queryBindCashAccount";
    public static final String queryRealAuthInfo="realAuth/queryRealAuthInfo";
    public static final String saveRealAuth="realAuth/saveRealAuth";
    
    public static final String getQRCode = "goodsShelves/getQRCode";
    /**
     * Two paths reach the same order action by different routes: this one has a capitalised action
     * and a trailing slash, while insertTXOrder_Java uses the transplant module in the usual
     * two-segment form.
     */
    public static final String insertTXOrder = "order/InsertTXOrder/";
    public static final String insertTXOrder_Java = "transplant/insertTXOrder";
    public static final String insertTbOrder = "transplant/insertTbOrder";
    public static final String checkTBOrder = "transplant/checkTBOrder";
    public static final String updateTXOrder = "transplant/updateTXOrder";
    //登录
    public static final String guestLogin = "transplant/guestLogin";
    //极速交易支付
    public static final String dxCheckLiuGoods = "Mobile/dxCheckLiuGoods";
    public static final String dxCreateLiuOrder = "Mobile/dxCreateLiuOrder";
    public static final String ydLoginV1 = "Mobile/ydLoginV1";
    public static final String ydGetBillV1 = "Mobile/ydGetBillV1";
    public static final String fuluLogin = "transplant/fuluLogin";
    /**
     * Like InsertPingOrderV4 and the others, this path is slash-wrapped, while fuluLogin just
     * above uses the transplant "module/action" form.
     */
    public static final String fuluLoginV1 = "/FuluLoginV1/";
    public static final String getPayParameters = "transplant/getPayParameters";
    public static final String getParListV10 = "goodsShelves/getParListV10";
    public static final String toPayPageInfoV10 = "goodsShelves/toPayPageInfoV10";
    public static final String getTbRegionServer = "transplant/getTbRegionServer";

    //QQ充值
    public static final String getQQInfoUrl = "qqcharge/getQQInfo";
    /**
     * All three QQ info fields are final and hold identical literals, so whichever one a caller
     * reads, the same path is sent.
     */
    public static final String getQQInfoUrl_alpha = "qqcharge/getQQInfo";
    public static final String getQQInfoUrl_bate = "qqcharge/getQQInfo";
    public static final String qqPayCheckOrder = "QQPay/qqPayCheckOrder";
    public static final String qqPayCreateOrder = "QQPay/qqPayCreateOrder";
    public static final String qqPayGetFee = "QQPay/qqPayGetFee";
    public static final String qqPayLogin = "QQPay/qqPayLogin";

    public static final String addPackageBuyTime = "rechargePackage/addPackageBuyTime";//添加到包月表
    public static final String getOrderData = "rechargePackage/getOrderData";
    /**
     * The dnf actions carry their V1 version in the action name, matching the gameAgent pattern
     * below, where V1 and V2 price actions coexist.
     */
    public static final String calPriceV1 = "dnf/calPriceV1";
    public static final String dnfIndexV1 = "dnf/dnfIndexV1";
    public static final String dnfToOrderV1 = "dnf/toOrderV1";
    public static final String dnfPayDoneV1 = "dnf/payDoneV1";
    public static final String doOrderV1 = "gameAgent/doOrderV1";
    /**
     * calAgentPriceV2 is declared before calAgentPriceV1, but both remain separate, independently
     * usable paths.
     */
    public static final String calAgentPriceV2 = "gameAgent/calAgentPriceV2";//获取价格
    public static final String calAgentPriceV1 = "gameAgent/calAgentPriceV1";//获取价格
    public static final String gameAgentIndexV1 = "gameAgent/gameAgentIndexV1";
    public static final String toOrderV1 = "gameAgent/toOrderV1";//订单
    public static final String getAgentOrderCountOfDayList = "gameAgent/getAgentOrderCountOfDayList";

    public static final String getJiaYouCardInfo = "gasCardRechargeApi/getCardInfo";

    //常用联系人
    public static final String commonUseDel = "optimize16Api/commonUseDel";
    public static final String switchManage = "optimize16Api/switchManage";

    /**
     * saveBrowseRecord is the only field using the maintainUserActive module.
     */
    public static final String saveBrowseRecord = "maintainUserActive/saveBrowseRecord";

    public static final String pwdVerification = "payment/pwdVerification";

    //获取服务器区域
    public static final String getKmRegionServer = "transplant/getKmRegionServer";

    //判断订单是否取消
    public static final String orderCancel = "transplant/orderCancel";

    /**
     * The field name sortAccount does not match the action accountSortSave that it sends.
     */
    public static final String sortAccount = "accountBox/accountSortSave";

    //支付宝资金账号授权地址
    public static final String authorize = "authorizeController/authorize";
    public static final String getAuthorizeQRCodeByQQ = "authorizeController/getAuthorizeQRCodeByQQ";
    public static final String getAuthorizeQRCodeByWX = "authorizeController/getAuthorizeQRCodeByWX";
    public static final String getGameAreaByGOK = "authorizeController/getGameAreaByGOK";
    public static final String getGameRoleOfGOK = "authorizeController/getGameRoleOfGOK";

    /**
     * The three tmInsteadOfChargeApi paths share one module prefix, and each one repeats it in
     * full.
     */
    public static final String getAllParValue = "tmInsteadOfChargeApi/getAllParValue";//得到面值
    public static final String getSearchUrl = "tmInsteadOfChargeApi/getSearchUrl";//得到搜索页地址
    public static final String updateGoodsInfo = "tmInsteadOfChargeApi/updateGoodsInfo";//修改充值信息

    public static final String getWalletToken ="transplant/getKmRegionServer";
    /**
     * Unlike most entries, both wallet paths end in a slash, so anything appended after them
     * starts a new segment without needing its own separator.
     */
    public static final String getUserToken = "wallet/getToken/";
    public static final String getUserBalance = "wallet/getUserBalance/";
    //账号相关
    public static final String getMyRainkList = "rankingList/getMyRainkList";//获取列表信息，如未登录刷新，登陆后覆盖
    /**
     * The V2 list action exists beside the unversioned one, and both stay reachable because
     * neither field replaces the other.
     */
    public static final String getMyRainkListV2 = "rankingList/getMyRainkListV2";//获取列表信息，如未登录刷新，登陆后覆盖
    public static final String deleteLatelyRecord = "accountBox/deleteLatelyRecord";//清空最近登陆记录

    /**
     * homePage appears in this class only as the prefix of this one path.
     */
    public static final String getDataOfAfterLogin="homePage/getDataOfAfterLogin";//首页登录后数据
}
