/*
 * Shows one page of the user's friend records in a list. onCreate builds the views, puts the state
 * view into LOADING and fires getData. The getFriendList callback then switches the state view to
 * EMPTY, CONTENT (with a new adapter) or ERROR. The retry button in the ERROR view calls getData
 * again, but only when the network is reported available.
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
import com.belredex.app.android.adapter.recyclerview_adapter.ZiXun_GetFriendListAdapter;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GetFriendListResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;

public class Zixun_FriendJiluActivity extends BaseActivity {

    RecyclerView recyclerview;
    /**
     * Both paging values are passed as strings to getFriendList, and nothing in this class changes
     * currentPage, so every request asks for page 1 with page size 20.
     */
    String pageSize = "20";
    String currentPage = "1";
    MultiStateView mMultiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_friendjilu);
        // initView must run before getData, because the callbacks use mMultiStateView and
        // recyclerview, which are only assigned in initView.
        initView();
        getData();
    }

    private void initView() {
        setLeftListener();
        setMidTitle("好友记录");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // The retry TextView lives inside the ERROR state's layout, so it is found through that
        // state's view rather than through the activity.
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    // With no network, the state view is hidden and then shown again 10 ms later,
                    // together with a toast, so it briefly disappears and reappears.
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

    private void getData() {
        GameInfo1Manager.getFriendList(mContext, pageSize, currentPage, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                GetFriendListResponse getFriendListResponse = (GetFriendListResponse) baseRespnse;
                // Any one of three conditions counts as empty: a totalCount string of "0", a null
                // list, or a list of size 0. The null check comes before size() so that size() is
                // never called on null.
                if ("0".equals(getFriendListResponse.data.totalCount) || getFriendListResponse.data.list == null || getFriendListResponse.data.list.size() == 0) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // A fresh adapter is set on every successful load, replacing whatever the list
                    // showed before.
                    ZiXun_GetFriendListAdapter adapter = new ZiXun_GetFriendListAdapter(mContext, getFriendListResponse.data.list);
                    recyclerview.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                // ERROR shows the retry button wired up in initView.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }
}
