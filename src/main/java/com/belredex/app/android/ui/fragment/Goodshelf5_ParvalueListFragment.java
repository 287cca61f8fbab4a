/*
 * Shows a list of par values in a ListView through GoodsShelf3_MoreParListAdapter, passing along
 * the goods name and item-click callback. setData must be called before onActivityCreated, because
 * the adapter is built once there from the stored fields. Later setData calls do not reach it.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GoodsShelf3_MoreParListAdapter;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.ui.Goodshelf3_MoreParActivity;
import com.belredex.app.tools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Goodshelf5_ParvalueListFragment extends Fragment {

    List<GoodShelf_ParvalueInfo> parvalueList;
    Activity mActivity;
    /**
     * The inflated layout root is itself cast to ListView, so the layout's top element must be
     * one.
     */
    ListView rootView;

    Goodshelf3_MoreParActivity.OnItemClick onItemClick;
    /**
     * This defaults to empty text so the adapter and the log line get a non-null name when setData
     * was never called.
     */
    String goodName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        rootView = (ListView) inflater.inflate(R.layout.fragment_goodshelf5_parvaluelist, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and callback are null here if setData was not called first.
        GoodsShelf3_MoreParListAdapter adapter = new GoodsShelf3_MoreParListAdapter(parvalueList, mActivity, onItemClick, goodName);
        rootView.setAdapter(adapter);
        Log.i("test", "goodName:"+goodName);
    }

    public void setData(String goodName, List<GoodShelf_ParvalueInfo> parvalueList, Goodshelf3_MoreParActivity.OnItemClick onItemClick) {
        this.goodName =goodName;
        this.parvalueList = parvalueList;
        this.onItemClick = onItemClick;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
