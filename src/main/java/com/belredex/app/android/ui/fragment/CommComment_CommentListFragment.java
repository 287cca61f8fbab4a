/*
 * Shows a topic's comments as a hot list and a latest list, fetched from the comment service and
 * bound into two MyListView widgets. Callers pass topicId and moduleCode through setData and the
 * header text through setTopicData; those fields go into the search request and into the intent
 * that opens the full comment activity. Each fetch runs getData, which decodes and parses the
 * reply into the shared response field, then bindData fills the views and posts a message-count
 * event on EventBus. The adapter callbacks and the comment-added event either refetch or adjust
 * the like counts held in response.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CommCommentMainAdapter;
import com.belredex.app.android.event.EventBus_CommComment_CommentAdd;
import com.belredex.app.android.event.EventBus_CommComment_ShowMSGCount;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.response.Comment_CommentSearchResponse;
import com.belredex.app.android.ui.CommComment_AllCommentActivity;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.tools.Log;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 类型描述：评论主页
 */
public class CommComment_CommentListFragment extends Fragment implements View.OnClickListener{

    /**
     * Sent with each search as the string "2", and read statically elsewhere through this class.
     */
    public static final int showReplayCount = 2;
    /**
     * These three reply fields are static, so every instance of this fragment shares one copy, and
     * initView clears them each time a view is built.
     */
    public static String infoTitle = "";//回复评论的标题
    public static String imgUrl = "";//回复评论的图片
    public static String content = "";//回复评论的内容

    MyListView mylist_zuire;
    MyListView mylist_zuixin;
    LinearLayout ll_more_zuire;
    LinearLayout ll_more_zuixin;
    TextView tv_remen_num;
    TextView tv_zuixin_num;
    LinearLayout ll_remen;
    LinearLayout ll_zuixin;


    TextView remen_zan_num;
    TextView zuixin_zan_num;
    LinearLayout ll_nodata;

    /**
     * Empty until setData is called; getData sends whatever value is here, so setData has to run
     * before the view is created to affect the first fetch.
     */
    String topicId = "";
    String moduleCode = "";
    int pageSize = 20;

    Context mContext;
    View mView;

    String title;
    String platformName;
    String optTimeStr;

    /**
     * Registering here and unregistering in onDestroy keeps onEventMainThread subscribed for the
     * fragment's whole life, including while its view is gone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //订阅事件
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause so the analytics page time covers only the resumed
        // period.
        MobclickAgent.onPageStart(getClass().getSimpleName());

        // Runs on every resume, so the lists are fetched again each time the fragment comes back
        // into view.
        getData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // Kept in mView because initView looks up all child views through it rather than through
        // the view argument.
        mView = inflater.inflate(R.layout.fragment_comment_main, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must come first, because bindData writes into the views it looks up.
        initView();
        getData();
    }

    public void setData(String topicId, String moduleCode){
        this.topicId = topicId;
        this.moduleCode = moduleCode;
    }

    /**
     * 评论页面头部数据
     */
    public void setTopicData(String title, String platformName, String optTimeStr){
        //评论页面头部数据
        this.title = title;
        this.platformName = platformName;
        this.optTimeStr = optTimeStr;

    }

    /**
     * 对评论回复的信息
     */
    public void setTopicRaplyInfo(String infoTitle, String imgUrl, String content){
        // Stored statically, so the values reach any code that reads this class's fields, but a
        // later onViewCreated resets them to empty.
        CommComment_CommentListFragment.infoTitle = infoTitle;
        CommComment_CommentListFragment.imgUrl = imgUrl;
        CommComment_CommentListFragment.content = content;
    }

