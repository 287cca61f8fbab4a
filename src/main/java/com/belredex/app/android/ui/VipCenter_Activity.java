/*
 * Fetches the user's VIP level data and shows the current level, the growth value still needed for
 * the next level, and a grid of level privileges. The response body is Base64-decoded and parsed
 * into a VipCenterResponse, which builds the grid adapter, and then bindData fills a level map
 * keyed by sort, the upgrade hint, the level scroller and the grid's click handling. The grid and
 * level scroller start disabled in initView and are re-enabled only when the scroller's
 * setCurrentLv callback reports success. Several click handlers disable their view and re-enable
 * it later through the shared handler, so repeated taps are dropped. The root scroll position
 * decides whether the back-to-top rocket image is shown.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.VipCenter_TeQuanAdapter;
import com.belredex.app.android.bean.LvInfo;
import com.belredex.app.android.bean.TeQuanInfo;
import com.belredex.app.android.manager.VipManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.VipCenterResponse;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.ui.widget.MyScrollView;
import com.belredex.app.android.ui.widget.VipCenter_Widget_ScrollLv;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipCenter_Activity extends BaseActivity {
    List<TeQuanInfo> list;
    Map<Integer,LvInfo> lvInfoMap;
    MyGridView tequan_gv;
    VipCenter_Widget_ScrollLv vip_center_scroll;
    TextView vip_center_shengji_tips,vip_center_tequan_title;
    VipCenter_TeQuanAdapter adapter;
    ImageView vip_center_huojian;
    MyScrollView vip_center_root_scroll;
    RelativeLayout my_grow_info_layout;
    VipCenterResponse response;
    int gv_item_Width;
    ImageView public_title_right_img;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipcenter);
        tequan_gv = (MyGridView) findViewById(R.id.vip_center_gv);
        vip_center_scroll = (VipCenter_Widget_ScrollLv) findViewById(R.id.vip_center_scroll);
        vip_center_root_scroll = (MyScrollView) findViewById(R.id.vip_center_root_scroll);
        vip_center_tequan_title = (TextView)findViewById(R.id.vip_center_tequan_title);
        vip_center_shengji_tips = (TextView) findViewById(R.id.vip_center_shengji_tips);
        vip_center_shengji_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ReactManager.putParameter(bundle);
                bundle.putString("appsecret","YOUR_APP_SECRET");
                bundle.putString("appkey","1");
                // The React screen gets a one-element code array here, while the grid click
                // handler in bindData sends two elements: "5" followed by the tapped privilege's
                // code.
                bundle.putStringArray("code",new String[]{"4"});
                ReactManager.startActivity(VipCenter_Activity.this, "LingQianReactNativeActivity", bundle);
            }
        });
        vip_center_huojian = (ImageView)findViewById(R.id.vip_center_huojian);
        my_grow_info_layout = (RelativeLayout)findViewById(R.id.my_grow_info_layout);
        initView();
        ImageView image_bg2 = (ImageView)findViewById(R.id.image_bg2);
        image_bg2.setImageBitmap(Util.readBitMap(this,R.drawable.vip_center_bg));
        // Splits the screen width, minus a 40dp margin, into three columns. If dip2px(40) returns
        // 120, a 1080-pixel-wide screen gives (1080 - 120) / 3 = 320 pixels per item. It is
        // computed before the request starts, so it is ready when onSuccess builds the adapter.
        gv_item_Width = (getResources().getDisplayMetrics().widthPixels - Util.dip2px(this,40)) / 3;
        VipManager.getVipCenterData(this,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    // An empty body does nothing at all, so the grid and scroller stay disabled
                    // and no data is shown.
                    if(!TextUtils.isEmpty(response.result)) {
                        try {
                            // the response body is Base64-encoded JSON
                            String jsonString = new String(Base64.decode(response.result,Base64.DEFAULT));
                            VipCenterResponse kCMResponse = new Gson().fromJson(jsonString, VipCenterResponse.class);
                            VipCenter_Activity.this.response = kCMResponse;
                            // A missing response, data or powerList closes the screen, and so does
                            // any exception thrown while decoding or parsing. bindData relies on
                            // all three being present.
                            if (kCMResponse != null && kCMResponse.data != null && kCMResponse.data.powerList != null) {
                                list = VipCenter_Activity.this.response.data.powerList;
                                adapter = new VipCenter_TeQuanAdapter(list, VipCenter_Activity.this, gv_item_Width,VipCenter_Activity.this.response.data.currentLevel);
                                bindData();
                            } else {
                                finish();
                            }
                        } catch(Exception e){
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A network failure only logs and shows a toast; the activity stays open with
                    // nothing bound.
                    Log.i("test", "error:" + msg);
                    CommToast.getInstance();
                    CommToast.showToast(mContext,"网络异常，请检查网络连接");
                }
            });

        my_grow_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener only blocks the layout for 500 ms, which swallows rapid repeat
                // taps.
                my_grow_info_layout.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        my_grow_info_layout.setEnabled(true);
                    }
                },500);
            }
        });
        vip_center_huojian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rocket hides itself right away; the scroll listener below keeps showing or
                // hiding it as the scroll position changes during the smooth scroll.
                vip_center_root_scroll.smoothScrollTo(0, 0);
                vip_center_huojian.setVisibility(View.GONE);
            }
        });
        vip_center_root_scroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The rocket appears once the content has scrolled more than 100dp and hides again
                // at or below that point.
                if (scrollY > Util.dip2px(VipCenter_Activity.this, 100)) {
                    vip_center_huojian.setVisibility(View.VISIBLE);
                } else {
                    vip_center_huojian.setVisibility(View.GONE);
                }

            }
        });
    }

    private void initView() {
        // Both stay disabled until the setCurrentLv callback in bindData enables them, so taps are
        // ignored before the level animation finishes.
        tequan_gv.setEnabled(false);
        vip_center_scroll.setScrollEnabled(false);
        setMidTitle("我的等级");
        setLeftListener();
        setRightImage(R.drawable.ico_wh);
        setRightListener();
        // Tapping the left title image closes this activity.
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        public_title_right_img = (ImageView) findViewById(R.id.public_title_right_img);
        public_title_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is disabled for 500 ms while the help screen launches, so a double tap
                // does not open it twice.
                public_title_right_img.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putString("id", "15");
                bundle.putString("contentTitle", "等级特权");
                ReactManager.putParameter(bundle);
                ReactManager.startActivity(VipCenter_Activity.this, "KefuReactNativeActivity", bundle);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        public_title_right_img.setEnabled(true);
                    }
                },500);
            }
        });
    }
    /**
     * Scrolls the root view to the top, re-attaches the adapter and refreshes it. It reads
     * adapter, so it must run only after onSuccess has created one. onDestroy removes any pending
     * post of it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            vip_center_root_scroll.scrollTo(0,0);
            tequan_gv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            vip_center_root_scroll.scrollTo(0,0);
        }
    };
    public void setScrollEnable(){
        vip_center_root_scroll.setEnabled(true);
    }
    public void bindData(){
        // Levels are keyed by their sort value, and a duplicate sort overwrites the earlier entry.
        // The top-level check treats currentLevel == size - 1 as the highest level: with sorts 0
        // to 5 the size is 6, so level 5 shows the "coming soon" text.
        lvInfoMap = new HashMap<>();
        for(int i = 0;i < response.data.levelList.size(); i++){
            lvInfoMap.put(response.data.levelList.get(i).sort,response.data.levelList.get(i));
        }
        if(response.data.currentLevel == lvInfoMap.size() - 1){
            vip_center_shengji_tips.setText("更高等级上限即将开放，敬请期待");
        }else{
            // The growth still needed is the next level's exp minus the current exp. For example,
            // a next-level exp of 500 and a current exp of 320 gives 180.
            int scoreDistence = lvInfoMap.get(response.data.currentLevel + 1).exp - response.data.currentExp;
            vip_center_shengji_tips.setText("再积累"+scoreDistence+"成长值,可升级Lv"+(response.data.currentLevel + 1)+"享更多特权");
        }
        vip_center_scroll.setOnLvSelected(new VipCenter_Widget_ScrollLv.LvClickListener() {
            @Override
            public void onSeleceted(int lv) {
                // Levels at or below the user's current level use the "my privileges" title, and
                // higher levels show their own level number. Either way the adapter is told which
                // level is selected.
                if(lv <= response.data.currentLevel){
                    vip_center_tequan_title.setText("我的专属特权");
                }else {
                    vip_center_tequan_title.setText("Lv"+lv+"专属特权");
                }
                adapter.setSelectedLv(lv);
            }
        });
        tequan_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The grid is disabled for one second after a tap, so repeat taps cannot launch
                // several screens.
                tequan_gv.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tequan_gv.setEnabled(true);
                    }
                },1000);

                // Every tap rewrites each remark in place, turning HTML into trimmed plain text.
                // list is the same object the adapter holds, so the adapter also sees the
                // converted text. Later taps re-run the conversion on text that is already plain.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).remarks = Html.fromHtml(list.get(i).remarks).toString().trim();
                }
                Bundle bundle = new Bundle();
                ReactManager.putParameter(bundle);
                bundle.putString("appsecret","YOUR_APP_SECRET");
                bundle.putString("appkey","1");
                bundle.putStringArray("code",new String[]{"5",list.get(position).code+""});
                ReactManager.startActivity(VipCenter_Activity.this, "LingQianReactNativeActivity", bundle);
            }
        });
        // The callback is the only place shown where the grid and level scroller become enabled
        // again.
        vip_center_scroll.setCurrentLv(lvInfoMap,response.data.currentLevel,response.data.currentExp, new VipCenter_Widget_ScrollLv.OnLvScrollEvent() {
            @Override
            public void onSeccess() {
                tequan_gv.setEnabled(true);
                vip_center_scroll.setScrollEnabled(true);
            }
        });

        // Keeps the grid from taking focus, so focus changes inside the scroll view do not move it
        // to the grid.
        tequan_gv.setFocusable(false);
        tequan_gv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending post of runnable from the shared handler once the activity is gone.
        handler.removeCallbacks(runnable);
    }
}
