/*
 * Lets the user report a comment: it loads the list of report reasons, shows them through
 * CommCommentInformAdapter, and on submit sends the comment id with the code of the reason the
 * adapter returns. Both requests decode a Base64 body before reading it. The submit button is
 * disabled while a report is in flight and re-enabled when it returns. A report counts as done
 * only when the decoded reply text contains "成功"; that shows a toast and closes the screen.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CommCommentInformAdapter;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.response.Comment_CommentReportReasonResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

/**
 * 评论举报页面
 *
 */
public class CommComment_InformActivity extends BaseActivity implements View.OnClickListener {

    MyListView listview;
    TextView tv_submit;
    String commentId;//帖子commentid

    MultiStateView mMultiStateView;
    Comment_CommentReportReasonResponse response;
    /**
     * Null until the reason list is bound; commentReport reads the chosen reason from it.
     */
    CommCommentInformAdapter adapter=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentId = getIntent().getStringExtra("commentId");
        setContentView(R.layout.activity_comment_inform);
        initView();
        getData();
    }

    private void getData() {
        CommCommentManager.commentReportReason( new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                // The decoded body is parsed into response, and on "10000" bindData fills the
                // list.
                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("test","responseJson:"+responseJson);
                response=new Gson().fromJson(responseJson, Comment_CommentReportReasonResponse.class);
                // A code other than "10000" shows the error view.
                if("10000".equals(response.code)){
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    bindData();
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    private void initView() {
        setMidTitle("举报");
        setRightImage(R.drawable.ico_kefu);
        setLeftListener();//设置左边返回键
        setRightListener();

        listview = (MyListView) findViewById(R.id.listview);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(this);

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network, the view is hidden and shown again 10 ms later with a toast;
                // with one, loading is shown and the reasons are fetched again.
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

    private void bindData() {
        adapter=new CommCommentInformAdapter(CommComment_InformActivity.this,response.data.list);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;

            case R.id.tv_submit: // 举报
                // Disabled before sending so a second tap cannot send a second report; both
                // callbacks re-enable it.
                tv_submit.setEnabled(false);
                commentReport();
                break;

            case R.id.public_title_right_img:
                // The right title image calls Util.startKefu with null.
                Util.startKefu(null);
                break;
            default:
                break;
        }
    }

    private void commentReport() {
        // Sends commentId with the code of the reason the adapter currently reports as selected.
        CommCommentManager.commentReport( commentId, adapter.getResonInfo().code, new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                tv_submit.setEnabled(true);
                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("test","responseJson:"+responseJson);
                // Success is judged by the decoded text containing "成功", not by a code field;
                // otherwise the screen stays open and no message is shown.
                if(responseJson.contains("成功")){
                    CommToast.showToast(mContext, "已举报");
                    finish();
                }
            }

            @Override
            public void onFailure() {
                // On failure the button is re-enabled so the user can try again; no message is
                // shown.
                tv_submit.setEnabled(true);
            }
        });
    }
}
