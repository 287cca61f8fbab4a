/*
 * Loads the common-questions list and flattens each section's header row and its items into one
 * list that backs a RecyclerView. A MultiStateView switches between loading, content and error,
 * and retry reloads only when the network is available. After a successful load a Timer counts
 * seconds; when the count reaches the server's timeCount it requests a reading award once and
 * shows the gold dialog. onDestroy cancels the timer.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.recyclerview_adapter.ZiXun_QuestionListAdapter;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GetQuestionListResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.SendAwardResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Zixun_ChangJianWenTiActivity extends BaseActivity {
    ZiXun_QuestionListAdapter adapter;
    MultiStateView mMultiStateView;
    RecyclerView recyclerview;
    GetQuestionListResponse response;
    /**
     * Always requests the first page of 20; both values are sent as strings to getQuestionList.
     */
    String pageSize = "20",currentPage = "1";//分页信息
    /**
     * Default of 60 seconds, replaced by data.timeCount on each successful load.
     */
    int minTime = 60;//领取奖励所需时长，单位/秒
    int time = 0;//已计时秒数
    Timer timer = new Timer();
    /**
     * Runs once per second on the Timer's own thread. With minTime 30, the first tick comes after
     * 1 s and time reaches 30 at about 30 s. That tick sends the award and cancels the timer, so
     * the award is requested once.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            time++;
            if(time >= minTime){
                sendJiangli();
                timer.cancel();
            }
        }
    };
    /**
     * The same list instance is handed to the adapter, so bindUI must change it in place rather
     * than replace it.
     */
    List<GetQuestionListResponse.QuestionInfo> list = new ArrayList<GetQuestionListResponse.QuestionInfo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_changjianwenti);
        initView();
        getData();
    }

    private void initView() {
        setMidTitle("常见问题");
        setLeftListener();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new ZiXun_QuestionListAdapter(mContext, list);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only when the network is available. Otherwise the state view is
                // hidden, and after 10 ms a toast is shown and the view made visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });
    }

    private void getData() {
        GameInfo1Manager.getQuestionList(mContext, pageSize, currentPage, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                response = (GetQuestionListResponse) baseRespnse;
                // timeCount arrives as a string and is parsed into the number of seconds the timer
                // must reach.
                minTime = Integer.parseInt(response.data.timeCount);
                bindUI();
                // timer is null after onDestroy, so a response arriving after the screen closes
                // does not start counting.
                if (timer != null) {
                    timer.schedule(timerTask,1000,1000);
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    private void bindUI() {
        // Each section is marked as a header with isHead "1" and followed by its items. Two
        // sections of 3 and 2 items give 7 rows: header, 3 items, header, 2 items.
        list.clear();
        for(int i = 0;i < response.data.list.size();i++) {
            response.data.list.get(i).isHead = "1";
            list.add(response.data.list.get(i));
            list.addAll(response.data.list.get(i).items);
        }
        adapter.notifyDataSetChanged();
    }

    private void sendJiangli(){
            // Requests award type "7" with an empty second argument. On success the dialog shows
            // the returned gold amount; a failure is silently ignored.
            GameInfo1Manager.sendAward(mContext, "7", "", new AsyncTaskCommManager.OKHttpCallBack() {
                @Override
                public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                    SendAwardResponse response = (SendAwardResponse) baseRespnse;
                    CommDialogManager.showJinBiUp(mContext, response.data.awardGoldNumber,"阅读");
                }

                @Override
                public void onFailure(OKHttpBaseRespnse baseRespnse) {

                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks, and setting the field to null makes a late getData
        // success skip scheduling.
        timer.cancel();
        timer = null;
    }
}
