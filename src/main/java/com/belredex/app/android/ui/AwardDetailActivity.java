/*
 * Shows the member's prize records in a pull-to-refresh list that is loaded one page at a time.
 * onCreate builds the list and starts a JiFenTask for page 1. Pulling down reloads page 1, and
 * pulling up asks for the next page, each through a new task. On the UI thread, the task's result
 * either replaces or extends jiFenDetails, switches to the not-logged-in panel, or shows the
 * no-data panel and rolls the page counter back. currentPageNo and remainPageNo carry the paging
 * state between the pull handlers and that result.
 */
package com.belredex.app.android.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AwardDetailListAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.MemberAward;
import com.belredex.app.android.response.GetScratchCardResponse;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;

import java.util.ArrayList;

public class AwardDetailActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView wrapListView;
    private ListView listView;
    private AwardDetailListAdapter adapter;

    private RelativeLayout noDataRl;
    private RelativeLayout noLoginRl;

    /**
     * Page most recently requested. onPostExecute reads it to choose between replacing and
     * appending, so each pull handler sets it before starting a task.
     */
    private int currentPageNo = 1;
    /**
     * Page to fall back to when a pull-up load fails or is empty. After pages 1 and 2, a pull-up
     * sets this to 2 and currentPageNo to 3; an empty page 3 then resets currentPageNo to 2, so
     * the next pull-up asks for 3 again.
     */
    private int remainPageNo = 1;
    private ArrayList<MemberAward> jiFenDetails = new ArrayList<MemberAward>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_detail);


        setLeftListener();
        setMidTitle("中奖记录");

        noDataRl = (RelativeLayout) findViewById(R.id.no_data_award_rl);
        noLoginRl = (RelativeLayout) findViewById(R.id.no_login_rl);

        wrapListView = (PullToRefreshListView) findViewById(R.id.jifen_detail_list);
        wrapListView.setShowIndicator(false);
        wrapListView.setOnRefreshListener(this);
        wrapListView.setFilterTouchEvents(false);

        //判断一下声音开关是打开还是关闭
        boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
        // The pull sound is attached only when the stored voice switch is on, and only for the
        // pull-to-refresh state.
        if (voiceFlag) {
            SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
                    this);
            soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
            wrapListView.setOnPullEventListener(soundListener);
        }

        listView = wrapListView.getRefreshableView();
        adapter = new AwardDetailListAdapter(this);
        listView.setAdapter(adapter);

        // Start with the list visible and both panels hidden, then load the first page. Page
        // numbers reach the task as strings.
        noLoginRl.setVisibility(View.GONE);
        noDataRl.setVisibility(View.GONE);
        wrapListView.setVisibility(View.VISIBLE);
        JiFenTask task = new JiFenTask();
        task.execute("1");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img://退出
                this.finish();
                break;

            default:
                break;
        }
    }

    public class JiFenTask extends AsyncTask<String, Integer, GetScratchCardResponse> {
        @Override
        protected void onPostExecute(GetScratchCardResponse response) {
            super.onPostExecute(response);
            //更新数据

            if (response != null && "0".equals(response.status)
                    && response.MemberAwardList != null && response.MemberAwardList.size() > 0) {

                // Page 1 replaces the rows already shown, so a pull-down drops stale records;
                // later pages append to them.
                if (1 == currentPageNo) {
                    jiFenDetails.clear();
                    jiFenDetails.addAll(response.MemberAwardList);
                } else {
                    jiFenDetails.addAll(response.MemberAwardList);
                }

                adapter.setAddesclist(jiFenDetails);
                adapter.notifyDataSetChanged();

            } else if (response != null && response.status != null && "93".equals(response.status)) {
                LoginUtil.resetLogin();
                setAlias("");
                noDataRl.setVisibility(View.GONE);
                noLoginRl.setVisibility(View.VISIBLE);
                wrapListView.setVisibility(View.GONE);
                Toast.makeText(AwardDetailActivity.this, "账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
            } else {
                // Reached on a null response, any other status, or an empty list. On page 1 the
                // no-data panel replaces the list; on later pages the list stays visible with the
                // rows already loaded.
                if (currentPageNo == 1) {
                    noDataRl.setVisibility(View.VISIBLE);
                    noLoginRl.setVisibility(View.GONE);
                    wrapListView.setVisibility(View.GONE);
                } else {
                    noDataRl.setVisibility(View.GONE);
                    noLoginRl.setVisibility(View.GONE);
                    wrapListView.setVisibility(View.VISIBLE);
                }
                // Undoes the increment made by onPullUpToRefresh so that a failed page is
                // requested again next time.
                currentPageNo = remainPageNo;
            }

            if (AwardDetailActivity.this != null) {
                AwardDetailActivity.this.hideProgress();
            }
            // Runs on every outcome so the pull header or footer stops its refreshing state.
            wrapListView.onRefreshComplete();
        }

        @Override
        protected GetScratchCardResponse doInBackground(String... params) {
            GetScratchCardResponse response = null;
            // Any exception from the request is caught and leaves the response null, which
            // onPostExecute handles like an empty result.
            try {
                String PageNo = params[0];
                Log.i("dan", "PageNo = " + PageNo);
                response = FuluApi.GetMemberAwardList(AwardDetailActivity.this, PageNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With an expired login, the stored user values are cleared and the not-logged-in panel is
        // shown; no request is made.
        if (LoginUtil.isExpire(this)) {
            FuluSharePreference.putTBUid("");
            FuluSharePreference.putTBOutKey("");
            FuluSharePreference.putTBPoint("");
            noLoginRl.setVisibility(View.VISIBLE);
            noDataRl.setVisibility(View.GONE);
            wrapListView.setVisibility(View.GONE);
            return;
        }
        currentPageNo = 1;
        JiFenTask task = new JiFenTask();
        task.execute("1");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (LoginUtil.isExpire(this)) {
            FuluSharePreference.putTBUid("");
            FuluSharePreference.putTBOutKey("");
            FuluSharePreference.putTBPoint("");
            noLoginRl.setVisibility(View.VISIBLE);
            noDataRl.setVisibility(View.GONE);
            wrapListView.setVisibility(View.GONE);
            return;
        }
        // Remembers the current page before advancing, so onPostExecute can roll back if the next
        // page is empty.
        remainPageNo = currentPageNo;
        currentPageNo++;
        JiFenTask task = new JiFenTask();
        task.execute(currentPageNo + "");
    }


}
