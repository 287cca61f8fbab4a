/*
 * Loads one page of records through GameInfo1Manager.getSmallMoneyList and shows them in a
 * vertical RecyclerView, while a MultiStateView switches between loading, empty, content and
 * error. onCreateView inflates the layout and onViewCreated then wires the views before it starts
 * the request, because the callback writes to both views. The retry button on the error view
 * repeats the same request, but only when the network is available.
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
import com.belredex.app.android.adapter.recyclerview_adapter.ZiXun_GetSmallMoneyListAdapter;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GetSmallMoneyListResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;

public class ZiXun_LingQianJiLuFragment extends BaseFragment1{

	View rootView;
	Context mContext;

	RecyclerView recyclerview;
	MultiStateView mMultiStateView;
	/**
	 * Both paging values are sent as strings, and nothing here changes currentPage, so each
	 * request, retries included, asks for the first page of up to 20 records.
	 */
	String pageSize="20";
	String currentPage="1";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{

		mContext = getContext();
		// rootView is kept so that initView can look up its children; with a null parent the
		// container does not supply layout params for the root.
		rootView = inflater.inflate(R.layout.fragment_jinbijilu, null);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The order matters: initData's callback uses mMultiStateView and recyclerview, so both
		// must already be assigned.
		initView();
		initData();

	}

	private void initView()
	{
		recyclerview = ((RecyclerView) rootView.findViewById(R.id.recyclerview));
		recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
		mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
		// The view starts in LOADING and stays there until a response switches it to EMPTY,
		// CONTENT or ERROR.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		//错误布局
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The availability check runs on every tap, so a retry with no network never
				// issues a request and the view stays on ERROR.
				if(NetworkUtil.isAvailable(FuluApplication.getContext()))
				{
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData();
				}
				else
				{
					mMultiStateView.setVisibility(View.GONE);

					// Hides the state view, then 10 ms later shows the toast and makes the view
					// visible again, still in the ERROR state.
					new Handler().postDelayed(new Runnable(){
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

	private void initData()
	{
		GameInfo1Manager.getSmallMoneyList(mContext, pageSize, currentPage, new AsyncTaskCommManager.OKHttpCallBack()
		{
			@Override
			public void onSuccess(OKHttpBaseRespnse baseRespnse)
			{
				GetSmallMoneyListResponse responce = (GetSmallMoneyListResponse) baseRespnse;
				// totalCount is compared as text, so only the exact string "0" gives EMPTY; any
				// other value, null included, takes the CONTENT branch and binds
				// responce.data.list.
				if ("0".equals(responce.data.totalCount))
				{
					mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
				}
				else
				{
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					// Each success builds a new adapter and replaces the previous one, so a retry
					// rebinds the whole list.
					ZiXun_GetSmallMoneyListAdapter adapter = new ZiXun_GetSmallMoneyListAdapter(mContext, responce.data.list);
					recyclerview.setAdapter(adapter);
				}
			}

			// A failure switches the view to ERROR, which offers a retry.
			@Override
			public void onFailure(OKHttpBaseRespnse baseRespnse)
			{
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
		});
	}


}
