/*
 * Lists the child entries of one parent entry as ViewPager pages with a matching tab indicator.
 * initView builds the empty pager. initData fetches the children for the entryId extra, decodes
 * the Base64 reply, and gives the list to both the adapter and the indicator in the same order.
 * The title comes from the entryName extra. openShowProgress returns false only for typeCode "7",
 * and every pending OkGo request is cancelled whenever the screen pauses.
 */
package com.belredex.app.android.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/fulu/props1_NYActivity")
public class Props1_NYActivity extends HighBaseActivity {

    /**
     * ARouter injection fills these fields from Intent extras; in this class only typeCode is read
     * from its field, by openShowProgress.
     */
    @Autowired
    public String entryId ;
    @Autowired
    public String entryName;
    @Autowired
    public String interceptors;
    @Autowired
    public String typeCode ;
    @Autowired
    public String supplyId ;
    @Autowired
    public String goodsName ;

    /**
     * Child entries from the last successful response; the adapter and the indicator both use this
     * list, so tab i matches page i.
     */
    private List<ChildEntryResponse.Entry> data;
    private FuluIndicatorBar indicator;
    private ViewPager viewPager;
    private Props1_NYVPAdapter mAdapter;
    private TemplateTitle title;

    @Override
    public void initView() {
        title = (TemplateTitle) findViewById(R.id.title);
        indicator = (FuluIndicatorBar) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.vp);
        indicator.setSpacing(40);
        FragmentManager fm = getSupportFragmentManager();
        mAdapter = new Props1_NYVPAdapter(fm);
        viewPager.setAdapter(mAdapter);
        // Keeps up to eight pages on each side of the current one alive, so they are not rebuilt
        // on every swipe.
        viewPager.setOffscreenPageLimit(8);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator on the page the user swiped to; indicator taps move the
                // pager in the other direction, through the listener set after the data loads.
                indicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData(final LoadCompletedListener loadCompletedListener) {
        // Reads the extras straight from the Intent instead of the injected fields. With an empty
        // entryId nothing is requested and loadCompletedListener is not called here.
        if (getIntent()!= null){
            String name = getIntent().getStringExtra("entryName");
            String pid = getIntent().getStringExtra("entryId");
            title.setTitleText(name);
            Log.i("fulu_props","pid: " + pid +", name: " + name);
            if (!TextUtils.isEmpty(pid)){
                Props1Manager.queryChildEntrysV2(this,pid, new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // An empty reply counts as a failure: E400 plus a failure toast.
                        if (TextUtils.isEmpty(result)) {
                            loadCompletedListener.finish(HttpState.E400);
                            CommToast.showToast(FuluApplication.getContext(), "请求失败");
                        } else {
                            // 接口返回内容为base64编码
                            try{
                                // Decoding and parsing are inside the try, so malformed Base64 or
                                // JSON ends with E400 instead of escaping the callback.
                                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                                Log.i("fulu_props", "result："+responseJson );
                                ChildEntryResponse response = new Gson().fromJson(responseJson, ChildEntryResponse.class);
                                // Success needs code "10000" and non-null data; any other code
                                // gives E300 and shows the server's msg as a toast.
                                if ("10000".equals(response.code)
                                        && response.data != null) {
                                    loadCompletedListener.finish(HttpState.E200);
                                    data = response.data.entrys;
                                    mAdapter.setData(data);
                                    mAdapter.notifyDataSetChanged();
                                    List<String> names = new ArrayList<String>();
                                    for (ChildEntryResponse.Entry entry : data) {
                                        names.add(entry.name);
                                    }
                                    indicator.setContents(names);
                                    indicator.setItemClickListener(new FuluIndicatorBar.onItemClickListener() {
                                        @Override
                                        public void onClick(int position) {
                                            // The false argument jumps straight to the tapped page
                                            // without a scroll animation.
                                            viewPager.setCurrentItem(position, false);
                                        }
                                    });
                                }else {
                                    loadCompletedListener.finish(HttpState.E300);
                                    CommToast.showToast(Props1_NYActivity.this,response.msg);
                                }
                            }catch (Exception e){
                                loadCompletedListener.finish(HttpState.E400);
                                Log.e("fulu_props","" + e.getLocalizedMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure() {
                        loadCompletedListener.finish(HttpState.E500);
                    }
                });
            }
        }
    }

    @Override
    public boolean openShowProgress() {

        // Returns false only when typeCode is exactly "7"; null, empty or any other code returns
        // true.
        if (TextUtils.isEmpty(this.typeCode) || !this.typeCode.equals("7")) {
            return true;
        }

        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.props_activity_home;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every pending OkGo request, not only this screen's, each time the activity
        // pauses.
        OkGo.getInstance().cancelAll();
    }
}
