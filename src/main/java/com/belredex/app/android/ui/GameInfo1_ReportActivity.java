/*
 * Shows a report screen with ten fixed reason rows, of which only one is selected at a time, and
 * sends the chosen reason for an item. initView reads infoType and infoID from the Intent, builds
 * the rows in names order, selects the first and wires each row's click to move the selection.
 * reportText sends the selected reason as a one-based string with the item type, id and the phone
 * from FuluSdk. On code "10000" it shows 已举报 and closes the screen.
 */
package com.belredex.app.android.ui;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.fulusdk.app.FuluSdk;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.TemplateTitle;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.HighBaseResponse;
import com.belredex.app.android.ui.widget.GameInfoReportItem;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class GameInfo1_ReportActivity extends HighBaseActivity {
    private TemplateTitle title;
    private LinearLayout llLayout;
    /**
     * Row views in names order; a row's list index is also its tag and its reason index.
     */
    private List<GameInfoReportItem> data = new ArrayList<GameInfoReportItem>();
    private String names[] = new String[]{"广告软文", "过时", "重复推荐", "错别字", "内容低俗", "标题夸张", "观点错误",
            "与事实不符", "政治敏感内容", "内容格式有误"};
    /**
     * Index of the selected row; its default of 0 matches the first row being preselected in
     * initView.
     */
    private int currentIndex = 0;
    /**
     * Replaced by the Intent extras in initView, where a missing extra becomes null.
     */
    private String infoType = "";
    private String infoID = "";

    @Override
    public void initView() {
        title = (TemplateTitle) findViewById(R.id.title);
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        title.setPointImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startKefu(null);
            }
        });
        if(getIntent() != null) {
            infoType = getIntent().getStringExtra("infoType");
            infoID = getIntent().getStringExtra("infoID");
        }
        // Items are inserted in reverse at position 1, so they appear in the order of names
        for (int i=names.length-1;i>=0;i--) {
            int height = UIUtils.dp2px(this, 40);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, height);
            GameInfoReportItem infoReportItem = new GameInfoReportItem(this, names[i]);
            infoReportItem.setLayoutParams(params);
            // Inserting at index 1 keeps whatever child sits at index 0 of ll_layout ahead of
            // every row.
            llLayout.addView(infoReportItem, 1);
            // data is kept in the order of names: data.get(0) holds names[0] and data.get(9) holds
            // names[9].
            data.add(0, infoReportItem);
            // The first reason is selected at start, matching currentIndex 0.
            if(i == 0) {
                infoReportItem.setOK(true);
            }
        }
        for(int i= 0;i<data.size();i++) {
            // The tag stores the row index so one listener can find its row: clicking the 错别字 row
            // (tag 3) sets currentIndex to 3 and clears every other row.
            data.get(i).setTag(i);
            data.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    data.get(index).setOK(true);
                    currentIndex = index;
                    for(int i=0;i<data.size();i++) {
                        if(index != i) {
                            data.get(i).setOK(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean openShowProgress() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_info_report;
    }

    @Override
    public void initData(LoadCompletedListener loadCompletedListener) {

    }
    public void reportText(View view) {
        // The reason is sent one-based, so the row at index 3 sends "4".
        GameInfo1Manager.reportSb(this, infoType, FuluSdk.getPhone(), String.valueOf(currentIndex+1), infoID, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty result is treated as a failed request and only shows a toast.
                if(TextUtils.isEmpty(result)) {
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    String string = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu_game", string);
                    Gson gson = new Gson();
                    HighBaseResponse highBaseResponse = gson.fromJson(string, HighBaseResponse.class);
                    // Any other response code shows nothing and leaves the screen open.
                    if ("10000".equals(highBaseResponse.code)) {
                        CommToast.showToast(GameInfo1_ReportActivity.this, "已举报");
                        finish();
                    }
                }
            }

            // A failed request is only logged, and the screen stays open.
            @Override
            public void onFailure() {
                Log.i("fulu_game", "GameInfo1Manager.reportSb fail");
            }
        });
    }
}
