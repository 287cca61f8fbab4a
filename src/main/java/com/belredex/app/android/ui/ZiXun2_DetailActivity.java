/*
 * Shows one content item fetched by `id`. The detail and a page ad are requested on create, then
 * the body is built into a scrolling container by the item's type: a video header, an image
 * gallery handed to a preview screen, or a mixed list of text, headings, images, videos and
 * embedded pages, followed by a footer and related items. A one-time reading reward is requested
 * only when a per-second timer has passed `minTime` and the scroll position is past the footer's
 * top. `minTime` comes from counted text length and a per-second read rate, or from 70% of a video
 * length reported by the native player or by page script. Static counters shared by every instance
 * track runs of rewarded and unrewarded visits, and on create they may trigger a credit-change
 * request.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrira.library.ui.imagepicker.bean.ImageItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GameInfo1_ZxListTestData;
import com.belredex.app.android.common.CommCallBack;
import com.belredex.app.android.event.EventBus_CommComment_CommentAdd;
import com.belredex.app.android.event.EventBus_CommComment_ShowMSGCount;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GameInfoNewsDetailResponse;
import com.belredex.app.android.response.GetDetailPageAdResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.SendAwardResponse;
import com.belredex.app.android.ui.fragment.CommComment_CommentListFragment;
import com.belredex.app.android.ui.widget.Comment_FloatInputView;
import com.belredex.app.android.ui.widget.GameDetailFooterView;
import com.belredex.app.android.ui.widget.GameDetailHTagView;
import com.belredex.app.android.ui.widget.GameDetailImgTagView;
import com.belredex.app.android.ui.widget.GameDetailPTagView;
import com.belredex.app.android.ui.widget.GameDetailRelatedNewsView;
import com.belredex.app.android.ui.widget.GameDetailTopTitle;
import com.belredex.app.android.ui.widget.GameDetailVideoTagView;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyScrollView;
import com.belredex.app.android.ui.widget.giraffeplayer.GiraffePlayer;
import com.belredex.app.android.utils.BrowserJsInject;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/fulu/ZiXun2_DetailActivity")
public class ZiXun2_DetailActivity extends BaseActivity {

    /**
     * `onCreate` reassigns this from the intent extra "id", so its value is the intent's whatever
     * was injected, and null if the extra is absent; it is the topic id for every request, the
     * comment views and the footer.
     */
    @Autowired
    public String id = "";
    /**
     * Also taken from the intent in `onCreate`; the touch handler and `fullScreen` compare it with
     * "5", while `getData` chooses the layout from the response's own `detail.infoType`.
     */
    @Autowired
    public String infoType = "";

    /**
     * Null until the first successful `getData`; the scroll listener reads `platformName` from it.
     */
    private GameInfoNewsDetailResponse.GameInfoNewsDetail detail;
    private MultiStateView mMultiStateView;
    private List<GameInfo1_ZxListTestData> listData;
    LinearLayout ll_container;
    RelativeLayout rl_container, rl_title;
    TextView tv_head;
    MyScrollView scrollview;
    ImageView public_img_back, img_back;
    GiraffePlayer player;
    Comment_FloatInputView inputView;
    RelativeLayout inputcontainer;
    CommComment_CommentListFragment fragment;
    GameInfoNewsDetailResponse response;


    GetDetailPageAdResponse adResponse;

    /**
     * Pixel height computed by the last `loadWebView` call that had a size; `fullScreen` restores
     * it when returning to portrait.
     */
    int webviewHeight = 0;

    /**
     * Holds only the most recently created web view, so `fullScreen`, pause/resume and destroy act
     * on that one alone.
     */
    private WebView webView;

    /**
     * Grows as paragraph views report their lengths through `textLengthCallBack`; `photoText`
     * reads it right after adding those views, so only lengths reported by then count toward
     * `minTime`.
     */
    int textLength = 0;

    /**
     * Visible content height: screen height minus status bar minus 53dp. The award threshold is
     * `footerView.getTop()` minus this, for example 1920 - 60 - 159 (53dp at 3x) = 1701, so a
     * footer top of 5000 needs a scroll beyond 3299.
     */
    int screenOffset = 0;

    /**
     * Seconds elapsed, incremented on the timer's thread once per tick.
     */
    int time = 0;
    /**
     * Seconds of reading required before the reward; set by `photoText`, `videoDetail` or the
     * page's `videoLoaded` callback.
     */
    double minTime = 0;

    /**
     * Set once in `sendJInBI` and never cleared; it blocks repeat awards, stops the video paths
     * from starting the timer, and decides which static counter `onDestroy` bumps.
     */
    boolean hasSendAward = false;

    /**
     * A `TimerTask` can be scheduled only once and a cancelled `Timer` takes no new tasks, so the
     * two video paths check this flag before scheduling.
     */
    boolean timerStarted = false;

    Timer timer = new Timer();

    /**
     * Runs on the Timer's background thread every second after scheduling, calling `sendJInBI` on
     * each tick past `minTime` so the award fires as soon as the scroll condition also holds.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            time++;
            if (response != null) {
                Log.i("test", "minTime:" + minTime + "    cuurentTime:" + time);
                if (time > minTime) {// 计时达到最短阅读时长后尝试发放奖励
                    sendJInBI();
                }
            }
        }
    };
    /**
     * Each paragraph view passes its length as a decimal string; a non-numeric string makes
     * `parseInt` throw inside the caller.
     */
    CommCallBack textLengthCallBack = new CommCallBack() {
        @Override
        public void onResult(String str) {
            textLength += Integer.parseInt(str);
        }
    };
    /**
     * Created once by `getFooterView` and reused if the content is rebuilt after a retry; both the
     * scroll listener and `sendJInBI` measure against its top, so they rely on it being set by a
     * successful load.
     */
    GameDetailFooterView footerView = null;

    /**
     * Main-thread handler used to post and cancel the auto-hide of the back button.
     */
    Handler handle = new Handler();
    boolean isDisplayBackImg = false; // back img是否展示
    /**
     * Posted by `showBackImg` with a 3 second delay to hide the back button again.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            img_back.setVisibility(View.GONE);
            isDisplayBackImg = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        infoType = getIntent().getStringExtra("infoType");
        // Registered here and unregistered in `onDestroy`; the two `onEventMainThread` methods
        // receive comment events while the screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_zixun2detail);
        initView();
        // Both requests are asynchronous and independent, so the related-news view built on detail
        // success gets whatever `adResponse` holds at that moment, possibly null.
        getData();
        getAdInfo();
        Log.i("test", "goodNum:" + goodNum + "  badNum:" + badNum);
        // The counters are static, so they span every instance in the process; three rewarded
        // closes in a row or five unrewarded ones trigger one credit change, after which both
        // restart from zero.
        if (goodNum >= 3 || badNum >= 5) {
            creditChange();
            goodNum = 0;
            badNum = 0;
        }
    }

    /**
     * Run of consecutive closes where the reward was marked sent; an unrewarded close resets it.
     */
    public static int goodNum = 0;

    /**
     * Run of consecutive closes without a reward; a rewarded close resets it.
     */
    public static int badNum = 0;

    private void initView() {

        // Screen height less the status bar and a 53dp bar, used as the visible content height for
        // the footer threshold.
        screenOffset = getResources().getDisplayMetrics().heightPixels - Util.getStatusBarHeight(mContext) - Util.dip2px(mContext, 53);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_head = (TextView) findViewById(R.id.tv_head);
        scrollview = (MyScrollView) findViewById(R.id.scrollview);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        img_back = (ImageView) findViewById(R.id.img_back);
        public_img_back = (ImageView) findViewById(R.id.public_img_back);

        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true in landscape consumes the touch so the scroll view does not
                // scroll while the web view is full screen.
                return isFullScreen();
            }
        });
        scrollview.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The platform name appears in the header only after scrolling more than 100dp.
                if (scrollY > Util.dip2px(mContext, 100)) {
                    tv_head.setText(detail.platformName);
                } else {
                    tv_head.setText("");
                }
                // 滑动到底部时尝试发送金币
                int y = footerView.getTop() - screenOffset;
                // Only a pre-check; `sendJInBI` repeats the scroll test with a strict comparison
                // and also requires the timer threshold.
                if (scrollY >= y) {
                    sendJInBI();
                }


            }
        });

        img_back.setOnClickListener(this);
        public_img_back.setOnClickListener(this);


        // The input view and comment list get the same topic id and module code string, so they
        // act on the same thread.
        inputView = new Comment_FloatInputView(this, "10001", id);
        inputcontainer = (RelativeLayout) findViewById(R.id.inputcontainer);
        inputcontainer.addView(inputView.getView());

        fragment = new CommComment_CommentListFragment();
        fragment.setData(id, "10001");
        getSupportFragmentManager().beginTransaction().replace(R.id.comment_comtainer, fragment).commit();

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // The retry button lives inside the error state view of the multi-state container.
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(
                R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With a network it shows loading and refetches; otherwise the state view is
                // hidden, then after 10ms a toast is shown and the view restored.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });

    }

    /**
     * Called from the scroll listener on the UI thread and from `timerTask` on the timer thread;
     * it awards only when both the scroll and time conditions hold, and does nothing before the
     * detail response arrives.
     */
    private void sendJInBI() {
        // 滑动到底部且计时已到时发送金币，不在底部则继续计时
        if (response != null) {
            int y = footerView.getTop() - screenOffset;
            // Example: with `minTime` 5 and threshold 3299, scrollY 3300 at time 6 passes, while
            // 3299 or time 5 does not.
            if (scrollview.getScrollY() > y && time > minTime) {
                // Guards against repeat sends from the timer and scroll paths.
                if (hasSendAward) {
                    return;
                }
                // The timer stops and the flag is set before the network call, so a failed or
                // skipped request still counts as awarded here and in `onDestroy`.
                timer.cancel();
                hasSendAward = true;
                //发送加金币请求
                if ("0".equals(response.data.newDetail.hadGetReadAward)) {
                    // The request goes out only when the detail's `hadGetReadAward` is "0"; award
                    // type "1" is used here and "6" for comments.
                    GameInfo1Manager.sendAward(mContext, "1", id, new AsyncTaskCommManager.OKHttpCallBack() {
                        @Override
                        public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                            SendAwardResponse jinbiRespnse = (SendAwardResponse) baseRespnse;
                            //收到接口数据 并判断是不是第一次加币
                            String hasFirstShowJinBi = FuluSharePreference.getStringValue(mContext, "hasFirstShowJinBi_" + LoginUtil.getMid(mContext), "0");
                            // The "first" dialog is shown once per member id, tracked by a
                            // preference key that is set to "1" afterwards.
                            if ("0".equals(hasFirstShowJinBi)) {//第一次
                                CommDialogManager.showJinBiUp_First(mContext, jinbiRespnse.data.awardGoldNumber);
                                FuluSharePreference.putValue(mContext, "hasFirstShowJinBi_" + LoginUtil.getMid(mContext), "1");
                            } else {//非第一次
                                CommDialogManager.showJinBiUp(mContext, jinbiRespnse.data.awardGoldNumber, "阅读");
                            }
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse baseRespnse) {
                        }
                    });
                }
            }
        }
    }

    /**
     * In landscape the back image leaves full screen through `fullScreen`, which toggles back to
     * portrait; in portrait it closes the screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fullScreen();
                } else {
                    finish();
                }
                break;
            case R.id.public_img_back:
                finish();
                break;
        }
    }

    /**
     * On success the body is rebuilt from the response and the comment views get the title data;
     * on failure the error state with its retry button is shown.
     */
    private void getData() {
        GameInfo1Manager.getInformationDetail(mContext, id, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                response = (GameInfoNewsDetailResponse) baseRespnse;

                detail = response.data.newDetail;
                listData = response.data.list;
                // Cleared first so a retry does not stack a second copy of the content.
                ll_container.removeAllViews();
                // The branch is chosen from the response's type, not the intent's `infoType`.
                if ("5".equals(detail.infoType)) {
                    videoDetail();
                } else if ("4".equals(detail.infoType)) {
                    photosDetail();
                } else {
                    photoText();
                }
                // The footer always follows the body; related items are added only for a non-empty
                // list.
                ll_container.addView(getFooterView());
                if (listData != null && !listData.isEmpty()) {
                    ll_container.addView(getRelatedNewsLayout());
                }


                // Lifts the back image above sibling views added to its parent during the build.
                img_back.bringToFront();

                //给评论VIEW传值
                fragment.setTopicData(response.data.newDetail.contentTitle, response.data.newDetail.platformName, response.data.newDetail.optTimeStr);
                // Title, picture url and content are passed to the comment list for its reply
                // info.
                fragment.setTopicRaplyInfo(response.data.newDetail.contentTitle, response.data.newDetail.picUrl, response.data.newDetail.content);
                inputView.setTopicData(response.data.newDetail.contentTitle, response.data.newDetail.platformName, response.data.newDetail.optTimeStr);
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * Only stores the ad; nothing is redrawn when it arrives.
     */
    private void getAdInfo() {
        GameInfo1Manager.getDetailPageAd(mContext, id, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                adResponse = (GetDetailPageAdResponse) baseRespnse;
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {

            }
        });
    }

    /**
     * At most one counter is non-zero, since each close resets the other, so the type is "1" for a
     * good run and "0" for a bad run; the request is sent without a callback.
     */
    private void creditChange() {
        String type = "";
        if (goodNum >= 3) {
            type = "1";
        } else if (badNum >= 5) {
            type = "0";
        }
        GameInfo1Manager.creditChange(mContext, type, null);
    }


    /**
     * Gallery path: this screen is not kept open. Images are collected, the preview screen is
     * started and this activity finishes; with null content only a toast is shown and the activity
     * stays.
     */
    private void photosDetail() {
        if (detail.content == null) {
            CommToast.showToast(getApplicationContext(), "工程师正在努力修复中");
        } else {
            Log.i("fulu_game", "" + id + ", " + detail.content.replaceAll("\n", ""));
            try {
                List<GameInfoNewsDetailResponse.GameInfoDetailContent> detailContent = new Gson().fromJson(detail.content, new TypeToken<List<GameInfoNewsDetailResponse.GameInfoDetailContent>>() {
                }.getType());
                ArrayList<ImageItem> imageItems = new ArrayList<>();
                for (GameInfoNewsDetailResponse.GameInfoDetailContent bean : detailContent) {
                    // An image is kept only with a size like "640*480", two to five digits on each
                    // side; "8*8" or an empty size excludes it.
                    if (!TextUtils.isEmpty(bean.img) && !TextUtils.isEmpty(bean.size) && bean.size.matches("[0-9]{2,5}\\*[0-9]{2,5}")) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.name = "";
                        imageItem.path = bean.img;
                        imageItems.add(imageItem);
                    }

                    Log.i("fulu_game/d", bean.toString());
                }

                if (imageItems.isEmpty()) {
                    CommToast.showToast(getApplicationContext(), "工程师正在努力修复中");
                    // With no usable image the screen closes right away and the preview is never
                    // started.
                    finish();
                    return;
                } else {
                    Intent intent = new Intent(mContext, GameInfo1_PreviewActivity.class);
                    intent.putExtra("extra_image_type", "game_all_photo");
                    intent.putExtra("extra_image_items", imageItems);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("moduleCode", "10001");
                    intent.putExtra("topicId", id);
                    intent.putExtra("contentTitle", response.data.newDetail.contentTitle);
                    intent.putExtra("platformName", response.data.newDetail.platformName);
                    intent.putExtra("optTimeStr", response.data.newDetail.optTimeStr);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.i("fulu_game", e.getLocalizedMessage());
            }
            // Also reached when parsing throws, so a malformed body closes the screen after
            // logging.
            finish();
        }
    }

    /**
     * Adds an optional title, then parses the content list twice over: a first pass collects
     * previewable images, and a second adds one view per entry, using the first non-empty field in
     * the order p, h, img, video, iframe.
     */
    private void photoText() {
        if (!TextUtils.isEmpty(detail.contentTitle)) {
            GameDetailTopTitle topTitle = new GameDetailTopTitle(getApplicationContext(), detail.contentTitle, detail.platformName, detail.optTime);
            ll_container.addView(topTitle);
        }

        try {
            List<GameInfoNewsDetailResponse.GameInfoDetailContent> detailContent = new Gson().fromJson(detail.content, new TypeToken<List<GameInfoNewsDetailResponse.GameInfoDetailContent>>() {
            }.getType());
            ArrayList<ImageItem> imageItems = new ArrayList<>();
            for (GameInfoNewsDetailResponse.GameInfoDetailContent bean : detailContent) {
                if (!TextUtils.isEmpty(bean.img) && !TextUtils.isEmpty(bean.size) && bean.size.matches("[0-9]{2,5}\\*[0-9]{2,5}")) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = "";
                    imageItem.path = bean.img;
                    imageItems.add(imageItem);
                }

                Log.i("fulu_game/d", bean.toString());
            }
            // 记录内容中是否包含iframe
            boolean hasIframe = false;
            for (final GameInfoNewsDetailResponse.GameInfoDetailContent bean : detailContent) {
                if (bean.p != null) {
                    // Paragraph views report their text length through `textLengthCallBack`, which
                    // feeds `minTime` below.
                    ll_container.addView(new GameDetailPTagView(getApplicationContext(), bean.p, textLengthCallBack));
                } else if (!TextUtils.isEmpty(bean.h)) {
                    ll_container.addView(new GameDetailHTagView(getApplicationContext(), bean.h));
                } else if (!TextUtils.isEmpty(bean.img)) {

                    GameDetailImgTagView imgTagView = new GameDetailImgTagView(getApplicationContext(), bean.img, bean.size);
                    ll_container.addView(imgTagView);
                    imgTagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, GameInfo1_PreviewActivity.class);
                            intent.putExtra("extra_image_type", "game_detail");
                            intent.putExtra("extra_image_items", imageItems);
                            // The position is looked up with `indexOf` in the first-pass list,
                            // matched against a new item built from this entry's url.
                            intent.putExtra("selected_image_position", imageItems.indexOf(new ImageItem("", bean.img)));
                            intent.putExtra("moduleCode", "10001");
                            intent.putExtra("topicId", id);
                            intent.putExtra("contentTitle", response.data.newDetail.contentTitle);
                            intent.putExtra("platformName", response.data.newDetail.platformName);
                            intent.putExtra("optTimeStr", response.data.newDetail.optTimeStr);
                            startActivity(intent);
                        }
                    });
                } else if (!TextUtils.isEmpty(bean.video)) {
                    ll_container.addView(new GameDetailVideoTagView(mContext, bean.video, bean.thumbnail, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click handler reads the `player` field when clicked, so it plays
                            // through the most recently created player; the url's "https" is
                            // swapped for "http".
                            player.play(bean.video.replace("https", "http"));
                        }
                    }, false));

                    player = new GiraffePlayer(mContext, false);
                    player.hide(true);
                } else if (!TextUtils.isEmpty(bean.iframe)) {
                    // Pages with an iframe do not start the timer here; their timer starts from
                    // the page's `videoLoaded` callback instead.
                    hasIframe = true;
                    ll_container.addView(loadWebView(bean.size, bean.iframe, true));
                } else {
                    Log.i("test", bean.toString());
                }
            }

            if (!hasIframe) {
                // Integer division: 600 characters at rate "20" gives 30 seconds; 90 at "20" gives
                // 4, raised to 5. A non-numeric rate throws, is caught below, and the timer is not
                // started.
                minTime = textLength / Integer.parseInt(response.data.newDetail.perSecondReadRate);
                if (minTime < 5) {
                    minTime = 5;
                }
                // First tick after one second, then every second.
                timer.schedule(timerTask, 1000, 1000);
            }
            Log.i("hasIframe:" + hasIframe);
        } catch (Exception e) {
            Log.i("test", e.getLocalizedMessage());
        }
    }

    /**
     * If the raw content mentions "iframe", each iframe entry is embedded in the header at its own
     * aspect ratio; otherwise the first entry of `detail.vedio` gets a native player in a 16:9
     * header.
     */
    private void videoDetail() {
        try {
            if (detail.content.contains("iframe")) {
                List<GameInfoNewsDetailResponse.GameInfoDetailContent> detailContent = new Gson().fromJson(detail.content, new TypeToken<List<GameInfoNewsDetailResponse.GameInfoDetailContent>>() {
                }.getType());
                for (GameInfoNewsDetailResponse.GameInfoDetailContent bean : detailContent) {
                    if (!TextUtils.isEmpty(bean.iframe)) {
                        rl_container.addView(loadWebView(bean.size, bean.iframe, true));
                        String[] dimention = bean.size.split("\\*");
                        int width = Integer.valueOf(dimention[0]);
                        int height = Integer.valueOf(dimention[1]);
                        // Example: size "640*360" on a 1080px-wide screen gives 1080*360/640 =
                        // 607px.
                        int layoutHeight = getResources().getDisplayMetrics().widthPixels * height / width;
                        rl_title.getLayoutParams().height = layoutHeight;
                    }
                }
                // The back button is shown once on entry, then hides itself after 3 seconds.
                showBackImg();
            } else {
                if (detail.vedio != null && detail.vedio.size() > 0) {
                    GameDetailVideoTagView videoTagView = new GameDetailVideoTagView(mContext, detail.vedio.get(0).url, detail.vedio.get(0).thum, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            player.play(detail.vedio.get(0).url.replace("https:", "http:"));

                            Log.i("test", "player.getDuration():" + player.getDuration());
                        }
                    }, true);
                    rl_container.addView(videoTagView);

                    player = new GiraffePlayer(mContext, true);

                    // Example: 1080*9/16 = 607px.
                    int playHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
                    rl_title.getLayoutParams().height = playHeight;

                    player.onInfo(new GiraffePlayer.OnInfoListener() {
                        @Override
                        public void onInfo(int what, int extra) {
                            // 3：视频开始渲染
                            if (what == 3 && !timerStarted && !hasSendAward) {
                                timerStarted = true;
                                // Seventy percent of the duration divided by 1000: 95000 gives 95,
                                // so 66.5 seconds.
                                minTime = player.getDuration() / 1000 * 0.7;
                                Log.i("test", "minTime:" + minTime);
                                timer.schedule(timerTask, 1000, 1000);
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a web view, sizes it from a "w*h" string against the screen width (or wraps content
     * when the size is empty), configures it, attaches page hooks and the "local_obj" bridge, then
     * loads either a url or HTML wrapped by `getHtmlData`. It replaces the `webView` field each
     * time.
     */
    private WebView loadWebView(String size, String url, boolean isUrl) {
        webView = new WebView(mContext);
        webView.resumeTimers();
        if (!TextUtils.isEmpty(size)) {
            String[] dimention = size.split("\\*");
            int webViewWidth = Integer.valueOf(dimention[0]);
            int webViewHeight = Integer.valueOf(dimention[1]);

            // Example: "640*360" on a 1080px-wide screen gives 607px, which is also kept for
            // restoring after full screen.
            webviewHeight = getResources().getDisplayMetrics().widthPixels * webViewHeight / webViewWidth;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    webviewHeight);
            webView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(layoutParams);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        ws.setLoadWithOverviewMode(true);
        webView.setInitialScale(100);

        // 启用javascript
        ws.setJavaScriptEnabled(true);
        // File access, form saving, app cache and HTTP cache are off, while DOM storage and
        // databases stay on for page scripts.
        ws.setAllowFileAccess(false);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setSaveFormData(false);
        ws.setAppCacheEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);

        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Run after every finished load, applying the `BrowserJsInject` helpers; the
                // bridge below exposes `showBigImg`, `playing` and `videoLoaded` to page script.
                view.loadUrl(BrowserJsInject.fullScreenByJs(url));
                BrowserJsInject.setWebImageClick(view);
                BrowserJsInject.getVideoLenght(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 0 is `MotionEvent.ACTION_DOWN`; returning false still lets the web view
                // handle the touch.
                if (motionEvent.getAction() == 0) {
                    //点击显示返回键，3秒后消失
                    Log.i("test", "infoType:" + infoType);
                    if ("5".equals(infoType)) {
                        showBackImg();
                    } else if (isFullScreen()) {
                        showBackImg();
                    }
                }
                return false;
            }
        });

        Log.i("js注入");
        // Bridge methods run on a WebView background thread, which is why `playing` switches to
        // the UI thread before changing orientation.
        webView.addJavascriptInterface(new Object() {

            //js调用的方法
            @JavascriptInterface
            public void showBigImg(String imageUrl) {
                toBigImgList(imageUrl);
            }

            @JavascriptInterface
            public void playing() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullScreen();
                    }
                });
            }

            @JavascriptInterface
            public void videoLoaded(String lenght) {
                Log.i("lenght:" + lenght);
                if (timerStarted || hasSendAward) {
                    return;
                }
                timerStarted = true;
                // Seventy percent of the reported length: "120" gives 84; a non-integer string
                // throws from `parseInt`.
                minTime = Integer.parseInt(lenght) * 0.7;
                timer.schedule(timerTask, 1000, 1000);
            }
        }, "local_obj");

        if (isUrl) {
            String finalUrl = url;
            if (!url.startsWith("http")) {
                finalUrl = "http:" + url;
            }
            webView.loadUrl(finalUrl);
        } else {
            webView.loadDataWithBaseURL(null, getHtmlData(url), "text/html", "utf-8", null);
        }
        return webView;
    }

    /**
     * The style makes images and videos fill the page width with height scaled to match.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><style> img{max-width: 100%; width:100%; height: auto;}  video{width: 100%; height: auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Builds the preview list from `newDetail.img`; the start index is the last position whose url
     * matches, or 0 when none matches.
     */
    private void toBigImgList(String imageUrl) {
        int index = 0;
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        for (int i = 0; i < response.data.newDetail.img.size(); i++) {
            if (imageUrl.equals(response.data.newDetail.img.get(i).url)) {
                index = i;
            }
            ImageItem imageItem = new ImageItem();
            imageItem.path = response.data.newDetail.img.get(i).url;
            imageItems.add(imageItem);
        }

        Intent intent = new Intent(mContext, GameInfo1_PreviewActivity.class);
        intent.putExtra("extra_image_type", "game_detail");
        intent.putExtra("extra_image_items", imageItems);
        intent.putExtra("selected_image_position", index);
        startActivity(intent);
    }

    /**
     * The ad passed in is whatever `getAdInfo` has stored so far, possibly null.
     */
    private View getRelatedNewsLayout() {
        GameDetailRelatedNewsView newsView = new GameDetailRelatedNewsView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        newsView.setLayoutParams(params);
        newsView.setList(listData);
        newsView.setAd(adResponse);
        return newsView;
    }

    private View getFooterView() {
        if (footerView == null) {
            footerView = new GameDetailFooterView(this, id, detail.contentTitle, detail.platformName, detail.sourceUrl, detail.tags);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(params);
        }
        return footerView;
    }

    /**
     * Landscape orientation is treated as full screen everywhere in this class.
     */
    private boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Toggles by current orientation and does nothing without a web view. From portrait it
     * requests landscape, and for type "5" fills the parent; otherwise it sets the height to the
     * current width minus the status bar, hides the title and input, and keeps the page's top in
     * view.
     */
    public void fullScreen() {
        if (webView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏时切换为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if ("5".equals(detail.infoType)) {
                    webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    Log.i("test", "设置为横屏");
                    // Read while still in portrait, so the width used is the short side, which
                    // becomes the height after rotating.
                    webView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels - Util.getStatusBarHeight(mContext);

                    rl_title.setVisibility(View.GONE);
                    inputcontainer.setVisibility(View.GONE);

                    final ViewTreeObserver vto = scrollview.getViewTreeObserver();
                    // The listener stays registered after returning to portrait, so the
                    // `isFullScreen` check limits the scroll to landscape layouts.
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (isFullScreen()) {
                                scrollview.scrollTo(0, webView.getTop());

                                Log.i("test", "滚动到：" + webView.getTop());
                            }
                        }
                    });

                }
                showBackImg();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Restores the height from the last sized `loadWebView`; without a size it is
                // still 0.
                webView.getLayoutParams().height = webviewHeight;

                rl_title.setVisibility(View.VISIBLE);
                inputcontainer.setVisibility(View.VISIBLE);

                // For intent type "5" the back button's current state and pending hide are left
                // alone.
                if (!"5".equals(infoType)) {
                    img_back.setVisibility(View.GONE);
                    isDisplayBackImg = false;
                }
            }
        }
    }

    /**
     * Toggles: showing schedules a hide in 3 seconds, and hiding early cancels that pending hide.
     */
    public void showBackImg() {
        Log.i("test", "isDisplayBackImg:" + isDisplayBackImg);
        if (isDisplayBackImg) {
            img_back.setVisibility(View.GONE);
            isDisplayBackImg = false;
            handle.removeCallbacks(runnable);
        } else {
            img_back.setVisibility(View.VISIBLE);
            isDisplayBackImg = true;
            handle.postDelayed(runnable, 3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so playback and page timers stop while the screen is
        // hidden.
        if (player != null)
            player.onPause();
        if (webView != null)
            webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before counting so no tick runs after the screen closes.
        timer.cancel();
        timer = null;
        // Example: three rewarded closes in a row make `goodNum` 3, so the next `onCreate` sends
        // credit type "1".
        if (hasSendAward) {
            Log.i("test", "goodNum +1");
            goodNum++;
            badNum = 0;
        } else {
            badNum++;
            goodNum = 0;
            Log.i("test", "badNum +1");
        }
        EventBus.getDefault().unregister(this);
        if (player != null)
            player.onDestroy();

        if (webView != null) {
            Log.i("test", "销毁webview");
            webView.clearCache(true);
            webView.clearHistory();

            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // The header container is emptied after the web view is destroyed.
        rl_container.removeAllViews();
        super.onDestroy();
        System.gc();
    }

    /**
     * Comment input is disabled when comments are hidden, otherwise it shows the message count.
     */
    public void onEventMainThread(EventBus_CommComment_ShowMSGCount event) {
        if (!event.isShowComment) {
            inputView.setCommentEnable(false);
        } else {
            inputView.setMsgCount(event.msgCount);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the player can adjust its layout after rotation.
        if (player != null)
            player.onConfigurationChanged(newConfig);
    }

    /**
     * Each added comment requests a comment award (type "6"), with no once-only guard here, and
     * shows the coins on success.
     */
    public void onEventMainThread(EventBus_CommComment_CommentAdd event) {
        GameInfo1Manager.sendAward(mContext, "6", id, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                SendAwardResponse jinbiRespnse = (SendAwardResponse) baseRespnse;
                CommDialogManager.showJinBiUp(mContext, jinbiRespnse.data.awardGoldNumber, "评论");
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
            }
        });
    }

}
