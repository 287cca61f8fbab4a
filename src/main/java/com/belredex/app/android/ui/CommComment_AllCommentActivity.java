/*
 * Shows every comment on one topic in two sections, hot and latest, each with its own
 * CommCommentMainAdapter, inside a scroll view with a load-more footer. onCreate reads the topic
 * and module from the Intent, builds the views, then calls getData, whose callback Base64-decodes
 * the reply, parses it with Gson into response and passes it to bindData. Every reload (retry,
 * scroll to bottom, adapter callback, comment-added event) goes through getData and fetches the
 * whole list again with the current pageSize instead of appending. response, pageSize, currentSize
 * and isPullDown are shared between the scroll listener and the request callback.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CommCommentMainAdapter;
import com.belredex.app.android.event.EventBus_ActivityCommonNum;
import com.belredex.app.android.event.EventBus_CommComment_CommentAdd;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.response.Comment_CommentSearchResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.ui.widget.MyScrollView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.greenrobot.event.EventBus;

public class CommComment_AllCommentActivity extends BaseActivity implements View.OnClickListener {
    MyScrollView myscrollview;
    EmojiconTextView et_input;
    MyListView mylist_zuire, mylist_zuixin;
    TextView tv_remen_num, tv_zuixin_num, remen_zan_num, zuixin_zan_num, tv_title, tv_platformName;
    LinearLayout footView, load_more, load_nomore, ll_nodata, ll_head;
    RelativeLayout rl_quanbupinglun_head;
    LinearLayout ll_remen, ll_zuixin;
    CommCommentMainAdapter adapterZuiRe, adapterZuiXin;
    /**
     * Number of comments asked for on each request, sent as a string; it grows by 10 with each
     * bottom scroll, so pages are re-fetched cumulatively.
     */
    int pageSize = 20;
    /**
     * Size of the latest list from the previous successful reply, used to tell whether the last
     * load brought anything new.
     */
    int currentSize = 0;
    /**
     * Set while a scroll-triggered load is pending so reaching the bottom again cannot start a
     * second request; both getData callbacks clear it.
     */
    boolean isPullDown = false;
    Handler handler = new Handler();

    /**
     * Only updated when a load is triggered, so a new load needs the scroll position to pass the
     * one that started the last load.
     */
    int preScrollY = 0;

    Comment_CommentSearchResponse response;
    String topicId, moduleCode, title, optTimeStr, platformName;

    /**
     * Adapter callbacks shared by both lists; they update the header like counts in place or
     * reload everything.
     */
    CommCommentMainAdapter.CallBack callBack = new CommCommentMainAdapter.CallBack() {


        @Override
        public void onCommentAddSuccess() {
            getData();
        }

        @Override
        public void onZanChanged(boolean isAdd) {
            if (isAdd) {
                // Both counts must be numeric strings or Integer.parseInt throws; both move
                // together because the same callback serves both lists.
                response.data.hotLikeCount = (Integer.parseInt(response.data.hotLikeCount) + 1) + "";
                response.data.likeCount = (Integer.parseInt(response.data.likeCount) + 1) + "";
            } else {
                response.data.hotLikeCount = (Integer.parseInt(response.data.hotLikeCount) - 1) + "";
                response.data.likeCount = (Integer.parseInt(response.data.likeCount) - 1) + "";
            }
            // A zero count clears the label instead of showing a number, e.g. hotLikeCount "1"
            // with isAdd false becomes "0" and the label goes blank.
            if ("0".equals(response.data.hotLikeCount)) {
                remen_zan_num.setText("");
            } else {
                remen_zan_num.setText("赞 " + response.data.hotLikeCount);
            }
            if ("0".equals(response.data.likeCount)) {
                zuixin_zan_num.setText("");
            } else {
                zuixin_zan_num.setText("赞 " + response.data.likeCount);
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive comment-added events; it is
        // undone in onDestroy after any final post.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_commcomment_allcomment);
        topicId = getIntent().getStringExtra("topicId");
        moduleCode = getIntent().getStringExtra("moduleCode");
        title = getIntent().getStringExtra("contentTitle");
        platformName = getIntent().getStringExtra("platformName");
        optTimeStr = getIntent().getStringExtra("optTimeStr");
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when the latest list is non-empty and moduleCode is "10002" is another screen told
        // to refresh; moduleCode must not be null here.
        if (response != null && response.data != null
                && !response.data.common.isEmpty() && moduleCode.equals("10002")) {
            //让活动详情页面重新刷新数据
            EventBus_ActivityCommonNum event=new EventBus_ActivityCommonNum();
            EventBus.getDefault().post(event);
        }
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        setMidTitle("全部评论");
        setLeftListener();

        mylist_zuire = (MyListView) findViewById(R.id.mylist_zuire);
        mylist_zuixin = (MyListView) findViewById(R.id.mylist_zuixin);
        et_input = (EmojiconTextView) findViewById(R.id.et_input);
        tv_remen_num = (TextView) findViewById(R.id.tv_remen_num);
        tv_zuixin_num = (TextView) findViewById(R.id.tv_zuixin_num);
        ll_remen = (LinearLayout) findViewById(R.id.ll_remen);
        ll_zuixin = (LinearLayout) findViewById(R.id.ll_zuixin);
        remen_zan_num = (TextView) findViewById(R.id.remen_zan_num);
        zuixin_zan_num = (TextView) findViewById(R.id.zuixin_zan_num);
        myscrollview = (MyScrollView) findViewById(R.id.myscrollview);
        footView = (LinearLayout) findViewById(R.id.footview);
        load_more = (LinearLayout) findViewById(R.id.load_more);
        load_nomore = (LinearLayout) findViewById(R.id.load_nomore);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_platformName = (TextView) findViewById(R.id.tv_platformName);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        rl_quanbupinglun_head = (RelativeLayout) findViewById(R.id.rl_quanbupinglun_head);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);

        et_input.setOnClickListener(this);
        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }});
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // The view starts in LOADING and only leaves it through the getData callbacks.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    // Without network the error view is hidden, then after 10 ms the toast is
                    // shown and the view made visible again.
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
        myscrollview.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Triggers only on a downward scroll that has reached the exact bottom (content
                // height minus viewport height equals scrollY), with no load pending and a reply
                // already parsed.
                if (preScrollY < scrollY
                        && (myscrollview.getChildAt(0).getHeight() - myscrollview.getHeight()) == myscrollview.getScrollY() && !isPullDown
                        && response != null && response.data != null) {
                    isPullDown = true;
                    // With an empty latest list, isPullDown stays set and no request is made, so
                    // further bottom scrolls do nothing until another getData finishes.
                    if (response.data.common.size() != 0) {
                        showFoot(DATA_LODING);
                        // 滚动到底部
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Targets a point 200 px past the content end so the just-shown
                                // loading footer comes into view; the 50 ms delay lets the footer
                                // be laid out first.
                                myscrollview.smoothScrollTo(0, myscrollview.getChildAt(0).getHeight() + 200);
                            }
                        }, 50);
                        // Example: first request 20, after one bottom scroll 30, then 40.
                        pageSize += 10;
                        getData();
                        preScrollY = scrollY;
                    }
                }
            }
        });

    }



    private void getData() {
        // The page size is the only argument that changes between calls; the other fixed strings
        // are passed as they stand.
        CommCommentManager.commentSearch(moduleCode, topicId, pageSize + "", "1", "20", "2", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // The result arrives Base64-encoded and is decoded with the platform default
                // charset before parsing.
                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("test", "responseJson:" + responseJson);
                response = new Gson().fromJson(responseJson, Comment_CommentSearchResponse.class);
                if ("10000".equals(response.code)) {
                    // A non-empty list with the same size as last time means the larger pageSize
                    // brought nothing new. Example: 20 comments, then 25 with pageSize 30, then 25
                    // again with pageSize 40, so the no-more footer shows.
                    if (response.data.common.size() != 0 && currentSize == response.data.common.size()) {
                        showFoot(DATA_NO_MORE);
                    } else {
                        hideFoot();
                    }
                    currentSize = response.data.common.size();
                    bindData();
                }
                // Reset even when code is not "10000", so a rejected reply still allows the next
                // bottom scroll.
                isPullDown = false;
            }

            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                isPullDown = false;
            }
        });
    }

    /**
     * Once set it is never cleared, so the no-data sizing runs at most once per activity instance.
     */
    boolean hasDraw = false;

    private void bindData() {
        Log.i("test", "moduleCode:" + moduleCode);
        // The title and platform header appears only for module "10001".
        if ("10001".equals(moduleCode)) {
            ll_head.setVisibility(View.VISIBLE);

            tv_title.setText(title);
            tv_platformName.setText(platformName + "     " + optTimeStr);
        } else {
            ll_head.setVisibility(View.GONE);
        }

        // Adapters are rebuilt on every bind, so each reload replaces both lists with the freshly
        // fetched data.
        if (response.data.hots != null && response.data.hots.size() > 0) {
            ll_remen.setVisibility(View.VISIBLE);
            tv_remen_num.setText("(" + response.data.hots.size() + ")");
            if ("0".equals(response.data.hotLikeCount)) {
                remen_zan_num.setText("");
            } else {
                remen_zan_num.setText("赞 " + response.data.hotLikeCount);
            }
            adapterZuiRe = new CommCommentMainAdapter(this, response.data.hots, topicId, moduleCode, callBack);
            mylist_zuire.setAdapter(adapterZuiRe);
        } else {
            ll_remen.setVisibility(View.GONE);
        }
        if (response.data.common != null && response.data.common.size() > 0) {
            ll_nodata.setVisibility(View.GONE);
            // The latest count shows data.total from the server, not the number of items loaded so
            // far.
            tv_zuixin_num.setText("(" + response.data.total + ")");
            if ("0".equals(response.data.likeCount)) {
                zuixin_zan_num.setText("");
            } else {
                zuixin_zan_num.setText("赞 " + response.data.likeCount);
            }
            adapterZuiXin = new CommCommentMainAdapter(this, response.data.common, topicId, moduleCode, callBack);
            mylist_zuixin.setAdapter(adapterZuiXin);
        } else {
            // Each bind with an empty list adds another listener; after the first run they return
            // at once because of hasDraw.
            ViewTreeObserver vto = ll_nodata.getViewTreeObserver();
            // The listener stays attached; hasDraw makes the sizing run only once, as in the reply
            // screen (re-setting the params before every draw relaid the screen without end).
            // Returning true lets the draw proceed.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean onPreDraw() {
                    if (hasDraw) return true;
                    // Fills the space below the latest header down to 50 dp above the scroll
                    // view's bottom. Example: 1000 px viewport, ll_zuixin top 300 px, 50 dp = 100
                    // px gives 600 px.
                    int height=myscrollview.getHeight()- ll_zuixin.getTop()-Util.dip2px(mContext,50);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                    ll_nodata.setLayoutParams(params);
                    hasDraw = true;
                    return true;
                }
            });

            ll_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
            case R.id.et_input:
                // Opens the input screen with empty parent and recipient fields and commentType
                // "0"; the list refreshes through the comment-added event.
                Intent intent = new Intent(mContext, CommComment_InputActivity.class);
                intent.putExtra("topicId", topicId);
                intent.putExtra("moduleCode", moduleCode);
                intent.putExtra("parentId", "");
                intent.putExtra("toMid", "");
                intent.putExtra("commentType", "0");
                intent.putExtra("toUserName", "");
                startActivity(intent);
                break;

        }
    }


    /**
     * EventBus calls this on the main thread for each posted EventBus_CommComment_CommentAdd,
     * reloading the whole list.
     */
    public void onEventMainThread(EventBus_CommComment_CommentAdd event){
        getData();
    }




    //0全部展示
    int DATA_NO_MORE = 0;
    //1显示加载更多
    int DATA_LODING = 1;

    /**
     * Any type other than DATA_NO_MORE shows the loading row.
     */
    public void showFoot(int type) {
        footView.setVisibility(View.VISIBLE);
        if (type == DATA_NO_MORE) {
            load_more.setVisibility(View.GONE);
            load_nomore.setVisibility(View.VISIBLE);
        } else {
            load_more.setVisibility(View.VISIBLE);
            load_nomore.setVisibility(View.GONE);
        }
    }

    public void hideFoot() {
        footView.setVisibility(View.GONE);
    }

    /**
     * Set in initView before first use; getData's success callback switches it to CONTENT before
     * the reply code is checked.
     */
    MultiStateView mMultiStateView;
}
