/*
 * Shows the comment screen for one fixed topic and module. onCreate registers with EventBus, binds
 * the views and calls getData. getData fetches a Base64-encoded JSON reply, decodes it and parses
 * it into response. On code "10000", bindData fills a hot list and a newest list, each with its
 * own adapter. The adapter callbacks and the comment-added event both refetch through getData,
 * while the like callback edits the stored response in place. A MultiStateView moves between
 * loading, content and error, with a retry button on the error view, and each "more" link opens
 * the all-comments screen for the same topic and module.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CommCommentMainAdapter;
import com.belredex.app.android.event.EventBus_CommComment_CommentAdd;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.response.Comment_CommentSearchResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

/** 
 * @Description:    评论模块  主界面
 */
public class CommComment_MainActivity extends BaseActivity implements View.OnClickListener {


    /**热评*/
    MyListView mylist_zuire;
    /**新评*/
    MyListView mylist_zuixin;
    /**显示更多热评*/
    LinearLayout ll_more_zuire;
    /**显示更多新评*/
    LinearLayout ll_more_zuixin;
    /**热门评论数量*/
    TextView tv_remen_num;
    /**最新评论数量*/
    TextView tv_zuixin_num;

    /**热门评论Layout*/
    LinearLayout ll_remen;
    /**最新评论Layout*/
    LinearLayout ll_zuixin;

    /** 每条评论显示的回复数量*/
    public static final int showReplayCount = 2;

    /**topicId*/
    String topicId = "1";
    /**模块编码*/
    String moduleCode = "10001";
    /**每页数量*/
    int pageSize = 10;
    /**评论列表响应*/
    Comment_CommentSearchResponse response;

    /**热评adapter*/
    CommCommentMainAdapter adapterZuiRe;
    /**最新adapter*/
    CommCommentMainAdapter adapterZuiXin;

    /**点赞数量*/
    TextView remen_zan_num;
    /**
     * Holds the "赞 n" label of the newest section, written by bindData and by onZanChanged.
     */
    TextView zuixin_zan_num;

    /**
     * Wraps the page content and switches among LOADING, CONTENT and ERROR, driven by initView,
     * getData and the retry listener.
     */
    MultiStateView mMultiStateView;

    // region 回调实现
    CommCommentMainAdapter.CallBack callBack = new CommCommentMainAdapter.CallBack() {

        // Called by either adapter after a comment is added; it reloads the whole page so both
        // lists and both counts match the server again.
        @Override
        public void onCommentAddSuccess() {
            getData();
        }

        @Override
        public void onZanChanged(boolean isAdd) {
            // Shifts the stored like count by one and shows it, e.g. likeCount "5" becomes "6" and
            // the label reads "赞 6" when isAdd is true. It needs response to be loaded and
            // likeCount to hold an integer string, or parseInt throws.
            if(isAdd){
                response.data.likeCount = "" +(Integer.parseInt(response.data.likeCount) + 1);
                zuixin_zan_num.setText("赞 " + response.data.likeCount);
            }else{
                response.data.likeCount = "" +(Integer.parseInt(response.data.likeCount) - 1);
                zuixin_zan_num.setText("赞 " + response.data.likeCount);
            }
        }
    };

    // endregion

    //region 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first fetch so that a comment-added event triggers another
        // getData; onDestroy unregisters it to match.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_comment_main);
        // initView has to run before getData because the fetch callbacks use mMultiStateView and
        // the list views.
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //end region