    private void initView() {

        infoTitle = "";
        imgUrl = "";
        content = "";


        //综合排序列表
        mylist_zuire = (MyListView) mView.findViewById(R.id.mylist_zuire);
        //时间排序列表
        mylist_zuixin = (MyListView) mView.findViewById(R.id.mylist_zuixin);

        ll_more_zuire = (LinearLayout) mView.findViewById(R.id.ll_more_zuire);
        ll_more_zuixin = (LinearLayout) mView.findViewById(R.id.ll_more_zuixin);

        tv_remen_num = (TextView) mView.findViewById(R.id.tv_remen_num);
        tv_zuixin_num = (TextView) mView.findViewById(R.id.tv_zuixin_num);

        ll_remen = (LinearLayout) mView.findViewById(R.id.ll_remen);
        ll_zuixin = (LinearLayout) mView.findViewById(R.id.ll_zuixin);

        remen_zan_num = (TextView) mView.findViewById(R.id.remen_zan_num);
        zuixin_zan_num = (TextView) mView.findViewById(R.id.zuixin_zan_num);

        ll_nodata = (LinearLayout) mView.findViewById(R.id.ll_nodata);

        // Both panels start with their click listener set; bindData decides later whether they are
        // visible.
        ll_more_zuire.setOnClickListener(this);
        ll_more_zuixin.setOnClickListener(this);
    }

