/*
 * Shows the gold coin records. Once the view is created, it makes a single request for page "1"
 * with 20 records per page and shows the result in a vertical RecyclerView through
 * ZiXun_GetGoldListAdapter. A MultiStateView switches between loading, content, empty and error.
 * Its retry button refetches when the network is available and otherwise only shows a toast.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.recyclerview_adapter.ZiXun_GetGoldListAdapter;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GetGoldListResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;

/**
 * 金币记录
 */

public class ZiXun_JInBIJiLuFragment extends BaseFragment1 {
    /**
     * Both paging values are fixed, so each request, including a retry, asks for the same first 20
     * records.
     */
    String pageSize = "20";
    String currentPage = "1";
    Context mContext;
    View rootView;
    MultiStateView mMultiStateView;
    RecyclerView recyclerview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext= getContext();
        rootView=inflater.inflate(R.layout.fragment_jinbijilu,null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        recyclerview= (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // The loading state is set before initData, and the request's callback replaces it.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, the state view is hidden and shown again 10 ms later along with
                // a toast, and no request is sent.
                boolean isNetWork = NetworkUtil.isAvailable(FuluApplication.getContext());
                if (isNetWork) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    initData();
                }else{
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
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

    private void initData() {
        GameInfo1Manager.getGoldList(mContext, pageSize, currentPage, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                GetGoldListResponse responce= (GetGoldListResponse) baseRespnse;
                // totalCount is compared as the string "0". Any other value, including null, shows
                // content with a new adapter wrapping data.list.
                if ("0".equals(responce.data.totalCount)){
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    ZiXun_GetGoldListAdapter adapter=new ZiXun_GetGoldListAdapter(mContext,responce.data.list);
                    recyclerview.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                // Any failure shows the error state, even if records were shown before.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }
}
