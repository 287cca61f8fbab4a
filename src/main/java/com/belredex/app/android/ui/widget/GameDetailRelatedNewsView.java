/*
 * Footer block under an article, inflated from game_info_related_news, holding two ad slots and a
 * list of related articles. It is filled in two steps. setList installs the adapter and fixes the
 * list's height to the sum of its rows. setAd reveals whichever ad slots have data and wires their
 * clicks. A row tap opens ZiXun2_DetailActivity with the row's id and infoType. An ad tap
 * navigates by link kind in onAdClick, then reports the click through GameInfo1Manager.adCallback.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GameInfo1_ZxListAdapter;
import com.belredex.app.android.bean.GameInfo1_ZxListTestData;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GetDetailPageAdResponse;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.ui.ZiXun2_DetailActivity;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.tools.Log;

import java.util.List;

/**
 * 游戏资讯2文字详情底部相关资讯控件：
 * 包含广告；
 * 相关资讯
 */

public class GameDetailRelatedNewsView extends LinearLayout {
    RelativeLayout rl_guanggao1, rl_guanggao2;
    ImageView img_guanggao1, img_guanggao2;
    private MyListView listView;
    private GameInfo1_ZxListAdapter mAdapter;
    private List<GameInfo1_ZxListTestData> mZxList;


    public GameDetailRelatedNewsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.game_info_related_news, this);
        setupView();
    }

    private void setupView() {
        rl_guanggao1 = (RelativeLayout) findViewById(R.id.rl_guanggao1);
        rl_guanggao2 = (RelativeLayout) findViewById(R.id.rl_guanggao2);
        img_guanggao1 = (ImageView) findViewById(R.id.img_guanggao1);
        img_guanggao2 = (ImageView) findViewById(R.id.img_guanggao2);
        // Both ad slots start hidden; only setAd makes them visible.
        rl_guanggao1.setVisibility(GONE);
        rl_guanggao2.setVisibility(GONE);
        listView = (MyListView) findViewById(R.id.lv_zx);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps that arrive before setList, or at a position beyond the stored
                // list. The item itself is read from the adapter.
                if (mAdapter != null && mZxList != null && mZxList.size() > position) {
                    GameInfo1_ZxListTestData data = (GameInfo1_ZxListTestData) mAdapter.getItem(position);
                    if (data != null) {
                        Intent intent = new Intent(getContext(), ZiXun2_DetailActivity.class);
                        intent.putExtra("id", data.id);
                        intent.putExtra("infoType", data.infoType);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Builds a new adapter over the passed list on every call, then recomputes the list height
     * from that adapter.
     */
    public void setList(List<GameInfo1_ZxListTestData> zxList) {
        mZxList = zxList;
        mAdapter = new GameInfo1_ZxListAdapter(getContext(), zxList);
        listView.setAdapter(mAdapter);
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Sets an explicit pixel height equal to all rows plus the dividers between them, so the list
     * shows every row without scrolling its own content.
     */
    private void setListViewHeightBasedOnChildren(ListView listview) {
        ListAdapter listAdapter = listview.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                // Each row is inflated fresh with a null convertView. It is measured with spec 0,
                // which is MeasureSpec.UNSPECIFIED, giving its natural height.
                View listItem = listAdapter.getView(i, null, listview);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
                Log.i("fulu_game", i + " : " + listItem.getMeasuredHeight());
            }

            ViewGroup.LayoutParams params = listview.getLayoutParams();
            // Dividers sit only between rows: three 200 px rows with a 2 px divider give 600 + 2 *
            // 2 = 604 px.
            params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
            listview.setLayoutParams(params);
        }
    }

    /**
     * A slot whose ad is null stays hidden. Both click listeners are attached whatever the
     * response holds, and they read the ad from the captured response at click time.
     */
    public void setAd(final GetDetailPageAdResponse adResponse) {
        if (adResponse != null) {
            if (adResponse.data.headAd != null) {
                rl_guanggao1.setVisibility(VISIBLE);
                GlideUtil.displayImage(getContext(),adResponse.data.headAd.imgUrl, img_guanggao1, R.drawable.img_default_huodong);
            }
            if (adResponse.data.bottomAd != null) {
                rl_guanggao2.setVisibility(VISIBLE);
                GlideUtil.displayImage(getContext(),adResponse.data.bottomAd.imgUrl, img_guanggao2, R.drawable.img_default_huodong);
            }
        }
        rl_guanggao1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(adResponse.data.headAd);
            }
        });
        rl_guanggao2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(adResponse.data.bottomAd);

            }
        });

    }

    void onAdClick(GetDetailPageAdResponse.AdInfo data) {
        // Checks run in order. A link containing the custom scheme is routed through ARouter;
        // otherwise, a link containing "http" opens MobileWebActivity under the "link" extra. Any
        // other link navigates nowhere. Because contains is used, a link holding both strings goes
        // to ARouter.
        if (data.linkUrl.contains("fulu://")) {
            ARouter.getInstance().build(Uri.parse(data.linkUrl))
                    .navigation();
        } else if (data.linkUrl.contains("http")) {
            Intent intent = new Intent(getContext(), MobileWebActivity.class);
            intent.putExtra("link", data.linkUrl);
            getContext().startActivity(intent);
        }
        // Sent after every branch, including links that opened nothing.
        GameInfo1Manager.adCallback(getContext(), data.id, "1", null);
    }

}
