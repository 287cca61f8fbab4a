/*
 * Adds overlays to an inherited image preview screen, chosen by the inherited imageType. For
 * "game_detail" it adds a top bar with a close icon, a centred bold "position/total" counter and a
 * 保存 label that calls saveImage. For "game_all_photo" it adds the same close bar and a bottom
 * comment bar whose counter and click both use the post extras read in onCreate. It also fetches
 * the post's comment total through getData, in onCreate and again in every onResume.
 * "rn_all_photo" and any other type add nothing, and onResume and onPause report page start and
 * end to Umeng analytics.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.UIUtils;
import com.ralrira.library.activity.IMChatPreviewActivity;
import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.response.Comment_CommentSearchResponse;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class GameInfo1_PreviewActivity extends IMChatPreviewActivity {
    String moduleCode;//模块类型
    String topicId;//主贴ID
    String title;//游戏资料、玩家主贴标题
    String platformName;//平台名
    String optTimeStr;//发帖时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read from the launching Intent; a missing one leaves its field null, and
        // that null is forwarded unchanged when the comment list is opened.
        moduleCode = getIntent().getStringExtra("moduleCode");//模块类型
        topicId = getIntent().getStringExtra("topicId");//主贴ID
        title = getIntent().getStringExtra("contentTitle");//游戏资料、玩家主贴标题
        platformName = getIntent().getStringExtra("platformName");//平台名
        optTimeStr = getIntent().getStringExtra("optTimeStr");//发帖时间
        if ("game_detail".equals(imageType)) {
            LinearLayout top = new LinearLayout(getApplicationContext());
            RelativeLayout.LayoutParams topPl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(getApplicationContext(), 50));
            top.setLayoutParams(topPl);
            // The ARGB string gives the bar a semi-transparent black background over the image.
            top.setBackgroundColor(Color.parseColor("#B3000000"));
            ImageView ivCancel = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams ivPl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ivCancel.setLayoutParams(ivPl);
            // ivPl is the same object already passed to setLayoutParams, so setting the margin
            // afterwards still takes effect when the view is laid out.
            ivPl.leftMargin = UIUtils.dp2px(getApplicationContext(), 4f);
            int left = UIUtils.dp2px(getApplicationContext(), 10f);
            // The 24dp top padding lowers the icon inside the 50dp bar, in line with the 23dp and
            // 24dp top offsets of the counter and the save label.
            ivCancel.setPadding(left, Util.dip2px(getBaseContext(), 24), left, 0);
            ivCancel.setImageResource(R.drawable.game_photo_cancel);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            top.addView(ivCancel);
            rlLayout.addView(top);

            // pageTv is an inherited field, assigned here rather than held in a local.
            pageTv = new TextView(getApplicationContext());
            pageTv.setTextColor(Color.WHITE);
            pageTv.setTextSize(20);
            pageTv.getPaint().setFakeBoldText(true);

            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DINPro-Bold.ttf");
            pageTv.setTypeface(typeFace);
            // The counter is one-based: with mCurrentPosition 0 and five items it reads "1/5".
            pageTv.setText(String.format(Locale.CHINA, "%1$s/%2$s", mCurrentPosition + 1, mImageItems.size()));
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = UIUtils.dp2px(getApplicationContext(), 23);
            pageTv.setLayoutParams(params);
            rlLayout.addView(pageTv);

            TextView saveTv = new TextView(getApplicationContext());
            saveTv.setText("保存");
            saveTv.setTextColor(Color.WHITE);
            saveTv.setTextSize(16);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1.setMargins(0, UIUtils.dp2px(getApplicationContext(), 24),
                    UIUtils.dp2px(getApplicationContext(), 14), 0);
            saveTv.setLayoutParams(params1);
            saveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveImage();
                }
            });
            rlLayout.addView(saveTv);
        }else if ("game_all_photo".equals(imageType)) {
            LinearLayout top = new LinearLayout(getApplicationContext());
            RelativeLayout.LayoutParams topPl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(getApplicationContext(), 50));
            top.setLayoutParams(topPl);
            top.setBackgroundColor(Color.parseColor("#B3000000"));
            ImageView ivCancel = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams ivPl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ivCancel.setLayoutParams(ivPl);
            ivPl.leftMargin = UIUtils.dp2px(getApplicationContext(), 4f);
            int left = UIUtils.dp2px(getApplicationContext(), 10f);
            ivCancel.setPadding(left, 0, left, 0);
            ivCancel.setImageResource(R.drawable.game_photo_cancel);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            top.addView(ivCancel);
            rlLayout.addView(top);

            ViewGroup comment = (ViewGroup) View.inflate(getApplicationContext(), R.layout.game_info_post_input_black, null);
            RelativeLayout.LayoutParams commentPl =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            commentPl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            comment.setLayoutParams(commentPl);
            // tvDesc is an inherited field and shows the same one-based "position/total" text as
            // the detail counter.
            tvDesc = (TextView) comment.findViewById(R.id.tv_desc);
            tvDesc.setText(String.format(Locale.CHINA, "%1$s/%2$s", mCurrentPosition + 1, mImageItems.size()));
            LinearLayout rl_comment = (LinearLayout) comment.findViewById(R.id.rl_comment);
            rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment list is opened with the same five post extras this screen
                    // received.
                    Intent intent = new Intent(getApplication().getApplicationContext(), CommComment_AllCommentActivity.class);
                    intent.putExtra("topicId", topicId);//主贴ID
                    intent.putExtra("moduleCode", moduleCode);//模块类型
                    intent.putExtra("contentTitle", title);//游戏资料、玩家主贴标题
                    intent.putExtra("platformName", platformName);//平台名
                    intent.putExtra("optTimeStr", optTimeStr);//发帖时间
                    startActivity(intent);
                }
            });
            rlLayout.addView(comment);
            // onResume also calls getData, so the count is fetched in onCreate, again in the
            // resume that follows it, and again whenever the screen returns from the comment list.
            getData();
        } else if ("rn_all_photo".equals(imageType)) {

        }
    }

    /**
     * Requests comments for this post and shows the returned total in the tv_post_num view of the
     * bottom comment bar.
     */
    private void getData(){
        // The query passes moduleCode and topicId with fixed string arguments, and results come
        // back through the callback.
        CommCommentManager.commentSearch(moduleCode, topicId, "1", "1", "20", "2", new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                // The response body is Base64 text that wraps JSON; it is decoded to bytes and
                // then parsed by Gson into the response type.
                String responseJson = new String(Base64.decode(result,Base64.DEFAULT));
                Log.i("test", "responseJson:"+responseJson);
                Gson gson = new Gson();
                Comment_CommentSearchResponse response = gson.fromJson(responseJson, Comment_CommentSearchResponse.class);
                // Only code "10000" updates the badge; any other code leaves it as it was.
                if ("10000".equals(response.code)) {
                    TextView tv_post_num = (TextView) findViewById(R.id.tv_post_num);
                    // A total such as "12" is shown as-is, while an empty total or "0" hides the
                    // badge.
                    if (!TextUtils.isEmpty(response.data.total) && !"0".equals(response.data.total)) {
                        tv_post_num.setText(response.data.total);
                        tv_post_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_post_num.setVisibility(View.GONE);
                    }

                }
            }

            // A failed request changes nothing, so the badge keeps its last state.
            @Override
            public void onFailure() {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only the all-photos overlay has a comment bar, so only it refreshes the total.
        if ("game_all_photo".equals(imageType)) {
            getData();
        }
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
