/*
 * Shows a paged list of games fetched from the server and lets each row download, install, update
 * or open its game. Pages are loaded by getGameList on a background task: each non-empty page is
 * Base64-decoded, parsed with Gson and appended to the list that the activity and adapter share;
 * scrolling to the bottom asks for the next page, and pulling down starts again from page 1. The
 * isLoading and noMoreData flags keep the scroll listener from starting a second request while one
 * is running or after an empty page. Each row's ViewHolder merges the installed-package map,
 * refreshed in onResume, with the row's DownloadInfo to choose the button state and click action.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.GameDetailInfo;
import com.belredex.app.android.download.BaseDownloadHolder;
import com.belredex.app.android.download.DownloadInfo;
import com.belredex.app.android.download.DownloadManager;
import com.belredex.app.android.download.DownloadRequestCallBack;
import com.belredex.app.android.download.DownloadService;
import com.belredex.app.android.manager.AppManager;
import com.belredex.app.android.manager.GameManager;
import com.belredex.app.android.response.GameCenterListResponse;
import com.belredex.app.android.ui.widget.GoodsEmptyDialog;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.TextProgressBar;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own scroll listener, for paging, and as the pull-to-refresh listener, for reloading
 * from page 1.
 */
public class GameCenterListActivity extends BaseActivity implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    PullToRefreshListView2 mlistView;   //     列表
    ListView listView;                  //     列表
    GameListViewAdapter adapter;        //     数据适配器

    Context mContext;                   //     上下文
    private DownloadManager downloadManager;    // 下载管理类
    private DisplayImageOptions options;       // 图片显示样式
    private View footView;          // 列表足部布局
    MultiStateView mMultiStateView;
    int mScreenWidth;                   // 手机屏幕宽度
    int imageHeight;                   // 列表图片应有的高度
    /**
     * The adapter holds this same instance, so addAll and clear here are seen by the adapter once
     * notifyDataSetChanged is called.
     */
    List<GameDetailInfo> list = new ArrayList<>();    // 列表数据集合
    /**
     * Starts empty and is replaced in onResume; rows look games up in it by package name to decide
     * whether they are installed.
     */
    Map<String, Integer> installPackages = new HashMap<>(); // 已安装游戏集合

    /**
     * Page numbers start at 1; pull-down resets to 1 and each bottom stop on scroll adds 1.
     */
    int currentPage = 1;               // 当前页面数
    int pageSize = 5;                   // 页面最大数据量

    String fromStr = "";                // 进入当前页面的来源
    /**
     * Footer modes for showFoot: DATA_NO_MORE shows the no-more text, and any other value shows
     * the loading text.
     */
    int DATA_NO_MORE = 0;
    int DATA_LODING = 1;
    /**
     * Set just before a request starts and cleared first thing when it returns, so the scroll
     * listener can skip while a page is in flight.
     */
    boolean isLoading = false;          // 是否有请求进行中
    /**
     * Set once a page comes back empty and cleared only by pull-down, which stops further paging.
     */
    boolean noMoreData = false;         // 是否已加载到最后一页
    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center_list);
        mContext = this;
        // Read again in finishThis, where the value "nocation" makes closing also start
        // MainActivity.
        fromStr = getIntent().getStringExtra("from");
        downloadManager = DownloadService.getDownloadManager(this);
        mlistView = (PullToRefreshListView2) findViewById(R.id.f_main_listview);
        mlistView.setOnRefreshListener(this);
        mlistView.setFilterTouchEvents(false);
        listView = mlistView.getRefreshableView();
        // The footer is added once and then only shown or hidden, so the list's footer position
        // never changes.
        footView = View.inflate(mContext, R.layout.public_footview, null);
        listView.addFooterView(footView);
        listView.setFooterDividersEnabled(false);
        mMultiStateView = (MultiStateView) findViewById(R.id.ice_price_multiStateView);
        // The state view shows loading until the first response sets it to content, empty or
        // error.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only with a network; the current page and list are kept, so the
                // retry asks for the same page again.
                if (NetworkUtil.isAvailable(GameCenterListActivity.this)) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getGameList();
                } else {
                    // With no network the state view is hidden, then 10 ms later a toast is shown
                    // and the view is made visible again.
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }

                    }, 10);

                }

            }
        });
        // Uses act_default as the image placeholder; getView also sets the same drawable before
        // each new load.
        options = Util.getOptions(R.drawable.act_default);
        adapter = new GameListViewAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("fulu", "position:" + position);
                Log.i("fulu", "list size:" + list.size());
                // Positions at or beyond the data size, which include the footer added above, open
                // nothing.
                if (position < list.size()) {
                    Intent intent = new Intent(mContext, GameDetailActivity.class);
                    intent.putExtra("gameId", list.get(position).id);
                    intent.putExtra("packageName", list.get(position).gamePackageName);
                    mContext.startActivity(intent);
                }
            }
        });
        listView.setOnScrollListener(this);
        // initHead sets imageHeight before any row exists; the adapter is still empty here, and
        // rows are built only after getGameList returns data.
        initHead();
        getGameList();
    }

    public void initHead() {
        setLeftListener();
        setMidTitle("游戏中心");
        // A "titlename" extra, if present, replaces the default title set just above.
        String nameString = getIntent().getStringExtra("titlename");
        if (nameString != null) {
            setMidTitle(nameString);
        }
        setLeftImage(R.drawable.public_title_back);
        View titleView = findViewById(R.id.title_bar);
        titleView.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Image height is the screen width times this ratio, truncated to int; for a 1000 px wide
        // screen it is 472 px.
        float ratio = 0.4722222F;
        imageHeight = (int) (mScreenWidth * ratio);
    }

    /**
     * Requests page currentPage of size pageSize and appends the result to list; callers set
     * currentPage first, and pull-down also clears the list.
     */
    public void getGameList() {

        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {
            protected String doInBackground(Object... params) {
                // Runs off the main thread; the string it returns is handed to onPostExecute on
                // the main thread.
                return GameManager.getGameList(mContext, currentPage, pageSize);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Cleared before any parsing, so a failed or error response still lets the next
                // scroll stop request again.
                isLoading = false;
                // Stops the pull-to-refresh animation whatever the outcome below.
                mlistView.onRefreshComplete();
                if (!TextUtils.isEmpty(result)) {
                    // The payload arrives Base64-encoded and holds JSON once decoded.
                    String string = new String(Base64.decode(result, Base64.DEFAULT));
                    GameCenterListResponse gameInfoResponse = new Gson().fromJson(string, GameCenterListResponse.class);
                    // Three outcomes: the success message appends the page, a null parse shows the
                    // error state, and any other message is shown as a toast with the state view
                    // left unchanged.
                    if (gameInfoResponse != null && gameInfoResponse.msg.equals("成功")) {
                        list.addAll(gameInfoResponse.gameList);
                        adapter.notifyDataSetChanged();
                        Log.i("fulu", "currrentPage:" + currentPage);
                        // A non-empty page hides the footer; an empty one shows the no-more footer
                        // and ends paging until the next pull-down.
                        if (gameInfoResponse.gameList.size() > 0) {
                            Log.i("fulu", "response data size > 0");
                            hideFoot();
                        } else {
                            Log.i("fulu", "response data size = 0");
                            showFoot(DATA_NO_MORE);
                            noMoreData = true;
                        }

                        // Only an empty first page with nothing loaded shows the empty state; an
                        // empty later page keeps the content already shown.
                        if (currentPage == 1 && list.size() == 0) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        } else {
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }
                    } else if (gameInfoResponse == null) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), gameInfoResponse.msg);
                    }
                } else {
                    // An empty response string is treated like a null parse and shows the error
                    // state.
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        };
        // Set before execute, so the flag is already true when the scroll listener next checks it.
        isLoading = true;
        task.execute();
    }

    /**
     * 进入页面刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the installed-package map on every return to this screen, then rebinds the rows
        // so installs done elsewhere change their buttons.
        installPackages = AppManager.getInstallPackages(this);
        adapter.notifyDataSetChanged();
        Log.i("test", installPackages.toString());
    }

    /**
     * 下拉刷新列表
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging to page 1, re-enables paging and empties the list before fetching, so the
        // new first page replaces the old data instead of being appended.
        currentPage = 1;
        noMoreData = false;
        list.clear();
        adapter.notifyDataSetChanged();
        getGameList();
    }

    /**
     * 上拉加载更多
     */
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * 显示FooterView
     */
    public void showFoot(int type) {
        // Switches between the loading and no-more texts, then makes the footer visible with
        // normal padding.
        if (type == DATA_NO_MORE) {
            footView.findViewById(R.id.load_more).setVisibility(View.GONE);
            footView.findViewById(R.id.load_nomore).setVisibility(View.VISIBLE);

        } else {
            footView.findViewById(R.id.load_more).setVisibility(View.VISIBLE);
            footView.findViewById(R.id.load_nomore).setVisibility(View.GONE);
        }

        footView.setVisibility(View.VISIBLE);
        // Undoes the negative top padding that hideFoot applies.
        footView.setPadding(0, 0, 0, 0);

    }

    /**
     * 隐藏FotterView
     */
    public void hideFoot() {
        // Besides hiding it, a top padding of minus 60 dp, converted to pixels, pulls the footer
        // up.
        footView.setVisibility(View.GONE);
        footView.setPadding(0, -Util.dip2px(mContext, 60f), 0, 0);
    }

    /**
     * 游戏列表适配器
     */
    public class GameListViewAdapter extends BaseAdapter {
        /**
         * The same list object as the activity's list field, read by all of getCount, getItem and
         * getView.
         */
        public List<GameDetailInfo> list;

        public GameListViewAdapter(List<GameDetailInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameDetailInfo gameInfo = list.get(position);
            // May be null when the game has no download record; refresh then uses the installed
            // state alone.
            DownloadInfo downloadInfo = downloadManager.getDownloadInfoByGameId(gameInfo.id);
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_gamelist, null);
                holder = new ViewHolder(convertView);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled holder is re-pointed at this row's game and download before refresh reads
            // them.
            holder.downloadInfo = downloadInfo;
            holder.gameInfo = gameInfo;
            holder.item_game_name.setText(gameInfo.gameName);
            holder.item_des.setText(gameInfo.gameTitleContent);

            String imgUrl = gameInfo.gameCg;
            String tagUrl = (String) holder.item_img.getTag();

            // The image view's tag keeps the last URL it loaded, so a recycled row already showing
            // this URL is not reloaded; otherwise the placeholder is shown first and the tag
            // updated.
            if (TextUtils.isEmpty(tagUrl) || !tagUrl.equals(imgUrl)) {
                holder.item_img.setImageResource(R.drawable.act_default);
                ImageLoader.getInstance().displayImage(imgUrl,
                        holder.item_img, options);
                holder.item_img.setTag(imgUrl);
            }


            if (downloadInfo != null) {
                HttpHandler<File> handler = downloadInfo.getHandler();
                // Only downloads with a live handler get a callback; a base callback is added if
                // none is set.
                if (handler != null) {
                    DownloadManager.ManagerCallBack requestCallBack = (DownloadManager.ManagerCallBack) handler
                            .getRequestCallBack();
                    if (requestCallBack.getBaseCallBack() == null) {
                        requestCallBack.setBaseCallBack(new DownloadRequestCallBack());
                    }
                    // The callback gets this holder through a weak reference, which lets the
                    // holder be collected with its row.
                    requestCallBack.setUserTag(new WeakReference<ViewHolder>(holder));
                }
            }

            // 更新界面
            if (holder.hasMeasured)
                holder.refresh();

            return convertView;
        }

        /**
         * 列表项的控件与下载状态
         */
        public class ViewHolder extends BaseDownloadHolder {

            public GameDetailInfo gameInfo = null;
            /**
             * Stays false until the progress button's first pre-draw; getView calls refresh only
             * once it is true.
             */
            boolean hasMeasured = false;
            public TextView item_game_name;
            public ImageView item_img;
            public TextProgressBar item_btn;
            /**
             * The state last chosen by refresh; stop reads it to decide whether to pause or
             * resume.
             */
            public HttpHandler.State state;
            public TextView item_des;

            public ViewHolder(View view) {
                item_game_name = (TextView) view.findViewById(R.id.item_game_name);
                item_btn = (TextProgressBar) view.findViewById(R.id.item_btn);
                item_img = (ImageView) view.findViewById(R.id.item_img);
                // Each row image gets the imageHeight that initHead worked out from the screen
                // width.
                ViewGroup.LayoutParams params = item_img.getLayoutParams();
                params.height = imageHeight;
                item_img.setLayoutParams(params);

                item_des = (TextView) view.findViewById(R.id.item_des);
                ViewTreeObserver vto = item_btn.getViewTreeObserver();
                // The first pre-draw marks the holder measured and calls refresh once; later
                // pre-draws do nothing.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (!hasMeasured) {

                            item_btn.getMeasuredHeight();
                            item_btn.getMeasuredWidth();

                            hasMeasured = true;
                            refresh();
                        }

                        // Returning true lets the pending draw go ahead.
                        return true;
                    }

                });
            }

            @Override
            public void refresh() {
                // Chooses the button state from install status first, then lets the download state
                // take over where allowed, and binds the click action that fits.
                float progress = 0;
                // An installed game is UPDATE when its installed version code is below the game's
                // version code, else INSTALLED; a game not installed starts as DEFAULT.
                if (installPackages.containsKey(gameInfo.gamePackageName)) {
                    state = HttpHandler.State.INSTALLED;
                    // 判断游戏已安装的版本是否小于下载的版本
                    if (AppManager.getVersionCode(mContext, gameInfo.gamePackageName) < gameInfo.gameVersionCode) {
                        state = HttpHandler.State.UPDATE;
                    }
                } else {
                    state = HttpHandler.State.DEFAULT;
                }
                // 已经有下载信息了，绑定
                if (downloadInfo != null) {
                    if (downloadInfo.getFileLength() > 0) {
                        // Progress is a percentage of the file length; 512 of 2048 bytes gives
                        // 25.0, and an unknown length of 0 gives 0.
                        progress = downloadInfo.getProgress() * 100.0F / downloadInfo.getFileLength();
                    } else {
                        progress = 0;
                    }

                    // 未安装，或需更新且已下载的版本不低于最新版本时，使用下载状态
                    if (state != HttpHandler.State.INSTALLED && (state != HttpHandler.State.UPDATE || downloadInfo.versionCode >= gameInfo.gameVersionCode)) {
                        // For example, installed version 3 and game version 5 give UPDATE; a
                        // download of version 5 then shows its own state, while a download of
                        // version 3 leaves the row at UPDATE.
                        state = downloadInfo.getState();
                    }
                }
                // The progress value is passed along with every state, as 0 when there is no
                // download.
                item_btn.setState(state, progress);
                switch (state) {


                    // UPDATE and DEFAULT both start a fresh download through start.
                    case UPDATE:
                        item_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                start(gameInfo);
                            }
                        });
                        break;
                    // An installed, current game is opened by its package name.
                    case INSTALLED:
                        item_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppManager.startApp(mContext, gameInfo.gamePackageName);
                            }
                        });
                        break;
                    case DEFAULT:
                        item_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                start(gameInfo);
                            }
                        });
                        break;
                    // Waiting or running downloads pause when clicked, through stop.
                    case WAITING:
                    case STARTED:
                    case LOADING:

                        item_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                stop();
                            }
                        });
                        break;
                    // Cancelled and failed downloads also go through stop, which resumes them.
                    case CANCELLED:
                        item_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                stop();
                            }
                        });
                        break;
                    case SUCCESS:
                        // A finished download installs itself the first time it is shown; after a
                        // successful install the first-success flag is set, and from then on only
                        // a click installs it.
                        if (!downloadInfo.isFirstLoadSeccess) {
                            install();
                        }
                        item_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                install();
                            }
                        });
                        break;
                    case FAILURE:
                        item_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                stop();
                            }
                        });
                        break;

                    default:
                        break;
                }
            }

            public void stop() {
                String filePath = ApiConstants.gameFilePath + gameInfo.gamePackageName;

                // Acts as a toggle on the state from refresh: waiting or running downloads are
                // stopped, and cancelled or failed ones resumed with a new callback; database
                // errors are only logged.
                switch (state) {
                    case WAITING:
                    case STARTED:
                    case LOADING:
                        try {
                            downloadManager.stopDownload(downloadInfo);
                        } catch (DbException e) {
                            LogUtils.e(e.getMessage(), e);
                        }
                        break;
                    case CANCELLED:
                        try {
                            downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
                        } catch (DbException e) {
                            LogUtils.e(e.getMessage(), e);
                        }
                        // Rebinding the rows lets them show the resumed download's state.
                        adapter.notifyDataSetChanged();
                        break;
                    case FAILURE:

                        try {
                            downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
                        } catch (DbException e) {
                            LogUtils.e(e.getMessage(), e);
                        }
                        adapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }

            /**
             * Starts nothing without a network and only toasts; off Wi-Fi a confirmation dialog is
             * shown, and only its positive button creates the download.
             */
            public void start(final GameDetailInfo gameInfo) {
                if (NetworkUtil.isAvailable(mContext)) {
                    // 不为wifi的情况
                    if (!NetworkUtil.isWIFIActivate(mContext)) {
                        GoodsEmptyDialog.showDialog(mContext, "当前网络环境非wifi网络，确定继续下载？", R.layout.popup_cancel_gamedownload, false, new GoodsEmptyDialog.DialogOnclickListener() {
                            @Override
                            public void onPositiveClick() {
                                createDownLoad();
                            }

                            @Override
                            public void onNativeClick() {
                            }

                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onCheckBoxChecked(boolean checked) {

                            }
                        });
                    } else {
                        createDownLoad();
                    }
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
            }

            public void createDownLoad() {
                // The file name joins package name and version code, e.g. package "com.x.game"
                // with version 12 gives gameFilePath plus "com.x.game_12.apk".
                String target = ApiConstants.gameFilePath + gameInfo.gamePackageName + "_" + gameInfo.gameVersionCode + ".apk";
                // Any existing file at that path is checked for and removed before the new
                // download is added.
                AppManager.checkAndDeleteFile(target);
                try {
                    String url = gameInfo.packageUrl;
                    downloadManager.addNewDownload(gameInfo.gameName, gameInfo.gameVersionCode, gameInfo.gameIcon, gameInfo.id, false, gameInfo.gamePackageName, url, gameInfo.gameName,
                            target, true, true, new DownloadRequestCallBack());
                    // The download count is reported on a separate thread so the network call
                    // stays off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.addDownLoadCount(mContext, gameInfo.id);
                        }
                    }).start();
                    // Rebinding makes getView look up the new DownloadInfo and hook up its
                    // callback.
                    GameListViewAdapter.this.notifyDataSetChanged();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            public void install() {
                // Installs from the download's saved file path.
                boolean result = AppManager.installApk(mContext, downloadInfo.getFileSavePath());
                if (result) {
                    try {
                        // Marks the first successful install so that refresh stops starting the
                        // installer on its own.
                        downloadManager.setFirstDownSeccess(downloadInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "下载失败，请稍后再试");
                    //设置状态为未安装状态
                    try {
                        // A failed install removes the download record and rebinds, so the row
                        // goes back to the state chosen without a download.
                        downloadManager.removeDownload(downloadInfo);
                        GameListViewAdapter.this.notifyDataSetChanged();
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishThis so it also handles the "nocation" source.
        finishThis();
    }

    /**
     * finish
     */
    public void finishThis() {
        // When opened with "nocation" as the source, MainActivity is started as a launcher entry
        // before this screen finishes.
        if ("nocation".equals(fromStr)) {
            //启动app的Intent
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // These flags start MainActivity in a new task if needed, reset the task when required
            // and bring an existing instance to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 列表滚动状态监听
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {


        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // More data is requested only when scrolling stops with the last visible child's
                // bottom at the list's bottom, at least one game is loaded, no request is running
                // and the last page hasn't been reached. Each such stop moves to the next page.
                if (absListView.getBottom() == absListView.getChildAt(absListView.getChildCount() - 1).getBottom() && list.size() != 0 && !isLoading && !noMoreData) {
                    // Shows the loading footer, then scrolls the list down before moving to the
                    // next page.
                    showFoot(DATA_LODING);
                    listView.setSelection(listView.getBottom());
                    // The page is increased before the request, so getGameList asks for the next
                    // page; an empty reply ends paging through noMoreData.
                    currentPage++;
                    getGameList();
                }
                break;
        }
    }

    /**
     * 列表滚动监听
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


}
