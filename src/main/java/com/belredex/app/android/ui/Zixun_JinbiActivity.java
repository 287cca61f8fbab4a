/*
 * Gold-coin home screen. It shows today's coins, the small-money balance, the friend count, the
 * total award and an invite code, all fetched through goldHome. The share info is prefetched once
 * in onCreate and cached in shareUrlResponse. The gold data is re-fetched on every onResume, so
 * the numbers refresh when the user comes back from a screen opened here. Clicks on the task
 * button, the account row, the right title image and the two friend rows open other activities.
 * Clicking the share image opens a share dialog and fetches the share info first if it is not
 * cached yet.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GetShareUrlResponse;
import com.belredex.app.android.response.GoldHomeResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

public class Zixun_JinbiActivity extends BaseActivity {

    ImageView img_renwu, iv_share;
    TextView tv_zuorenwu, tv_today_jinbi, tv_lingqian, tv_friend_count, tv_total_jiangli, tv_yaoqingma;
    RelativeLayout rl_myaccount;
    /**
     * Holds the latest goldHome result; it is set just before bindData, which reads it.
     */
    GoldHomeResponse response;
    /**
     * Stays null until a share-URL request succeeds; the share click checks this to decide whether
     * it must fetch first.
     */
    GetShareUrlResponse shareUrlResponse;
    LinearLayout ll_haoyou, ll_jiangli;
    MultiStateView mMultiStateView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_jinbi);
        initView();
        // The share info is requested only once per creation, unlike the gold data, which is
        // reloaded in onResume.
        getShareUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume also runs right after onCreate, this is where the first gold-data load
        // starts.
        getData();
    }

    private void initView() {
        setLeftListener();
        setMidTitle("金币");
        setRightImage(R.drawable.ico_zixun_jinbijilu);
        setRightListener();
        img_renwu = (ImageView) findViewById(R.id.img_renwu);
        GlideUtil.displayImage(mContext,R.drawable.img_zixun_renwu,img_renwu,0);
        tv_zuorenwu = (TextView) findViewById(R.id.tv_zuorenwu);
        tv_today_jinbi = (TextView) findViewById(R.id.tv_today_jinbi);
        tv_lingqian = (TextView) findViewById(R.id.tv_lingqian);
        tv_friend_count = (TextView) findViewById(R.id.tv_friend_count);
        tv_total_jiangli = (TextView) findViewById(R.id.tv_total_jiangli);
        tv_yaoqingma = (TextView) findViewById(R.id.tv_yaoqingma);
        rl_myaccount = (RelativeLayout) findViewById(R.id.rl_myaccount);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        ll_haoyou =(LinearLayout) findViewById(R.id.ll_haoyou);
        ll_jiangli = (LinearLayout) findViewById(R.id.ll_jiangli);
        tv_zuorenwu.setOnClickListener(this);
        rl_myaccount.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_haoyou.setOnClickListener(this);
        ll_jiangli.setOnClickListener(this);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // LOADING is shown until the first goldHome callback switches the view to CONTENT or
        // ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    // Offline retry hides the state view, then 10 ms later shows a toast and makes
                    // the view visible again, leaving it in ERROR.
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });
    }

    private void getData(){
        GameInfo1Manager.goldHome(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                // CONTENT is set before the cast and bindData, so the views are already visible
                // when the text is filled in.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                response = (GoldHomeResponse)baseRespnse;
                bindData();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    private void getShareUrl() {
        GameInfo1Manager.getShareUrl(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                // A failed prefetch leaves shareUrlResponse null, so a later share click retries
                // the request instead of failing outright.
                shareUrlResponse = (GetShareUrlResponse) baseRespnse;
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {

            }
        });
    }

    private void bindData(){
        // Each field of response.data is copied into its TextView; response must already be
        // assigned, which getData guarantees by setting it just before this call.
        tv_today_jinbi.setText(response.data.todayGoldCount);
        tv_lingqian.setText(response.data.smallMoney);
        tv_friend_count.setText(response.data.totalFriend);
        tv_total_jiangli.setText(response.data.totalAward);
        tv_yaoqingma.setText(response.data.code);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_zuorenwu:{
                Intent intent = new Intent(mContext,Zixun_RenWuActivity.class);
                mContext.startActivity(intent);
            }
            break;
            case R.id.rl_myaccount:{
                Intent intent = new Intent(mContext,Zixun_MyAccountActivity.class);
                mContext.startActivity(intent);
            }break;
            // The right title image, set up by setRightImage and setRightListener in initView,
            // opens the coin-records pager.
            case R.id.public_title_right_img:{
                Intent intent = new Intent(mContext,Zixun_JinBiJiLuActivity.class);
                mContext.startActivity(intent);
            }break;
            case R.id.iv_share:{
                // When the share info is not cached, it is fetched on demand and the dialog opens
                // only if the request succeeds; a failure shows a toast. The result is also
                // cached, so later clicks skip the request.
                if (shareUrlResponse == null) {
                    GameInfo1Manager.getShareUrl(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
                        @Override
                        public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                            shareUrlResponse = (GetShareUrlResponse) baseRespnse;
                            Util.showShareDialog(mContext,shareUrlResponse.data.shareUrl,false,shareUrlResponse.data.content,shareUrlResponse.data.title);
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse baseRespnse) {
                            CommToast.showToast(mContext,"获取分享信息失败，请稍后重试");
                        }
                    });
                }else {
                    Util.showShareDialog(mContext,shareUrlResponse.data.shareUrl,false,shareUrlResponse.data.content,shareUrlResponse.data.title);
                }
            }
            break;
            // Both the friend row and the award row fall through to one case that opens the friend
            // records list.
            case R.id.ll_haoyou:
            case R.id.ll_jiangli:{
                Intent intent = new Intent(mContext,Zixun_FriendJiluActivity.class);
                mContext.startActivity(intent);
            }break;
        }
    }



}