    /**
     * 初始化控件
     */
    private void initView(){
        setMidTitle("评论模块");
        setLeftListener();
        mylist_zuire = (MyListView) findViewById(R.id.mylist_zuire);
        mylist_zuixin = (MyListView) findViewById(R.id.mylist_zuixin);

        ll_more_zuire = (LinearLayout) findViewById(R.id.ll_more_zuire);
        ll_more_zuixin = (LinearLayout) findViewById(R.id.ll_more_zuixin);
        tv_remen_num = (TextView) findViewById(R.id.tv_remen_num);
        tv_zuixin_num = (TextView) findViewById(R.id.tv_zuixin_num);

        ll_remen = (LinearLayout) findViewById(R.id.ll_remen);
        ll_zuixin = (LinearLayout) findViewById(R.id.ll_zuixin);

        remen_zan_num = (TextView) findViewById(R.id.remen_zan_num);
        zuixin_zan_num = (TextView) findViewById(R.id.zuixin_zan_num);

        ll_more_zuire.setOnClickListener(this);
        ll_more_zuixin.setOnClickListener(this);


        // 适配全屏加载、网络异常
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Starts in LOADING; the getData callbacks then move it to CONTENT or ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        View error_view = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
        TextView error_retry = (TextView) error_view.findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 重试点击事件
                // With a network, retry shows LOADING again and refetches. Without one, the state
                // view is hidden, and 10 ms later the toast appears and the view is made visible
                // again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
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

    /**
     * 获取数据
     */
    private void getData(){
        // Requests the topic's comments with page size 10 and showReplayCount 2, all passed as
        // strings; the other literal arguments go to CommCommentManager as they stand.
        CommCommentManager.commentSearch(moduleCode, topicId, pageSize + "", "1", "20", showReplayCount + "", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // CONTENT is set before parsing, so a reply with a code other than "10000" leaves
                // the lists on screen as they were.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // The body arrives Base64-encoded and is turned into a string with the platform
                // default charset before Gson parses it.
                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("test", "responseJson:" + responseJson);
                Gson gson = new Gson();
                response = gson.fromJson(responseJson, Comment_CommentSearchResponse.class);
                // Only the success code binds data, but response is replaced either way, and
                // onZanChanged reads it later.
                if ("10000".equals(response.code)) {
                    bindData();
                }
            }
            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * view associate data
     */
    private void bindData(){
        // 热门
        if (response.data.hots != null && response.data.hots.size() > 0) {
            // The hot section is shown only when there is at least one hot comment, and its count
            // is the size of the returned list.
            ll_remen.setVisibility(View.VISIBLE);
            tv_remen_num.setText(" (" + response.data.hots.size() + ")");
            adapterZuiRe = new CommCommentMainAdapter(this, response.data.hots, topicId, moduleCode, callBack);
            mylist_zuire.setAdapter(adapterZuiRe);
        } else {
            ll_remen.setVisibility(View.GONE);
        }

        // 最新
        if (response.data.common != null && response.data.common.size() > 0) {
            ll_zuixin.setVisibility(View.VISIBLE);
            // Unlike the hot section, this count is the server's total, not the size of the
            // returned common list; the like count is also set only in this branch.
            tv_zuixin_num.setText(" (" + response.data.total + ")");
            zuixin_zan_num.setText("赞 " + response.data.likeCount);
            // Both adapters share callBack, so a like or a new comment in either list goes through
            // the same handlers and updates the newest section's like label.
            adapterZuiXin = new CommCommentMainAdapter(this, response.data.common, topicId, moduleCode, callBack);
            mylist_zuixin.setAdapter(adapterZuiXin);
        } else {
            ll_zuixin.setVisibility(View.GONE);
        }

    }

    /**
     * 按钮点击监听
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
            // Opens the comment editor with an empty parentId, toMid and toUserName and with
            // commentType "0".
            case R.id.et_input: {// 底部 底部输入编辑框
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
            case R.id.rl_moremsg: {// 跳转到 全部评论页
                Intent intent = new Intent(this, CommComment_AllCommentActivity.class);
                intent.putExtra("topicId", topicId);
                intent.putExtra("moduleCode", moduleCode);
                startActivity(intent);
                break;
            }
            // All three "more" cases open the same all-comments screen and pass only topicId and
            // moduleCode.
            case R.id.ll_more_zuire: {
                // 跳转到 最热详情页
                Intent intent = new Intent(this, CommComment_AllCommentActivity.class);
                intent.putExtra("topicId", topicId);
                intent.putExtra("moduleCode", moduleCode);
                startActivity(intent);
                break;
            }
            case R.id.ll_more_zuixin: {
                // 跳转到 最新详情页
                Intent intent = new Intent(this, CommComment_AllCommentActivity.class);
                intent.putExtra("topicId", topicId);
                intent.putExtra("moduleCode", moduleCode);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    //region 事件接收
    /**
     * 评论 被添加，重新获取数据
     * @param event 评论添加事件
     */
    public void onEventMainThread(EventBus_CommComment_CommentAdd event) {
        // Runs on the main thread by EventBus's method-name convention, so the refetch and the UI
        // updates that follow start from the UI thread.
        getData();
    }
    //end region

}
