/*
 * Shows one comment with its author, the topic it belongs to and its replies, and opens the input
 * screen for replying. getData fetches the comment, decodes the Base64 body into the shared
 * response field and calls bindData, which fills all views from it. Scrolling to the bottom raises
 * pageSize by ten and fetches again, so each fetch asks for a larger list and the adapter is
 * rebuilt from what comes back. Fetches also repeat on an EventBus comment-add event and when the
 * adapter reports a new reply, which is why onCreate registers with EventBus and onDestroy
 * unregisters.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CommCommentReplyAdapter;
import com.belredex.app.android.event.EventBus_CommComment_CommentAdd;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.response.CommComment_CommentReplyRespnse;
import com.belredex.app.android.response.GameInfoNewsDetailResponse;
import com.belredex.app.android.ui.fragment.CommComment_CommentListFragment;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.ui.widget.MyScrollView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 评论回复页面
 */
public class CommComment_CommentReplyActivity extends BaseActivity {

    ImageView head;
    TextView usernike;
    TextView time;
    TextView tv_reply;
    ImageView topic_img;
    TextView tv_content;
    MyListView mylist_zuixin;
    MyScrollView myscrollview;
    LinearLayout ll_zuixin;
    LinearLayout load_more;
    LinearLayout load_nomore;
    LinearLayout footView;
    EmojiconTextView et_input;
    TextView tv_zuixin_num;
    TextView zuixin_zan_num;
    TextView tv_topic_title;
    TextView tv_topic_content;
    RelativeLayout rl_topic_img;
    LinearLayout ll_inputcontainer;

    /**
     * Last parsed reply response, read by the scroll listener, the click handler and the like
     * callback; it is null until the first successful fetch.
     */
    CommComment_CommentReplyRespnse response;
    String commentId;
    String topicId;
    String moduleCode;
    CommCommentReplyAdapter adapter;

    /**
     * Number of replies requested per fetch; it grows by ten on each bottom-of-scroll load (10,
     * 20, 30 and so on) and is never reset.
     */
    int pageSize = 10;
    /**
     * Reply count from the previous fetch; if a new fetch returns the same nonzero count, there is
     * nothing more and the no-more footer is shown.
     */
    int currentSize = 0;
    /**
     * True while a scroll-triggered fetch is pending, so repeated scroll events at the bottom do
     * not start more fetches; both fetch callbacks clear it.
     */
    boolean isPullDown = false;
    Handler handler = new Handler();
    /**
     * Scroll position at the last triggered load; a load only starts when the new position is
     * larger, that is, while scrolling down.
     */
    int preScrollY = 0;
    /**
     * Set once the empty-state view has been sized, so the pre-draw listener resizes it only on
     * its first pass.
     */
    boolean hasDraw = false;

    MultiStateView mMultiStateView;
    LinearLayout ll_nodata;

