/*
 * Footer for a game detail page, built from values passed to the constructor: a platform name, a
 * source URL, an item id and a tag list. The platform and source texts both open the URL in
 * MyWebViewActivity, with the title "原文". The report text opens GameInfo1_ReportActivity with the
 * id. If the first tag has a name, the tags are drawn by a FuluTagLayout added to the fl_layout
 * frame, and selecting one opens GameInfo1_SearchActivity. setupView reads the fields, so the
 * constructor assigns them before inflating and wiring the layout.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.CommObjectInfo;
import com.belredex.app.android.ui.GameInfo1_ReportActivity;
import com.belredex.app.android.ui.GameInfo1_SearchActivity;
import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.tools.Log;

import java.util.List;

public class GameDetailFooterView extends RelativeLayout{
    private TextView platform, source, report;
    private FuluTagLayout tagLayout;
    private String title,id,platformName,openSourceUrl;
    List<CommObjectInfo> tags;
    List<CommObjectInfo> data;  //tagList数据

    /**
     * tags must not be null, because setupView calls isEmpty on it.
     */
    public GameDetailFooterView(Context context, String id, String title,String platName,String url,List<CommObjectInfo> tags) {
        super(context);
        this.id = id;
        this.title = title;
        platformName = platName;
        openSourceUrl = url;
        this.tags = tags;
        LayoutInflater.from(context).inflate(R.layout.game_detail_bottom_layout,this);
        setupView();
    }

    private void setupView() {
        platform = (TextView) findViewById(R.id.tv_platform);
        source = (TextView) findViewById(R.id.tv_source);
        report = (TextView) findViewById(R.id.tv_report);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_layout);

        platform.setText(platformName);
        platform.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到原网页
                Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                intent.putExtra("url",openSourceUrl);
                intent.putExtra("contentTitle","原文");
                getContext().startActivity(intent);
            }
        });

        source.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到原网页
                Intent intent = new Intent(getContext(), MyWebViewActivity.class);
                intent.putExtra("url",openSourceUrl);
                intent.putExtra("contentTitle","原文");
                getContext().startActivity(intent);
            }
        });

        report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到举报
                Intent intent = new Intent(getContext(), GameInfo1_ReportActivity.class);
                // The report screen receives the constructor's id under infoID, together with a
                // fixed infoType of "1".
                intent.putExtra("infoType","1");
                intent.putExtra("infoID",id);
                getContext().startActivity(intent);
            }
        });

        //显示标签
        if (!tags.isEmpty() && !TextUtils.isEmpty(tags.get(0).name)) {
            // Only the first tag's name is checked; an empty list or a nameless first tag leaves
            // the frame without tags. A FuluTagLayout already at index 0 is removed before the new
            // one is added.
            if (frameLayout.getChildAt(0) instanceof FuluTagLayout) {   //如果原来有这个view则先移除
                frameLayout.removeViewAt(0);
            }

            // data is the same list object as tags, and both the adapter and the selection
            // callback read it.
            data = tags;
            tagLayout = new FuluTagLayout(getContext());
            tagLayout.setOnTagItemSelectedListener(new FuluTagLayout.OnTagItemSelectedListener() {
                @Override
                public void onSelected(boolean isSelect, int position, List<Integer> selectPosList) {
                    Log.i("fulu_game", isSelect + ", " + position + ", " + selectPosList);

                    //跳转至搜索页进行相应的标签搜索
                    if (tagLayout != null && data != null && !data.isEmpty()) {
                        // position comes from the tag layout and indexes data directly. A tag
                        // named abc is sent to the search screen as "#abc#".
                        String str = data.get(position).name;

                        Intent intent = new Intent(getContext(),GameInfo1_SearchActivity.class);
                        intent.putExtra("tag","#"+str+"#");
                        getContext().startActivity(intent);

                    }


                }

                @Override
                public void onCanNotSelectMore(boolean isSelect, int position, List<Integer> selectPosList) {
                }

            });

            // getView ignores convertView and inflates a fresh game_info_tag_bg view on every
            // call. It sets the item's name as the tag text and gives the view wrap-content margin
            // params.
            tagLayout.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    if (data == null && data.isEmpty()) {
                        return 0;
                    }
                    Log.i("fulu_game", data.size() + "");
                    return data.size();
                }

                @Override
                public Object getItem(int position) {
                    if (data == null && data.isEmpty()) {
                        return null;
                    }
                    Log.i("fulu_game", data.get(position) + "");
                    return data.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = View.inflate(getContext(), R.layout.game_info_tag_bg, null);
                    TextView tag = (TextView) v.findViewById(R.id.tv_tag);
                    tag.setText(data.get(position).name);
                    v.setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
                    return v;
                }
            });

            frameLayout.addView(tagLayout);
        }
    }

}