    /**
     * Last parsed reply; the like-count callbacks change its strings directly, so it stays the
     * source for the displayed counts until the next fetch replaces it.
     */
    Comment_CommentSearchResponse response;
    //获取评论数据
    private void getData() {

        // The page size is sent as the string "20" and showReplayCount as "2"; the other literal
        // arguments are passed as they stand.
        CommCommentManager.commentSearch(moduleCode, topicId, pageSize+"", "1", "20", showReplayCount+"", new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {

                // The reply body arrives Base64-encoded and is decoded with the platform default
                // charset before it is parsed as JSON.
                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("test","responseJson:"+responseJson);
                response = new Gson().fromJson(responseJson, Comment_CommentSearchResponse.class);
                //判断接口请求结果是否成功
                if("10000".equals(response.code)){
                   // Only code "10000" fills the views; any other code apart from "10080" leaves
                   // them as they were.
                   bindData();
                }else if("10080".equals(response.code)){
                    //不可见
                    EventBus_CommComment_ShowMSGCount  event = new EventBus_CommComment_ShowMSGCount();
                    // Code "10080" only posts an event with isShowComment false so subscribers can
                    // hide the comment entry; the lists here are not touched.
                    event.isShowComment = false;
                    EventBus.getDefault().post(event);
                }

            }

            // A failed request is ignored, so the views keep whatever an earlier successful fetch
            // showed.
            @Override
            public void onFailure() {

            }
        });

    }

    CommCommentMainAdapter adapterZuiRe;
    CommCommentMainAdapter adapterZuiXin;

    private void bindData(){
        //是否有热门评论数据
        if(response.data.hots!= null && response.data.hots.size()>0) {
            // The hot header shows the list size, for example three hot comments show " (3)".
            ll_remen.setVisibility(View.VISIBLE);
            tv_remen_num.setText(" (" + response.data.hots.size() + ")");
            //最热点赞数
            if("0".equals(response.data.hotLikeCount)){
                // A like count of exactly "0" shows no text rather than "赞 0".
                remen_zan_num.setText("");
            }else {
                remen_zan_num.setText("赞 " + response.data.hotLikeCount);
            }
            adapterZuiRe = new CommCommentMainAdapter(mContext, response.data.hots, topicId, moduleCode,callBackRemen);
            mylist_zuire.setAdapter(adapterZuiRe);
        }else{
            ll_remen.setVisibility(View.GONE);
        }

        //是否有最新评论
        if(response.data.common!= null && response.data.common.size()>0) {
            ll_nodata.setVisibility(View.GONE);
            // The latest header uses the server total, not the number of items returned, so it can
            // exceed the 20 items on this page.
            tv_zuixin_num.setText(" (" + response.data.total + ")");
            if("0".equals(response.data.likeCount)){
                zuixin_zan_num.setText("");

            }else {
                //最新点赞数
                zuixin_zan_num.setText("赞 " + response.data.likeCount);
            }
            adapterZuiXin = new CommCommentMainAdapter(mContext, response.data.common, topicId, moduleCode,callBackZuixin);
            mylist_zuixin.setAdapter(adapterZuiXin);
        }else{
            ll_nodata.setVisibility(View.VISIBLE);
        }

        //更新消息界面
        EventBus_CommComment_ShowMSGCount  event = new EventBus_CommComment_ShowMSGCount();
        // The total is forwarded as the unread-message count for other screens.
        event.msgCount = response.data.total;
        EventBus.getDefault().post(event);

        //时间排序数据若超过19条，就显示查看更多跳转到查看所有评论
        if(Integer.parseInt(response.data.total)>19) {
            // With a total of "20", parseInt gives 20 > 19 and the "more" panel appears; a total
            // that is not numeric makes parseInt throw.
            ll_more_zuixin.setVisibility(View.VISIBLE);
        }else{
            ll_more_zuixin.setVisibility(View.GONE);
        }
        //热门排序数据超过9条的时候，显示查看更多
        if(response.data.hots!= null && response.data.hots.size()>9) {
            // Ten or more hot comments (size > 9) show the hot "more" panel.
            ll_more_zuire.setVisibility(View.VISIBLE);
        }else{
            ll_more_zuire.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the hot-list adapter; a like change there updates both the hot and the latest like
     * totals.
     */
    CommCommentMainAdapter.CallBack callBackRemen = new CommCommentMainAdapter.CallBack() {
        @Override
        public void onCommentAddSuccess() {
            getData();
        }

        @Override
        public void onZanChanged(boolean isAdd) {
            if(isAdd){
                // Counts are kept as strings, so each change parses, adds or subtracts one, and
                // converts back; for example "1" with isAdd false becomes "0" and the label is
                // cleared.
                response.data.hotLikeCount = (Integer.parseInt(response.data.hotLikeCount)+1)+"";
                response.data.likeCount = (Integer.parseInt(response.data.likeCount)+1)+"";
            }else{
                response.data.hotLikeCount = (Integer.parseInt(response.data.hotLikeCount)-1)+"";
                response.data.likeCount = (Integer.parseInt(response.data.likeCount)-1)+"";
            }
            //当点赞情况发生改变的时候，显示界面点赞数量（热门点赞数量、最新点赞数量）也做出相应的加减处理
            if("0".equals(response.data.hotLikeCount)){
                remen_zan_num.setText("");
            }else {
                // 最热点赞数
                remen_zan_num.setText("赞 " + response.data.hotLikeCount);
            }
            if("0".equals(response.data.likeCount)){
                zuixin_zan_num.setText("");
            }else {
                //最新点赞数
                zuixin_zan_num.setText("赞 " + response.data.likeCount);
            }
        }
    };

    /**
     * Used by the latest-list adapter; a like change there updates only likeCount, not
     * hotLikeCount.
     */
    CommCommentMainAdapter.CallBack callBackZuixin = new CommCommentMainAdapter.CallBack() {
        @Override
        public void onCommentAddSuccess() {
            getData();
        }

        @Override
        public void onZanChanged(boolean isAdd) {
            if(isAdd){
                response.data.likeCount = (Integer.parseInt(response.data.likeCount)+1)+"";
            }else{
                response.data.likeCount = (Integer.parseInt(response.data.likeCount)-1)+"";
            }
            if("0".equals(response.data.likeCount)){
                zuixin_zan_num.setText("");
            }else {
                zuixin_zan_num.setText("赞 " + response.data.likeCount);
            }
        }
    };

    //显示推荐/最新,查看更多显示所有
    @Override
    public void onClick(View v) {
        // Both "more" panels open the same full-comment activity with the same extras.
        switch (v.getId()){

            case R.id.ll_more_zuire:
            {
                // The header text passed here comes from setTopicData and is null if that was
                // never called.
                Intent intent = new Intent(mContext, CommComment_AllCommentActivity.class);
                intent.putExtra("topicId",topicId);
                intent.putExtra("moduleCode",moduleCode);
                intent.putExtra("contentTitle",title);
                intent.putExtra("platformName",platformName);
                intent.putExtra("optTimeStr",optTimeStr);
                startActivity(intent);
            }
                break;
            case R.id.ll_more_zuixin:
            {
                Intent intent = new Intent(mContext, CommComment_AllCommentActivity.class);
                intent.putExtra("topicId",topicId);
                intent.putExtra("moduleCode",moduleCode);
                intent.putExtra("contentTitle",title);
                intent.putExtra("platformName",platformName);
                intent.putExtra("optTimeStr",optTimeStr);
                startActivity(intent);

            }
                break;
        }
    }

    //评论发布完成的时候，重新获取评论数据
    public void onEventMainThread(EventBus_CommComment_CommentAdd event){
        // Any posted comment-added event triggers a full refetch, even one from another topic.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session that onResume opened.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
