/*
 * Shows a home tab whose scrolling list starts with a header holding a banner pager, a row of
 * limited-time offers with a countdown, and up to three promo images, followed by pages of goods
 * groups. Each resume fires two requests: getData fills the header from the banner response and
 * may show a check-in bar, and getGoodData fetches a page of groups and merges it into the
 * accumulated list. The countdown is driven by showDaojishiRunnable, which is reposted on handler
 * every second and calls getData again when the time runs out. The fields response, list, time,
 * endTime, currentTime and isHandlerRun hold the state these steps share. A login event can replay
 * an earlier coupon-centre tap.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.recyclerview_adapter.HomeTuiJianGroupListAdapater;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_DismissCheckinBar;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.Goodshelf8Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.GetHomeBannerV11Response;
import com.belredex.app.android.response.GetHomeGroupListV12Response;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.NewUserActivity;
import com.belredex.app.android.ui.PingDanActivity;
import com.belredex.app.android.ui.SpecialGoodsActivity;
import com.belredex.app.android.ui.widget.AutoRollViewPager;
import com.belredex.app.android.ui.widget.HomeCheckInBar;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshRecycleView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Home_Main_TuijianFragment extends AbstractFragment implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Static cache that newInstance fills on its first call; every later call gets this same
     * fragment object back.
     */
    private static Home_Main_TuijianFragment instance = null;
    RelativeLayout rl_rootview;
    RelativeLayout rl_container;
    View rootView;
    /**
     * Runs the once-per-second countdown ticks and the delayed re-enabling of the coupon image.
     */
    Handler handler = new Handler();
    LinearLayout ll_xianshicontainer;
    LinearLayout ll_xianshiqianggou;
    HorizontalScrollView hs_xianshicontainer;
    MultiStateView mMultiStateView;
    RecyclerView recyclerview;//商品分组列表
    PullToRefreshRecycleView pull_to_refresh_recycleview;
    GetHomeGroupListV12Response goodListResponse;
    HomeTuiJianGroupListAdapater goodlistAdapter;
    /**
     * Sent to the group-list request as a string; starts at 1 and is changed only by onRefresh.
     */
    int currentPage = 1;
    int pageSize = 10;
    LinearLayout ll_advicearea;
    TextView tv_xianshi_more;
    AutoRollViewPager mHomeADpager;
    /**
     * Holds the offer cards built by the latest bindBannerData run; it is cleared and refilled
     * there each time.
     */
    List<RelativeLayout> relativeLayouts = new ArrayList<>();
    /*底部浅灰色背景填充地方*/
    View view_xiaoshi_zhanwei;
    /**
     * Assigned in onCreateView; used for inflating, starting activities and the network calls.
     */
    Activity mContext;

    public static Home_Main_TuijianFragment newInstance() {
        if (instance == null) {
            instance = new Home_Main_TuijianFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // Captured here because initView, which runs later from onViewCreated, needs it to inflate
        // the header.
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_home_tuijian, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered on the first created view only and unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    View headView;
    ImageView iv_xinrenzhuanqu;
    ImageView iv_lingjuanzhongxin;
    ImageView iv_pingdan;
    /**
     * Builds the list header, sizes its images from the screen width, sets the state view to
     * LOADING, and wires the retry button, pull-to-refresh, banner clicks and the adapter that
     * carries the header.
     */
    private void initView() {
        // Inflated without a parent because it is handed to the adapter below, so the header
        // scrolls together with the goods rows.
        headView = View.inflate(mContext, R.layout.view_homemain_head,null);
       iv_xinrenzhuanqu= (ImageView) headView.findViewById(R.id.iv_xinrenzhuanqu);
       iv_lingjuanzhongxin= (ImageView) headView.findViewById(R.id.iv_lingjuanzhongxin);
       iv_pingdan =  (ImageView) headView.findViewById(R.id.iv_pingdan);
       mHomeADpager = (AutoRollViewPager) headView.findViewById(R.id.home_ad_pager);
        rl_container =  (RelativeLayout) headView.findViewById(R.id.rl_container);
        ll_xianshiqianggou=  (LinearLayout) headView.findViewById(R.id.ll_xianshiqianggou);
        tv_xianshi_more=  (TextView) headView.findViewById(R.id.tv_xianshi_more);
        ll_xianshicontainer=  (LinearLayout) headView.findViewById(R.id.ll_xianshicontainer);
        hs_xianshicontainer=  (HorizontalScrollView) headView.findViewById(R.id.hs_xianshicontainer);
        view_xiaoshi_zhanwei =  headView.findViewById(R.id.view_xiaoshi_zhanwei);
        ll_advicearea =  (LinearLayout) headView.findViewById(R.id.ll_advicearea);
        // These four views send clicks to onClick(this); bindAdviceArea later replaces the
        // listeners of the three images when advice data arrives.
        iv_xinrenzhuanqu.setOnClickListener(this);
        iv_lingjuanzhongxin.setOnClickListener(this);
        tv_xianshi_more.setOnClickListener(this);
        iv_pingdan.setOnClickListener(this);
        // Two images share a row with 40 dip of gaps; e.g. 720 px left over gives xinrenWidth 360,
        // heights 189, 207 and 396, and 84+92=176 makes the two smaller heights add up to the tall
        // one.
        int xinrenWidth = (getResources().getDisplayMetrics().widthPixels -Util.dip2px(getContext(),40))/2;
        int xinHeight = xinrenWidth*84/160;
        iv_xinrenzhuanqu.setLayoutParams(new LinearLayout.LayoutParams(xinrenWidth, xinHeight));
        int lingjuanHeight = xinrenWidth*92/160;
        iv_lingjuanzhongxin.setLayoutParams(new LinearLayout.LayoutParams(xinrenWidth, lingjuanHeight));
        int pingdanHeight = xinrenWidth*176/160;
        iv_pingdan.setLayoutParams(new LinearLayout.LayoutParams(xinrenWidth, pingdanHeight));
        // Banner keeps a 328:164 (2:1) ratio; 32 dip is taken off to match the 16 dip left and
        // right margins set below, e.g. 984 px wide gives 492 px high.
        int bannerWidth =( getResources().getDisplayMetrics().widthPixels -Util.dip2px(getContext(),32));
        int bannerHeight = bannerWidth*164/328;
        LinearLayout.LayoutParams banerLayoutParam = new LinearLayout.LayoutParams(bannerWidth,bannerHeight);
        banerLayoutParam.setMargins(Util.dip2px(getContext(),16),Util.dip2px(getContext(),16),Util.dip2px(getContext(),16),0);
        rl_container.setLayoutParams(banerLayoutParam);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // Stays LOADING until getData reports success (CONTENT) or failure (ERROR).
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry =
                (TextView) (mMultiStateView.getView(MultiStateView.ViewState.ERROR)
                        .findViewById(R.id.error_retry));
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the banner request only when the network is up; otherwise the
                // state view is hidden, and 10 ms later a toast is shown and the view is made
                // visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {

                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance().showToast(FuluApplication.getContext(),
                                    "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }

            }
        });
        pull_to_refresh_recycleview= (PullToRefreshRecycleView) rootView.findViewById(R.id.pull_to_refresh_recycleview);
        pull_to_refresh_recycleview.setOnRefreshListener(this);
        pull_to_refresh_recycleview.setFilterTouchEvents(false);
        recyclerview= pull_to_refresh_recycleview.getRefreshableView();
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setNestedScrollingEnabled(false);


        // A logged-out user is sent to login; otherwise the pager's current index is clamped into
        // the list, e.g. -1 becomes 0 and 5 with three banners becomes 2, and that banner is
        // opened.
        mHomeADpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FuluSdkManager.isFuluLogin(mContext)) {
                    Intent i = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(i);
                }
                else if(response.data.bannerList!=null){
                    int position =mHomeADpager.getCurrentIndex();
                    if(position<0){
                        position=0;
                    }else if(position>response.data.bannerList.size()-1){
                        position=response.data.bannerList.size()-1;
                    }
                    Util.startActivityByParam(mContext, response.data.bannerList.get(position),"20002");
                }
            }
        });
        // The adapter receives the header view so it can place it above the group rows.
        goodlistAdapter= new HomeTuiJianGroupListAdapater(mContext,headView);
        recyclerview.setAdapter(goodlistAdapter);
        rl_rootview =  (RelativeLayout) rootView.findViewById(R.id.rl_rootview);
    }
    @Override
    public void onResume() {
        super.onResume();
        // mMultiStateView is set only in initView, so both requests wait until the view has been
        // built; they then run again on every resume.
        if(mMultiStateView!=null) {
            getData();
            getGoodData();
        }
    }
    /**
     * 获取首页banner，秒杀，广告区域数据
     */
    GetHomeBannerV11Response response;
    /**
     * Banner/offer/advice request: success stores the response, binds the header and then checks
     * the check-in bar; failure switches to the error state with its retry button.
     */
    private void getData(){
        Goodshelf8Manager.getHomeBannerV11(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                response= (GetHomeBannerV11Response) baseRespnse;
                bindBannerData();
                showCheckInBar();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * Fills the three header sections from response; a single banner turns auto-roll off, two or
     * more turn it on.
     */
    private void bindBannerData(){
        if(response.data.bannerList!=null&&response.data.bannerList.size()>0) {
            rl_container.setVisibility(View.VISIBLE);
            view_xiaoshi_zhanwei.setVisibility(View.GONE);
            mHomeADpager.setItems(response.data.bannerList);
            if(response.data.bannerList.size()==1){
                mHomeADpager.setAllowAutoRoll(false);
            }else{
                mHomeADpager.setAllowAutoRoll(true);
            }
        }else{
            // With no banners the pager container is hidden and the grey filler view takes its
            // place.
            rl_container.setVisibility(View.GONE);
            view_xiaoshi_zhanwei.setVisibility(View.VISIBLE);
        }

        if(response.data.specialInfo.specialList!=null&&response.data.specialInfo.specialList.size()>0){
            ll_xianshicontainer.setVisibility(View.VISIBLE);
            hs_xianshicontainer.setVisibility(View.VISIBLE);
            // Old cards are removed before rebuilding, so a repeat call (each resume or countdown
            // end) does not duplicate the row.
            relativeLayouts.clear();
            ll_xianshiqianggou.removeAllViews();
            for(int i =0 ;i<response.data.specialInfo.specialList.size();i++) {
                final GetHomeBannerV11Response.SpecialListInfo specialInfo = response.data.specialInfo.specialList.get(i);
                RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.item_homemain_xianshiqianggou_new,null);
                TextView tv_name = (TextView) relativeLayout.findViewById(R.id.tv_name);
                TextView tv_discount = (TextView) relativeLayout.findViewById(R.id.tv_discount);
                ImageView iv_img = (ImageView) relativeLayout.findViewById(R.id.iv_img);
                TextView tv_newprice = (TextView) relativeLayout.findViewById(R.id.tv_newprice);
                TextView tv_oldprice = (TextView) relativeLayout.findViewById(R.id.tv_oldprice);
                tv_name.setText(specialInfo.name);
                tv_discount.setText(specialInfo.discount);
                tv_newprice.setText("￥"+specialInfo.specialOfferPrice);
                tv_oldprice.setText("￥" + specialInfo.originalPrice);
                // Strikes through the original price so it reads as the pre-discount price.
                tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                GlideUtil.displayImage(mContext, specialInfo.imageUrl, iv_img, R.drawable.img_default_goodlist_duan, 4);
                // Each card is 132×154 dip with an 8 dip gap on its right.
                LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(Util.dip2px(mContext,132),Util.dip2px(mContext,154));
                params.setMargins(0,0,Util.dip2px(mContext,8),0);
                relativeLayout.setLayoutParams(params);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToGoodshelf(mContext, specialInfo);
                    }
                });
                ll_xianshiqianggou.addView(relativeLayout);
                relativeLayouts.add(relativeLayout);
            }
            // Three or more offers add a trailing tile that opens the full special-goods screen.
            if(response.data.specialInfo.specialList.size()>=3){
                RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.item_homemain_xianshiqianggou_more,null);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, SpecialGoodsActivity.class);
                        mContext.startActivity(i);
                    }
                });
                ll_xianshiqianggou.addView(relativeLayout);
            }
            // Starts the countdown only if no tick is pending, so repeated binds don't stack
            // runnables; time restarts at 0 and both dates come from server strings. A parse error
            // is swallowed and leaves the earlier Date values, which are null on the first run.
            if(!isHandlerRun) {
                try {
                    time = 0;
                    endTime = format.parse(response.data.specialInfo.specialTime);
                    currentTime = format.parse(response.data.specialInfo.serverTime);
                }catch (Exception e){

                }
                // The first value is drawn at once; later ticks follow every 1000 ms through
                // showDaojishiRunnable.
                boolean hasXianshi = bindXianShiTime();
                if(hasXianshi){
                    isHandlerRun=true;
                    handler.postDelayed(showDaojishiRunnable, 1000);
                }

            }

        }else{
            ll_xianshicontainer.setVisibility(View.GONE);
            hs_xianshicontainer.setVisibility(View.GONE);
            // Cancels any pending countdown tick when there are no offers to show.
            handler.removeCallbacks(showDaojishiRunnable);
        }
        // Runs whether or not banners or offers were present.
        bindAdviceArea();
    }

    /**
     * Maps the first three advice entries by position: 0 to iv_pingdan, 1 to iv_xinrenzhuanqu, 2
     * to iv_lingjuanzhongxin; further entries are ignored. All three are hidden first, so two
     * entries leave the coupon image hidden.
     */
    private void bindAdviceArea(){
        if(response.data.adviceArea!=null&&response.data.adviceArea.size()>0){
            ll_advicearea.setVisibility(View.VISIBLE);
            iv_pingdan.setVisibility(View.GONE);
            iv_xinrenzhuanqu.setVisibility(View.GONE);
            iv_lingjuanzhongxin.setVisibility(View.GONE);
            for(int i =0 ;i<response.data.adviceArea.size();i++){
                // Anonymous listeners can only capture final locals; the listener reads response
                // when clicked, so it uses whichever response is current then.
                final int finalI = i;
                if(i==0){
                    iv_pingdan.setVisibility(View.VISIBLE);
                    GlideUtil.displayImage(mContext, response.data.adviceArea.get(i).imageUrl,iv_pingdan,R.drawable.img_default_newuser,4);
                    // Replaces the onClick(this) listener set in initView, so this image no longer
                    // reaches the switch in onClick.
                    iv_pingdan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        Util.startActivityByParam(mContext,response.data.adviceArea.get(finalI),"");
                        }
                    });
                }else if(i==1){
                    iv_xinrenzhuanqu.setVisibility(View.VISIBLE);
                    GlideUtil.displayImage(mContext, response.data.adviceArea.get(i).imageUrl,iv_xinrenzhuanqu,R.drawable.home_main_xinren,2);
                    iv_xinrenzhuanqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.startActivityByParam(mContext,response.data.adviceArea.get(finalI),"");
                        }
                    });
                }else if(i==2){
                    iv_lingjuanzhongxin.setVisibility(View.VISIBLE);
                    GlideUtil.displayImage(mContext, response.data.adviceArea.get(i).imageUrl,iv_lingjuanzhongxin,R.drawable.home_main_lingjuan,2);
                    iv_lingjuanzhongxin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.startActivityByParam(mContext,response.data.adviceArea.get(finalI),"");
                        }
                    });
                }
            }
        }else{
            ll_advicearea.setVisibility(View.GONE);
        }
    }

    /**
     * 获取首页商品列表里面的商品
     */

    private void getGoodData(){
        // Page number and size are sent as strings; both outcomes end the pull-to-refresh
        // animation, and only success merges data.
        Goodshelf8Manager.getHomeGroupListV11(mContext, currentPage + "", pageSize + "", new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                pull_to_refresh_recycleview.onRefreshComplete();
                goodListResponse = (GetHomeGroupListV12Response) baseRespnse;
                bindGoodData();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                pull_to_refresh_recycleview.onRefreshComplete();
            }
        });
    }
    /**
     * Accumulates groups across all pages and resumes; the adapter is always given this list.
     */
    public List<GetHomeGroupListV12Response.HomeGoodsGroupInfo> list = new ArrayList<>();
    /**
     * 绑定商品列表数据
     */
    private void bindGoodData(){
       if(goodListResponse.data!=null&& goodListResponse.data.size()!=0) {
           Log.i("test", "开始处理数据");
           boolean hasGroup =false;
           boolean hasOldGood =false;
           for (int i = 0; i < goodListResponse.data.size(); i++) {
               GetHomeGroupListV12Response.HomeGoodsGroupInfo groupNew = goodListResponse.data.get(i);
               // Reset for each incoming group; hasOldGood is likewise reset for each incoming
               // good.
               hasGroup =false;
               for (int j = 0; j < list.size(); j++) {
                   GetHomeGroupListV12Response.HomeGoodsGroupInfo groupOld = list.get(j);
                   if(groupOld.id.equals(groupNew.id)){
                       hasGroup = true;
                       for(int k = 0; k< groupNew.goodsGroupList.size() ; k++){
                           GetHomeGroupListV12Response.HomeGoodsGoodsInfo goodNew = groupNew.goodsGroupList.get(k);
                            hasOldGood = false;
                           for(int m = 0 ;m<groupOld.goodsGroupList.size();m++){
                               GetHomeGroupListV12Response.HomeGoodsGoodsInfo goodOld = groupOld.goodsGroupList.get(m);
                               if(goodOld.id.equals(goodNew.id)){
                                   hasOldGood=true;
                                   break;
                               }
                           }
                           if(!hasOldGood){
                               groupOld.goodsGroupList.add(goodNew);
                           }
                       }
                       // Stops at the first stored group with the same id, so only that one
                       // receives new goods.
                       break;
                   }

               }
               if(!hasGroup){
                   list.add(groupNew);
               }
           }
           Log.i("test", "数据处理完成，绑定数据");
           // Hands over the whole merged list each time rather than just the new page.
           goodlistAdapter.setData(list);
       }
    }

    private HomeCheckInBar checkInBar; //签到悬浮滑框

    /**
     * Shows the floating check-in bar only when the response reports signIn 1 and the user is
     * logged in; a new bar is made only if none exists or the last one is no longer shown, so bars
     * don't stack.
     */
    private void showCheckInBar() {
        if (response != null) {
            // 显示签到悬浮条
            if (response.data.signIn == 1 && FuluSdkManager.isFuluLogin(getActivity())) {

                if (checkInBar == null || !checkInBar.isShown()) {
                    checkInBar = new HomeCheckInBar(getContext());
                    checkInBar.showIn(rl_rootview);
                    checkInBar.setCheckInClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putInt("typeCode", 1);
                            bundle.putString("mid", LoginUtil.getMid(FuluApplication.getContext()));
                            bundle.putString("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
                            // apiVer is "1" when Config.curVersion equals Config.IS_ALPHA and "0"
                            // otherwise.
                            bundle.putString("apiVer", Config.curVersion == Config.IS_ALPHA ? "1" : "0");
                            ReactManager.startActivity(getActivity(), "WelFareReactNativeActivity", bundle);
                        }
                    });

                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, becoming invisible in a pager, being hidden and the dismiss event each remove the
        // bar; the next successful getData can show it again.
        if (checkInBar != null) {
            checkInBar.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (checkInBar != null && !isVisibleToUser) {
            checkInBar.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (checkInBar != null && hidden) {
            checkInBar.dismiss();
        }
    }
    /**
     * Handles header clicks registered in initView, except for advice images whose listeners
     * bindAdviceArea has replaced.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xianshi_more:
                Intent intent = new Intent(mContext, SpecialGoodsActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.iv_pingdan:
                Intent  intentpingdan = new Intent(mContext, PingDanActivity.class);
                mContext.startActivity(intentpingdan);
                break;


            case R.id.iv_xinrenzhuanqu:
                Intent  intent1 = new Intent(mContext, NewUserActivity.class);
                mContext.startActivity(intent1);
                break;
            case R.id.iv_lingjuanzhongxin:
                // Disabled for 2 s so quick repeated taps don't open the coupon screen twice.
                iv_lingjuanzhongxin.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_lingjuanzhongxin.setEnabled(true);
                    }
                }, 2000);
                if (!FuluSdkManager.isFuluLogin(mContext)) {
                    // Remembered so onEventMainThread(EventBus_LoginSuccess) can replay this tap
                    // once login succeeds.
                    preAction = "lingjuan";//登录成功回来后也继续领取
                    Intent i = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(i);
                } else {
                    Bundle bundle = new Bundle();
                    ReactManager.putParameter(bundle);
                    bundle.putIntArray("market", new int[]{0});
                    ReactManager.startActivity(getActivity(), "VolumeDiscountsReactNativeActivity", bundle);
                }

                break;

        }
    }

    int prePosition=0;

    /**
     * Each tick redraws the countdown; while time remains it posts itself again, and once it hits
     * zero (or drawing throws) it clears isHandlerRun and calls getData, whose bind can then start
     * a fresh countdown.
     */
    Runnable showDaojishiRunnable = new Runnable() {
        @Override
        public void run() {
                boolean hasXianshi = bindXianShiTime();
            if(hasXianshi){
                isHandlerRun = true;
                handler.postDelayed(showDaojishiRunnable,1000);
            }else{
                isHandlerRun = false;
                getData();
            }
        }
    };

     /**
      * Parses specialTime and serverTime; time counts milliseconds since the countdown began,
      * growing 1000 per tick, so only server times and the tick count are used.
      */
     SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
     int time = 0;
     Date endTime = null;
     Date currentTime =null;
    /**
     * Remaining = end minus server time minus ticks; e.g. end 12:00:00 and server 10:54:55 give
     * 3,905,000 ms, shown as "01" "05" "05". A negative result is clamped to 0, shows 00:00:00 and
     * returns false.
     */
    private boolean bindXianShiTime() {
        boolean hasDaojishi = false;
        try {
            final LinearLayout ll_daojishi = (LinearLayout) headView.findViewById(R.id.ll_daojishi);
            final TextView tv_daojishi_h = (TextView) headView.findViewById(R.id.tv_daojishi_h);
            final TextView tv_daojishi_m = (TextView) headView.findViewById(R.id.tv_daojishi_m);
            final TextView tv_daojishi_s = (TextView) headView.findViewById(R.id.tv_daojishi_s);
            long diff = endTime.getTime() -currentTime.getTime()- time;

            // Incremented after diff is computed, so the first call shows the full difference and
            // each later call shows one second less.
            time = time + 1000;
            if (diff < 0) {
                diff = 0;
            }
            // Hours aren't wrapped at 24, so 30 hours left displays as "30".
            long hours = diff / (60 * 60 * 1000);
            long minutes = (diff - hours * 60 * 60 * 1000) / (60 * 1000);
            long second = (diff - hours * 60 * 60 * 1000 - minutes * 1000 * 60) / 1000;
            ll_daojishi.setVisibility(View.VISIBLE);
            tv_daojishi_h.setText(turnTime(hours));
            tv_daojishi_m.setText(turnTime(minutes));
            tv_daojishi_s.setText(turnTime(second));
            //分辨倒计时是否结束
            if(diff==0){
                hasDaojishi = false;
            }else{
                hasDaojishi = true;
            }
        } catch (Exception e) {
        }
        return hasDaojishi;
    }

    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", 42 gives "42"; 100 or more keeps every
     * digit.
     */
    private String turnTime(long time) {
        String result = null;
        if(time==0){
            result = "00";
        }else if(time<10){
            result = "0"+""+time;
        }else{
            result = ""+time;
        }
        return result;
    }
    String preAction = "";
    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread; a pending "lingjuan"
     * action is replayed by clicking the coupon image and then cleared so it runs once.
     */
    public void onEventMainThread(EventBus_LoginSuccess event) {
        if (!TextUtils.isEmpty(preAction)) {
            //登录成功后继续领券
            if ("lingjuan".equals(preAction)) {
                iv_lingjuanzhongxin.performClick();
                preAction = "";
            }
        }
    }

    public void onEventMainThread(EventBus_DismissCheckinBar event) {
        if (checkInBar != null) {
            checkInBar.dismiss();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        currentPage++;
        getGoodData();
    }
    /**
     * Opens the detail screen for an offer, passing its ids, "0" for enterType and type, and empty
     * isp and account.
     */
    public void goToGoodshelf(Context mContext, GetHomeBannerV11Response.SpecialListInfo specialInfo) {
        Intent intent = new Intent(mContext, GoodShelf3_GoodDetailActivity.class);
        intent.putExtra("goodsId", specialInfo.id);
        intent.putExtra("catalogId", specialInfo.catalogId);
        intent.putExtra("parvalueId", specialInfo.parvalueId);
        intent.putExtra("supplyId", specialInfo.supplyId);
        intent.putExtra("enterType", "0");
        intent.putExtra("type", "0");
        intent.putExtra("isp", "");
        intent.putExtra("account", "");
        mContext.startActivity(intent);
    }
    /**
     * True while a countdown tick is pending; showDaojishiRunnable sets it false when the
     * countdown ends.
     */
    boolean isHandlerRun = false;
}
