/*
 * Task screen that shows invitation and reading rewards plus today's read, comment and share
 * progress. taskHome is fetched in onResume, and MultiStateView shows loading, content or error. A
 * successful fetch stores the response, which bindUI renders. The invite row's click then reads
 * filledCode from that same response to decide whether to open the invite-code screen or show a
 * toast.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.TaskHomeResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;

public class Zixun_RenWuActivity extends BaseActivity {

    TextView tv_yuedu;
    TextView tv_pinglun;
    TextView tv_fenxiang;
    TextView tv_yaoqingjiangli;
    TextView tv_yuedujiangli;
    TextView tv_yuedu_count;
    TextView tv_pinglun_count;
    TextView tv_fenxiang_count;
    LinearLayout ll_changjianwenti;
    LinearLayout ll_yaoqingjia;
    /**
     * Set only by a successful fetch. Both bindUI and the invite click read it, so the invite row
     * depends on data having loaded.
     */
    TaskHomeResponse response;

    MultiStateView mMultiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_renwu);

        initView();
    }

    private void initView() {
        setMidTitle("任务金币");
        setLeftListener();

        tv_yuedu = (TextView) findViewById(R.id.tv_yuedu);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        tv_fenxiang = (TextView) findViewById(R.id.tv_fenxiang);
        tv_yaoqingjiangli = (TextView) findViewById(R.id.tv_yaoqingjiangli);
        tv_yuedujiangli = (TextView) findViewById(R.id.tv_yuedujiangli);
        tv_yuedu_count = (TextView) findViewById(R.id.tv_yuedu_count);
        tv_pinglun_count = (TextView) findViewById(R.id.tv_pinglun_count);
        tv_fenxiang_count = (TextView) findViewById(R.id.tv_fenxiang_count);
        ll_changjianwenti = (LinearLayout) findViewById(R.id.ll_changjianwenti);
        ll_yaoqingjia = (LinearLayout) findViewById(R.id.ll_yaoqingjia);
        ll_changjianwenti.setOnClickListener(this);
        ll_yaoqingjia.setOnClickListener(this);

        //加载动画
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Starts in the loading state until getData's callback switches it.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

        //设置无网络重试
        View retryView = mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refetches only when the network is up. Otherwise the state view is hidden
                // and, 10 ms later, a toast is shown and the view restored.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())){
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                }else{
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(),"当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    },10);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so counts are refreshed whenever the screen comes back to the
        // front, not only on first creation.
        getData();
    }


    private void getData() {
        GameInfo1Manager.taskHome(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

                response = (TaskHomeResponse) baseRespnse;
                bindUI();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    private void bindUI() {
        // Both reward counts are shown with the gold-coin unit appended to the server value.
        tv_yaoqingjiangli.setText(response.data.invitationGoldCount + "金币");
        tv_yuedujiangli.setText(response.data.questionReadGoldCount + "金币");
        tv_yuedu.setText(response.data.todayReadText);
        tv_pinglun.setText(response.data.todayCommentText);
        tv_fenxiang.setText(response.data.todayShareText);
        // The read count is shown as raw text, while comments and shares are shown as done over
        // total. For example, 2 of 5 comments shows "2/5".
        tv_yuedu_count.setText(response.data.todayReadCount);
        tv_pinglun_count.setText(response.data.todayHadCommentCount + "/" + response.data.todayCommentCount);
        tv_fenxiang_count.setText(response.data.todayHadShareCount + "/" + response.data.todayShareCount);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_changjianwenti:
                Intent intent = new Intent(mContext, Zixun_ChangJianWenTiActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_yaoqingjia:
                // When filledCode is "1" a toast is shown instead of navigating. Any other value,
                // including null, opens Zixun_YaoQingMaActivity.
                if ("1".equals(response.data.filledCode)) {
                    CommToast.showToast(mContext, "");
                } else {
                    Intent intent2 = new Intent(mContext, Zixun_YaoQingMaActivity.class);
                    startActivity(intent2);
                }
                break;
        }
    }
}
