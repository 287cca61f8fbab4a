/*
 * Shows the child entries of the entry whose id is passed in, as ViewPager pages with a matching
 * indicator bar. initData relies on the title, indicator, pager and adapter that initView sets up.
 * It reads the entry's name, id and sort number from the host activity's intent and queries the
 * children through Props1Manager. It then decodes the Base64 JSON reply and fills the adapter and
 * the indicator. Outcomes are reported to loadCompletedListener as E200, E300, E400 or E500, and a
 * delayed step preselects the tab given by the sort number.
 */
package com.belredex.app.android.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.FuluIndicatorBar;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.Props1_NYVPAdapter;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Props1Manager;
import com.belredex.app.android.response.ChildEntryResponse;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 年货道具街
 */

public class Props1_NYFragment extends com.ralrira.library.activity.BaseFragment {

    private FuluIndicatorBar indicator;//类似指示器，用来指示Tab在哪个位置及切换Tab
    private ViewPager viewPager;
    /**
     * Child entries from the last successful query; the delayed selection step reads them.
     */
    private List<ChildEntryResponse.Entry> data;
    private Props1_NYVPAdapter mAdapter;
    private TemplateTitle title;

    @Override
    public void initView(View rootView) {
        title = (TemplateTitle) rootView.findViewById(R.id.title);
        indicator = (FuluIndicatorBar) rootView.findViewById(R.id.indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp);

        indicator.setSpacing(40);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        mAdapter = new Props1_NYVPAdapter(fm);
        viewPager.setAdapter(mAdapter);
        // Starting limit, replaced once the entry count is known.
        viewPager.setOffscreenPageLimit(8);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step when the user swipes. The reverse direction, tab to
                // page, is set by the item click listener in initData.
                indicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData(final LoadCompletedListener loadCompletedListener) {

        // All three values come from the host activity's intent extras. When entryId is empty, no
        // query runs and loadCompletedListener is not called.
        if (getActivity().getIntent() != null) {
            final String name = getActivity().getIntent().getStringExtra("entryName");
            final String pid = getActivity().getIntent().getStringExtra("entryId");
            final String entrySortNumber = getActivity().getIntent().getStringExtra("entrySortNumber");
            title.setTitleText(name);
            Log.i("fulu_props", "pid: " + pid + ", name: " + name);
            if (!TextUtils.isEmpty(pid)) {
                //查询当前节点下的子节点信息
                Props1Manager.queryChildEntrysV2(getContext(), pid, new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String _result) {
                        // An empty reply counts as E400 and shows a failure toast.
                        if (TextUtils.isEmpty(_result)) {
                            loadCompletedListener.finish(HttpState.E400);
                            CommToast.showToast(FuluApplication.getContext(), "请求失败");
                        } else {
                            try {
                                // The reply is Base64 text (DEFAULT flags) of JSON. A decode or
                                // parse error, or a null entrys list, ends in the catch below as
                                // E400.
                                String result = new String(Base64.decode(_result, 0));
                                Log.i("fulu_props", "result：" + result);
                                ChildEntryResponse response = new Gson().fromJson(result, ChildEntryResponse.class);
                                // Success needs code "10000" and non-null data. Any other code
                                // ends as E300, with the server's msg shown as a toast.
                                if ("10000".equals(response.code) && response.data != null) {
                                    loadCompletedListener.finish(HttpState.E200);

                                    //有子节点
                                    data = response.data.entrys;
                                    // One less than the entry count keeps every page alive: 6
                                    // entries give a limit of 5.
                                    viewPager.setOffscreenPageLimit(data.size() - 1);
                                    mAdapter.setData(data);
                                    mAdapter.notifyDataSetChanged();

                                    List<String> names = new ArrayList<>();
                                    for (ChildEntryResponse.Entry entry : data) {
                                        names.add(entry.name);
                                    }
                                    // Labels follow list order, so tab positions match pager
                                    // positions.
                                    indicator.setContents(names);
                                    indicator.setItemClickListener(new FuluIndicatorBar.onItemClickListener() {
                                        @Override
                                        public void onClick(int position) {
                                            // A tab click switches pages without animation.
                                            viewPager.setCurrentItem(position, false);
                                        }
                                    });
                                    // Runs 200 ms after the adapter and the indicator have
                                    // received the new data, and preselects the tab whose
                                    // sortNumber matches entrySortNumber.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!TextUtils.isEmpty(entrySortNumber)) {
                                                for (ChildEntryResponse.Entry entry : data) {
                                                    // Compared as text. For example, entrySortNumber "3"
                                                    // against entries with sortNumbers 1, 3 and 5
                                                    // selects position 1. If nothing matches, the
                                                    // current tab stays.
                                                    if (entrySortNumber.equals(entry.sortNumber + "")) {
                                                        int p = data.indexOf(entry);

                                                        indicator.setCurrentItem(p);
                                                        viewPager.setCurrentItem(p, false);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }, 200);
                                } else {
                                    loadCompletedListener.finish(HttpState.E300);
                                    CommToast.showToast(getContext(), response.msg);
                                }
                            } catch (Exception e) {
                                loadCompletedListener.finish(HttpState.E400);
                                Log.e("fulu_props", e.getLocalizedMessage() + "");
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed request counts as E500.
                        loadCompletedListener.finish(HttpState.E500);
                    }
                });
            }
        }
    }

    @Override
    public boolean openShowProgress() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.props_activity_home;
    }

    @Override
    protected int getTitleHeight() {
        // 50 dp converted to pixels for the current screen density.
        return UIUtils.dp2px(getContext(), 50);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same simple class name, so the start and end of each
        // visit pair up.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

}