    /**
     * Adapter callbacks: a new reply refetches everything, while a like toggle updates the shown
     * like count locally without a fetch.
     */
    CommCommentReplyAdapter.CallBack callBack=new CommCommentReplyAdapter.CallBack() {
        @Override
        public void onCommentAddSuccess() {
            getData();
        }

        @Override
        public void onZanChanged( boolean isAdd) {
            if(isAdd){
                // replyLikeCount is kept as a string, so it is parsed, shifted by one and written
                // back; for example "3" with isAdd true becomes "4" and shows as "赞 4".
                response.data.replyLikeCount=""+(Integer.parseInt(response.data.replyLikeCount)+1);
            }else{
                response.data.replyLikeCount=""+(Integer.parseInt(response.data.replyLikeCount)-1);
            }
            // A count of zero shows no text rather than "赞 0".
            if("0".equals(response.data.replyLikeCount)){
                zuixin_zan_num.setText("");
            }else{
                zuixin_zan_num.setText("赞 " + response.data.replyLikeCount);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the comment-add event handled by onEventMainThread; onDestroy must
        // unregister so events stop reaching a finished activity.
        EventBus.getDefault().register(CommComment_CommentReplyActivity.this);
        commentId = getIntent().getStringExtra("commentId");
        moduleCode = getIntent().getStringExtra("moduleCode");
        topicId = getIntent().getStringExtra("topicId");
        setContentView(R.layout.activity_commcomment_commentreply);
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(CommComment_CommentReplyActivity.this);
    }

    private void initView() {
        setMidTitle("评论回复");
        setLeftListener();

        head = (ImageView) findViewById(R.id.head);
        usernike = (TextView) findViewById(R.id.usernike);
        time = (TextView) findViewById(R.id.time);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        topic_img = (ImageView) findViewById(R.id.topic_img);
        mylist_zuixin = (MyListView) findViewById(R.id.mylist_zuixin);
        et_input = (EmojiconTextView) findViewById(R.id.et_input);
        tv_zuixin_num = (TextView) findViewById(R.id.tv_zuixin_num);
        ll_zuixin = (LinearLayout) findViewById(R.id.ll_zuixin);
        zuixin_zan_num = (TextView) findViewById(R.id.zuixin_zan_num);
        myscrollview = (MyScrollView) findViewById(R.id.myscrollview);
        footView = (LinearLayout) findViewById(R.id.footview);
        load_more = (LinearLayout) findViewById(R.id.load_more);
        load_nomore = (LinearLayout) findViewById(R.id.load_nomore);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_topic_title = (TextView) findViewById(R.id.tv_topic_title);
        tv_topic_content = (TextView) findViewById(R.id.tv_topic_content);
        rl_topic_img = (RelativeLayout) findViewById(R.id.rl_topic_img);
        ll_inputcontainer = (LinearLayout) findViewById(R.id.ll_inputcontainer);

        tv_reply.setOnClickListener(CommComment_CommentReplyActivity.this);
        et_input.setOnClickListener(CommComment_CommentReplyActivity.this);
        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });


        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // The loading view stays up until the first fetch ends, when getData switches it to
        // content or error.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a network, retry shows loading and refetches; without one, the view is
                // hidden and shown again 10 ms later together with the toast.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");

                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });

        myscrollview.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // Only downward scrolling past the last load position can start a load.
                if (preScrollY < scrollY) {
                    // The bottom is reached when scrollY equals content height minus view height;
                    // for example, 3000 px of content in an 1800 px view triggers at exactly 1200.
                    // A load also needs no fetch pending and data already present.
                    if ((myscrollview.getChildAt(0).getHeight() - myscrollview.getHeight()) == myscrollview
                            .getScrollY()
                            && isPullDown != true && response != null && response.data != null) {
                        isPullDown = true;
                        // With no replies nothing more is loaded, but isPullDown stays true, so
                        // later bottom scrolls do nothing until another fetch clears it.
                        if(response.data.replies.size()==0){//没有数据
                            //不显示了
                        }else{
                            showFoot(DATA_LODING);
                            // Scrolls past the end after 50 ms so the loading footer just shown
                            // comes into view.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myscrollview.smoothScrollTo(0, myscrollview.getChildAt(0).getHeight() + 200);
                                }
                            }, 50);
                            pageSize = pageSize + 10;
                            getData();
                            preScrollY = scrollY;
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取服务器数据
     **/
    private void getData() {
        // Runs on start, on a bottom-of-scroll load, on retry, on a comment-add event and from the
        // adapter callback, each time with the current pageSize.
        CommCommentManager.commentReplay( commentId, pageSize + "", "1", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // The content view is shown before the code is checked, so a code other than
                // "10000" leaves the content view up with nothing rebound.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // The body arrives Base64-encoded and is decoded to JSON text before Gson parses
                // it.
                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("test", "responseJson:" + responseJson);
                response = new Gson().fromJson(responseJson, CommComment_CommentReplyRespnse.class);
                if ("10000".equals(response.code)) {
                    // Example: after 20 replies, a fetch with pageSize 30 that returns 20 shows
                    // the no-more footer; one that returns 25 hides the footer and stores 25. An
                    // empty list always hides it.
                    if (response.data.replies.size()!=0&&currentSize == response.data.replies.size()) {
                        showFoot(DATA_NO_MORE);
                    } else {
                        hideFoot();
                    }
                    currentSize = response.data.replies.size();
                    bindData();
                }
                // Cleared after every success, whatever the code, so scrolling can trigger the
                // next load.
                isPullDown = false;
            }

            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                isPullDown = false;
            }
        });
    }

    private void bindData() {
        // Fills the comment, the topic header and the reply list from response; it is called only
        // after a "10000" code.
        ImageLoader.getInstance().displayImage(response.data.user.avator,
                head, Util.getRoundOptions(Util.dip2px(mContext, 100),
                        R.drawable.ico_head));
        usernike.setText(response.data.user.nick);
        time.setText(response.data.time+"  " + "来自" + response.data.user.deviceModel);
        tv_content.setText(response.data.content);
        //判是否是自己的评论
        if (response.data.user.id.equals(LoginUtil.getMid(mContext))) {//是
            tv_reply.setVisibility(View.GONE);
            ll_inputcontainer.setVisibility(View.GONE);
        } else {
            tv_reply.setVisibility(View.VISIBLE);
            ll_inputcontainer.setVisibility(View.VISIBLE);
        }

        //显示小标头
        if (!TextUtils.isEmpty(CommComment_CommentListFragment.imgUrl)) {
            rl_topic_img.setVisibility(View.VISIBLE);
            String[] arr = CommComment_CommentListFragment.imgUrl.split(",");
            Log.i("test", "arr[0].replace(\"https\",\"http\"):" + arr[0].replace("https", "http"));
            ImageLoader.getInstance().displayImage(arr[0].replace("https", "http"), topic_img);
        } else {
            rl_topic_img.setVisibility(View.GONE);
        }
        // The title view is only ever made visible here; nothing hides it when the title is empty.
        if (!TextUtils.isEmpty(CommComment_CommentListFragment.infoTitle)) {
            tv_topic_title.setVisibility(View.VISIBLE);
            tv_topic_title.setText(CommComment_CommentListFragment.infoTitle);
        }
        if (!TextUtils.isEmpty(CommComment_CommentListFragment.content)) {
            try {
                // content holds a JSON list of detail blocks; the first block with a p part gives
                // the preview, its text items joined and cut to 50 characters. Any parse error is
                // caught and leaves the preview as it was.
                List<GameInfoNewsDetailResponse.GameInfoDetailContent> detailContent = new Gson().fromJson(CommComment_CommentListFragment.content, new TypeToken<List<GameInfoNewsDetailResponse.GameInfoDetailContent>>() {
                }.getType());
                for (GameInfoNewsDetailResponse.GameInfoDetailContent bean : detailContent) {
                    if (bean.p != null) {
                        //字符
                        String description = "";
                        for (int k = 0; k < bean.p.textItem.size(); k++) {
                            description += bean.p.textItem.get(k).text;
                        }
                        tv_topic_content.setText(description.length()>50?description.substring(0,50):description);
                        tv_topic_content.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            } catch (Exception e) {
            }
        }

        // When replies exist, the counts are shown and the adapter is rebuilt with the full reply
        // list each time.
        if (response.data.replies != null && response.data.replies.size() > 0) {
            //有其他评论
            ll_nodata.setVisibility(View.GONE);
            tv_zuixin_num.setText("（" + response.data.replyCount + "）");
            if("0".equals(response.data.replyLikeCount)){
                zuixin_zan_num.setText("");
            }else{
                zuixin_zan_num.setText("赞 " + response.data.replyLikeCount);
            }
            adapter=new CommCommentReplyAdapter(CommComment_CommentReplyActivity.this, response.data.id, topicId, moduleCode, response.data.replies,callBack);
            mylist_zuixin.setAdapter(adapter);
        } else {
            //无其他评论
            ViewTreeObserver vto = myscrollview.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if(hasDraw==false){

                        // Example: a 1800 px scroll view, a reply section top at 1200 px and 50 dp
                        // as 150 px give 450 px. The listener stays registered and returns true so
                        // every draw proceeds.
                        int hh =myscrollview.getHeight() - ll_zuixin.getTop() -Util.dip2px(mContext,50);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, hh);
                        ll_nodata.setLayoutParams(params);
                        ll_nodata.setVisibility(View.VISIBLE);

                        hasDraw=true;
                    }

                    return true;
                }
            });
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.public_title_left_img:
                CommComment_CommentReplyActivity.this.finish();
                break;

            case R.id.et_input://点击输入框进行回复
                // Both reply entry points do nothing until a fetch has filled response.
                if (response == null || response.data == null) break;
                // Opens the input screen as a reply to this comment, addressed to its author by id
                // and nick.
                Intent intent = new Intent(mContext, CommComment_InputActivity.class);
                intent.putExtra("topicId",topicId);
                intent.putExtra("moduleCode",moduleCode);
                intent.putExtra("parentId", commentId);
                intent.putExtra("toMid", response.data.user.id);
                intent.putExtra("commentType", "1");
                intent.putExtra("toUserName", response.data.user.nick);
                startActivity(intent);
                break;

            case R.id.tv_reply://回复
                if (response == null || response.data == null) break;
                Intent intent1 = new Intent(mContext, CommComment_InputActivity.class);
                intent1.putExtra("topicId",topicId);
                intent1.putExtra("moduleCode",moduleCode);
                intent1.putExtra("parentId", commentId);
                intent1.putExtra("toMid", response.data.user.id);
                intent1.putExtra("commentType", "1");
                intent1.putExtra("toUserName", response.data.user.nick);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Posted when a comment is added; it refetches so the new reply appears.
     */
    public void onEventMainThread(EventBus_CommComment_CommentAdd event) {
        getData();
    }

    /**
     * DATA_NO_MORE shows the no-more row; any other value shows the loading row.
     */
    public void showFoot(int dataState) {
        footView.setVisibility(View.VISIBLE);
        if (dataState == DATA_NO_MORE) {
            load_more.setVisibility(View.GONE);
            load_nomore.setVisibility(View.VISIBLE);
        } else {
            load_more.setVisibility(View.VISIBLE);
            load_nomore.setVisibility(View.GONE);
        }
    }

    public void hideFoot() {
        footView.setVisibility(View.GONE);
    }


    /**
     * Footer states passed to showFoot.
     */
    int DATA_NO_MORE = 0;
    int DATA_LODING = 1;


}
