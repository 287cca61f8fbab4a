/*
 * Lets a user enter or pick a QQ number, choose a face value, find matching Tmall items and place
 * a Taobao order for them. initData loads the face values as Base64 JSON and builds the shelf.
 * Tapping a value runs a chain: httpSearchShop gets a search URL from the server, httpGetTmall
 * fetches it, and httpUpdateGoodsInfo reports the items and fills shopLayout. Buying goes through
 * buyQBFromTmall, which checks the account, the Taobao cookie and the latest price before
 * orderBuy. The fields qq, checkValue and type carry state between these steps, and the account
 * history is kept per member through DataKeeper.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.QQInfoBean;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.Tmall1Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.response.TmallQCoinsHomeResponse;
import com.belredex.app.android.response.TmallQCoinsResultResponse;
import com.belredex.app.android.response.TmallQCoinsSearchUrlResponse;
import com.belredex.app.android.ui.widget.ClearBoldEditText;
import com.belredex.app.android.ui.widget.FuluInputNumConfirmView;
import com.belredex.app.android.ui.widget.FuluQQInfoListView;
import com.belredex.app.android.ui.widget.FuluScrollView;
import com.belredex.app.android.ui.widget.FuluSearchLoadingBar;
import com.belredex.app.android.ui.widget.FuluTmallQCoinsShopLayout;
import com.belredex.app.android.ui.widget.FuluTmallShelfView;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommDialogManager;
import com.litesuits.android.log.Log;
import com.litesuits.common.data.DataKeeper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import evrilio.bean.EvriLio_CreateOrderBean;
import evrilio.manager.EvriLio_TaobaoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class TmallQCions1Activity extends HighBaseActivity {

    /**
     * Request code passed to the Taobao login screen from buyQBFromTmall and matched again in
     * onActivityResult.
     */
    private static final int TMALL_AUTH_REQUEST = 10001;

    private TemplateTitle title;
    private RelativeLayout root;
    private LinearLayout llLayout;
    private LinearLayout llHistory;
    private FrameLayout flLayout;

    // -------QQ头部----------
    private RelativeLayout rlAccount;
    private ClearBoldEditText etAccount;
    private ImageView avatar;
    private TextView nickname;


    private FuluInputNumConfirmView inputNumConfirmView;
    private FuluSearchLoadingBar searchLoadingBar;
    private FuluTmallQCoinsShopLayout shopLayout;
    private TextView noResult;
    /**
     * Account last confirmed by pressing enter or picking a history entry; buyQBFromTmall refuses
     * to order unless the edit text still equals it.
     */
    private String qq = "";
    /**
     * Set at the start of every search, so httpUpdateGoodsInfo can drop results that belong to an
     * earlier value.
     */
    private String checkValue = ""; // 选择的点数

    /**
     * In-memory copy of the stored history. It is reloaded each time the account field gains
     * focus, and putHistorys and deleteHistory change it in place.
     */
    private List<QQInfoBean> historys = new ArrayList<>();
    /**
     * Assigned only by a successful lookup in httpGetQQAccount; orderBuy saves it to the history
     * when the order result is "1".
     */
    private QQInfoBean qqInfoBean = new QQInfoBean();

    /**
     * String form of the shop layout's current type. It is sent with both the search URL request
     * and the goods report, and starts as "1".
     */
    private String type = "1";


    @Override
    public void initView() {
        networkUnavailableView.setText("网络无连接");

        root = (RelativeLayout) findViewById(R.id.root);
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        flLayout = (FrameLayout) findViewById(R.id.fl_layout);

        rlAccount = (RelativeLayout) findViewById(R.id.rl_account);
        etAccount = (ClearBoldEditText) findViewById(R.id.et_account);
        avatar = (ImageView) findViewById(R.id.avatar);
        nickname = (TextView) findViewById(R.id.nickname);

        title = (TemplateTitle) findViewById(R.id.title);

        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        // Moving focus to the title takes it off etAccount, whose focus listener then removes the
        // history list.
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.requestFocus();
            }
        });

        // Default pattern is a first digit 1-9 followed by 4 to 10 digits (5 to 11 in all);
        // "10001" matches and "01234" does not. initData replaces it when the server sends its own
        // pattern.
        etAccount.setRegExp("^[1-9]{1}[0-9]{4,10}$");
        etAccount.setOnEnterListener(new ClearBoldEditText.OnEnterListener() {
            @Override
            public void enter(String key) {
                // A null key hides the account row; any other key becomes qq and starts the
                // nickname and avatar lookup.
                if (key == null) {
                    rlAccount.setVisibility(View.GONE);
                } else {
                    qq = key;
                    httpGetQQAccount(key);
                }
            }
        });

        etAccount.setOnFocusListener(new ClearBoldEditText.OnFocusListener() {
            @Override
            public void focus(boolean isfocus) {
                if (isfocus) {
                    // Reloads from storage on every focus so that earlier clears and deletes are
                    // reflected. Losing focus removes the list view again, so each focus adds
                    // exactly one fresh list.
                    historys = getHistorys();
                    if (!historys.isEmpty()) {
                        llHistory.addView(getQQInfoListView());
                        llHistory.setVisibility(View.VISIBLE);
                    }
                } else {
                    llHistory.removeAllViews();
                    llHistory.setVisibility(View.GONE);
                }
            }
        });

        // Created once but attached to root only when a custom value tile is tapped; the layout
        // rule pins it, 51dp high, to the bottom of the screen.
        inputNumConfirmView = new FuluInputNumConfirmView(this, 4999);
        RelativeLayout.LayoutParams inputLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dp2px(this, 51));
        inputLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inputNumConfirmView.setLayoutParams(inputLp);

        searchLoadingBar = new FuluSearchLoadingBar(this);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(0, UIUtils.dp2px(this, 40), 0, 0);
        searchLoadingBar.setLayoutParams(ll);

        // Uses the same LayoutParams as the loading bar, so both sit 40dp below the content above
        // them; it is shown whenever a search ends without items.
        noResult = new TextView(this);
        noResult.setLayoutParams(ll);
        noResult.setText("没有搜索到天猫商品");
        noResult.setTextSize(14);
        noResult.setTextColor(Color.parseColor("#939393"));
        noResult.setGravity(Gravity.CENTER);

        // typeChange only records the type for the next request, and buy hands the chosen item to
        // the buy checks.
        shopLayout = new FuluTmallQCoinsShopLayout(this, new FuluTmallQCoinsShopLayout.ListLayoutListener() {
            @Override
            public void typeChange(int type) {
                TmallQCions1Activity.this.type = String.valueOf(type);
            }

            @Override
            public void buy(TmallQCoinsResultResponse.QCoinsResult bean) {
                buyQBFromTmall(bean);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UIUtils.dp2px(this, 10), 0, 0);
        shopLayout.setLayoutParams(params);

        // Focusable only in touch mode and given focus at start, so the account field does not
        // begin focused. Other handlers also use it as the place to park focus.
        title.setFocusable(false);
        title.setFocusableInTouchMode(true);
        title.requestFocus();
        title.requestFocusFromTouch();
        title.setPointImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer service screen with topic id "4"; the parameters go both to
                // ReactManager and into the intent extras.
                Bundle bundle = new Bundle();
                bundle.putString("id", "4");
                bundle.putString("contentTitle", "商品问题");
                ReactManager.putParameter(bundle);
                Intent intent = new Intent(TmallQCions1Activity.this, KefuReactNativeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        FuluScrollView fuluScrollView = (FuluScrollView) findViewById(R.id.flSv);
        fuluScrollView.setScrollViewListener(new FuluScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
                // Sticky header: once the scroll offset passes the shop layout's top, its top view
                // moves into flLayout. Otherwise flLayout is emptied and the view is handed back
                // through putTopView.
                if (shopLayout.isShown() && y > shopLayout.getY()) {
                    flLayout.addView(shopLayout.getTopView());
                    flLayout.setVisibility(View.VISIBLE);
                } else {
                    flLayout.setVisibility(View.GONE);
                    flLayout.removeAllViews();
                    shopLayout.putTopView();
                }
            }
        });

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height gap between the window's root view and this layout serves as a
                // keyboard test; below 100 px the keyboard counts as closed. Each layout pass
                // first cancels the pending hide, so only the last pass within 100 ms hides the
                // number input.
                int heightDiff = root.getRootView().getHeight() - root.getHeight();
                mHandler.removeCallbacks(hideRunnable);
                if (heightDiff < 100) {
                    mHandler.postDelayed(hideRunnable, 100);
                }
            }

            Runnable hideRunnable = new Runnable() {
                @Override
                public void run() {
                    inputNumConfirmView.setVisibility(View.GONE);
                }
            };
        });
    }

    @Override
    public void initData(final LoadCompletedListener listener) {
        // The reply is Base64 text holding JSON, and "10000" in code means success; empty data or
        // any other code finishes loading with E400, and a transport failure with E500.
        Tmall1Manager.getAllParValue(this, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    listener.finish(HttpState.E400);
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    String result = new String(Base64.decode(data, Base64.DEFAULT));
                    Log.i("fulu_tmall", "result：" + result);

                    TmallQCoinsHomeResponse response = new Gson().fromJson(result, TmallQCoinsHomeResponse.class);
                    if ("10000".equals(response.code)) {
                        // The server pattern and its error tip replace the default only when the
                        // pattern is non-empty.
                        if (!TextUtils.isEmpty(response.regExp)) {
                            etAccount.setRegExp(response.regExp);
                            etAccount.setRegExpErrorTip(response.regExpErrorTip);
                        }
                        // value is a ";"-separated list of integers, each turned into a label;
                        // "10;050" becomes ["10个", "50个"] because Integer.valueOf drops the
                        // leading zero. A non-numeric entry returns before the shelf is built.
                        String[] values = response.value.split(";");
                        for (int i = 0; i < values.length; i++) {
                            try {
                                values[i] = (Integer.valueOf(values[i])) + "个";
                            } catch (Exception e) {
                                Log.i("fulu_tmall", e.getLocalizedMessage());
                                return;
                            }
                        }
                        shelf(values);
                        listener.finish(HttpState.E200);
                    } else {
                        listener.finish(HttpState.E400);
                    }
                }
            }

            @Override
            public void onFailure() {
                listener.finish(HttpState.E500);
                Log.i("fulu_tmall", "获取所有面值失败");
            }
        });
    }

    @Override
    public boolean openShowProgress() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tmall_q_coins;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TMALL_AUTH_REQUEST && resultCode == RESULT_OK && data != null) {
            String sq = data.getStringExtra("sq");
            if (!TextUtils.isEmpty(sq) && sq.equals("1")) {
            }
        }
    }


    /**
     * Builds the tile shown after a custom value is confirmed: white DIN text "N个" at 18sp, with
     * only the last character, 个, set to 14dp. For 300 the text is "300个" and the span covers
     * index 3 to 4. An edit icon sits in the bottom-right corner, and the font is loaded from
     * assets on each call.
     */
    private View getCustomView(int value) {
        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(rlParams);
        rl.setBackgroundResource(R.drawable.tmall_q_coins_custom_bg);

        TextView tvCount = new TextView(this);
        tvCount.setLayoutParams(rlParams);
        tvCount.setGravity(Gravity.CENTER);
        SpannableString spanText = new SpannableString(String.valueOf(value) + "个");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
        spanText.setSpan(span, spanText.length() - 1, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCount.setText(spanText);
        tvCount.setTextColor(Color.WHITE);
        tvCount.setTextSize(18);
        tvCount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DINPro-Bold.ttf"));
        rl.addView(tvCount);

        ImageView iv = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv.setLayoutParams(lp);
        iv.setImageResource(R.drawable.goodshelf_par_edit);
        rl.addView(iv);

        return rl;
    }


    /**
     * clear empties the stored history and moves focus away, which drops the list through the
     * focus listener. Picking an entry fills the account row, sets qq and the text, and moves that
     * entry to the top of the history. delete removes by the list's display position.
     */
    private View getQQInfoListView() {
        return new FuluQQInfoListView(this, historys, new FuluQQInfoListView.OnClickListener() {
            @Override
            public void clear() {
                Log.i("fulu_tmall", "clear all");
                clearHistory();
                title.requestFocus();
            }

            @Override
            public void getQQInfoBean(QQInfoBean bean) {
                Log.i("fulu_tmall", "qq: " + bean.toString());
                if (!TextUtils.isEmpty(bean.avatar))
                    Glide.with(TmallQCions1Activity.this).load(bean.avatar).into(avatar);
                nickname.setText(bean.nickName);
                rlAccount.setVisibility(View.VISIBLE);
                qq = bean.qq;
                etAccount.setText(qq);

                putHistorys(bean);
                title.requestFocus();
            }

            @Override
            public void delete(int position) {
                Log.i("fulu_tmall", "position: " + position);
                deleteHistory(position);
            }
        });
    }

    /**
     * Adds the value shelf under llLayout. A tap with no custom container is a fixed value and
     * starts a search at once. Otherwise the number input is attached to root and the search waits
     * for confirm.
     */
    private void shelf(final String[] values) {
        FuluTmallShelfView tmallShelfView = new FuluTmallShelfView(this, values);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UIUtils.dp2px(this, 10), 0, 0);
        tmallShelfView.setLayoutParams(params);
        addView(llLayout, tmallShelfView);

        tmallShelfView.setOnItemClickListener(new FuluTmallShelfView.OnItemClickListener() {
            @Override
            public void click(int value, final RelativeLayout custom) {
                if (custom == null) {
                    // Both keyboards are hidden and the number input is detached, so a fixed value
                    // never leaves the custom input on screen.
                    inputNumConfirmView.hideKeyboard();
                    etAccount.hideKeyboard();
                    removeView(inputNumConfirmView);
                    Log.i("fulu_tmall", "value: " + value);
                    httpSearchShop(value);

                    removeView(shopLayout);
                    removeView(noResult);
                    addView(llLayout, searchLoadingBar);
                } else {
                    addView(root, inputNumConfirmView);
                    inputNumConfirmView.showKeyboard();
                    inputNumConfirmView.setConfirmListener(new FuluInputNumConfirmView.ConfirmListener() {
                        @Override
                        public void confirm(int value) {
                            // Drops the custom tile added by an earlier confirm before adding the
                            // new one, so repeated confirms keep at most two children in the
                            // container.
                            if (custom.getChildCount() > 1) {
                                custom.removeViewAt(1);
                            }
                            addView(custom, getCustomView(value));
                            Log.i("fulu_tmall", "value: " + value);
                            httpSearchShop(value);

                            // The old shop list and the no-result text are removed and the loading
                            // bar is shown while the new search runs.
                            removeView(shopLayout);
                            removeView(noResult);
                            addView(llLayout, searchLoadingBar);
                        }
                    });
                }
            }
        });
    }

    /**
     * History lives in a per-member store named by the member id plus "_tmall", under key
     * "account_history", with "[]" as the default. Unreadable JSON yields an empty list instead of
     * an exception.
     */
    private List<QQInfoBean> getHistorys() {
        List<QQInfoBean> list;
        DataKeeper dataKeeper = new DataKeeper(this, LoginUtil.getMid(this) + "_tmall");
        try {
            list = new Gson().fromJson(dataKeeper.get("account_history", "[]"), new TypeToken<List<QQInfoBean>>() {
            }.getType());
        } catch (Exception e) {
            Log.i("fulu_tmall", "history data is break!");
            list = new ArrayList<>();
        }
        return list;
    }

    private void putHistorys(QQInfoBean value) {
        // Entries without a QQ number are never stored.
        if (value == null || TextUtils.isEmpty(value.qq)) {
            return;
        }
        DataKeeper dataKeeper = new DataKeeper(this, LoginUtil.getMid(this) + "_tmall");

        // Walks backwards so removing a match does not shift the indexes still to be checked; any
        // earlier entry with the same number is dropped.
        for (int i = historys.size() - 1; i >= 0; i--) {
            if (historys.get(i).qq.equals(value.qq)) {
                historys.remove(i);
            }
        }

        // Newest first, capped at five. With [A,B,C,D,E], adding C gives [C,A,B,D,E] and adding F
        // gives [F,A,B,C,D]. The in-memory list is what gets written, so it must already match
        // storage.
        historys.add(0, value);
        if (historys.size() > 5) {
            historys.subList(5, historys.size()).clear();
        }
        dataKeeper.put("account_history", new Gson().toJson(historys));
    }

    /**
     * Resets only the stored list to "[]"; the in-memory list is refilled from storage on the next
     * focus.
     */
    private void clearHistory() {
        DataKeeper dataKeeper = new DataKeeper(this, LoginUtil.getMid(this) + "_tmall");
        dataKeeper.put("account_history", "[]");
    }

    /**
     * Removes the same position from a fresh copy of storage and from the in-memory list, but only
     * when the stored list is long enough. The stored list is written back in every case,
     * unchanged when the position is out of range.
     */
    private void deleteHistory(int position) {
        DataKeeper dataKeeper = new DataKeeper(this, LoginUtil.getMid(this) + "_tmall");
        List<QQInfoBean> list = getHistorys();
        if (list != null && !list.isEmpty() && list.size() > position) {
            list.remove(position);
            historys.remove(position);
        }
        dataKeeper.put("account_history", new Gson().toJson(list));
    }

    /**
     * Shown when the order step reports "0"; only the confirm button is given and it has no
     * action.
     */
    private void orderFailedDialog() {
        CommDialogManager.showCommDialog(mContext,
                "抱歉，淘宝订单下单失败，可能由于淘宝的以下限制:",
                "知道了",
                null, "1、您的淘宝未付款订单过多\n2、购买的商品有个数限制\n3、您的淘宝账号被锁定\n4、其他未知原因",
                null,
                null);
    }


    /*
        查询QQ账号昵称和头像
     */
    private void httpGetQQAccount(String key) {
        // Reply is Base64 JSON. It is applied only when the returned number still equals the text
        // in the field, so a slow reply for an older input is ignored. A non-success reply hides
        // the account row, and a failure is only logged.
        GoodShelfManager.getQQInfo(this, key, new GoodShelfManager.CallBack() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    String result = new String(Base64.decode(data, Base64.DEFAULT));
                    Log.i("fulu_tmall", "result：" + result);
                    QQInfoResponse qqInfoResponse = new Gson().fromJson(result, QQInfoResponse.class);
                    if (qqInfoResponse != null && "10000".equals(qqInfoResponse.code) && qqInfoResponse.data != null) {
                        if (qqInfoResponse.data.qq.equals(etAccount.getText().toString())) {
                            if (!TextUtils.isEmpty(qqInfoResponse.data.avatar)) {
                                Glide.with(TmallQCions1Activity.this).load(qqInfoResponse.data.avatar).into(avatar);
                            }
                            nickname.setText(qqInfoResponse.data.nickName);
                            rlAccount.setVisibility(View.VISIBLE);
                            qqInfoBean = qqInfoResponse.data;
                        }

                    } else {
                        rlAccount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure() {
                Log.i("fulu_tmall", "获取QQ账号昵称和头像失败");
            }
        });
    }

    /*
        获取天猫搜索链接URL
     */
    private void httpSearchShop(final int value) {
        // Records the value first, so a report for an older value is discarded when it returns.
        // The search is two-step: the server returns a Tmall search URL for this type and value,
        // and httpGetTmall fetches it.
        checkValue = String.valueOf(value);
        addView(llLayout, searchLoadingBar);
        Tmall1Manager.getSearchUrl(this, type, String.valueOf(value), new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    String result = new String(Base64.decode(data, Base64.DEFAULT));
                    Log.i("fulu_tmall", "result：" + result);
                    TmallQCoinsSearchUrlResponse response = new Gson().fromJson(result, TmallQCoinsSearchUrlResponse.class);
                    // The fetch runs only when code is "10000" and a URL is present; otherwise the
                    // loading bar gives way to the no-result text.
                    if ("10000".equals(response.code) && !TextUtils.isEmpty(response.url)) {
                        httpGetTmall(response.url, value);
                    } else {
                        Log.i("fulu_tmall", "url is empty");
                        removeView(searchLoadingBar);
                        addView(llLayout, noResult);
                    }
                }
            }

            @Override
            public void onFailure() {
                Log.i("fulu_tmall", "搜索天猫商铺url失败");
                removeView(searchLoadingBar);
                addView(llLayout, noResult);
            }
        });
    }

    /*
        搜索天猫Q币商品
     */
    private void httpGetTmall(String url, final int value) {
        Log.i("fulu_tmall", url);
        // Cancelling requests tagged with this activity ends any earlier Tmall fetch, so only the
        // latest search reaches the report step.
        OkGo.getInstance().cancelTag(this);
        // The request goes out with a fixed set of browser-style headers, and its reply is read as
        // JSON.
        OkGo.get(url)
                .tag(this)
                .headers("authority", "list.tmall.com")
                .headers("method", "GET")
                .headers("path", "/m/search_items.htm?page_size=10&page_no=1&q=Q%B1%D250%B8%F6&type=p&spm=875.7403452.a2227oh.d100&from=mallfp..m_1_searchbutton&style=list&sort=p&smToken=SM_TOKEN_PLACEHOLDER&smSign=SM_SIGN_PLACEHOLDER")
                .headers("scheme", "https")
                .headers("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                .headers("accept-language", "zh-CN,zh;q=0.8,en;q=0.6")
                .headers("cache-control", "no-cache")
                .headers("cookie", "cna=; tt=passport.taobao.com")
                .headers("pragma", "no-cache")
                .headers("referer", "https://passport.taobao.com/iv/h5/h_5_identity_verify.htm?tag=4096&htoken=HTOKEN_PLACEHOLDER&firstIn=true")
                .headers("upgrade-insecure-requests", "1")
                .headers("user-agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.i("fulu_tmall", s);
                        try {
                            JSONObject bean = new JSONObject(s);
                            // Only the "item" field is passed on, as a raw JSON string. A reply
                            // without it, or one that fails to parse, removes the loading bar
                            // without showing the no-result text.
                            if (bean.has("item")) {
                                httpUpdateGoodsInfo(bean.getString("item"), String.valueOf(value));
                            } else {
                                removeView(searchLoadingBar);
                            }
                        } catch (Exception e) {
                            Log.i("fulu_tmall", e.getLocalizedMessage());
                            removeView(searchLoadingBar);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.i("fulu_tmall", String.valueOf(response));
                        Log.i("fulu_tmall", "e: " + e.getLocalizedMessage());
                        removeView(searchLoadingBar);
                        addView(llLayout, noResult);
                    }
                });
    }

    /*
        同步上报搜索结果
     */
    private void httpUpdateGoodsInfo(String item, final String value) {
        // Sends the raw Tmall items to the server with the current type and value, and gets back
        // the list to show. The check against checkValue drops replies for values that are no
        // longer selected: if 50 and then 100 are tapped, the reply for "50" is ignored. A failure
        // still clears the loading bar for any value.
        Log.i("fulu_tmall", "value: " + value + ", type: " + type + ", item: " + item);
        Tmall1Manager.updateGoodsInfo(this, type, value, item, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(final String data) {
                if (checkValue.equals(value)) {
                    removeView(searchLoadingBar);

                    if (TextUtils.isEmpty(data)) {
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    } else {
                        String result = new String(Base64.decode(data, Base64.DEFAULT));
                        Log.i("fulu_tmall", "result：" + result);
                        try {
                            TmallQCoinsResultResponse response = new Gson().fromJson(result, TmallQCoinsResultResponse.class);
                            if ("10000".equals(response.code) && response.data != null) {
                                // Items are shown only when pList is non-empty; an empty list
                                // shows the no-result text, and a non-success code also toasts the
                                // server message.
                                if (response.data.pList != null && !response.data.pList.isEmpty()) {
                                    shopLayout.setList(response.data, type);
                                    addView(llLayout, shopLayout);
                                } else {
                                    addView(llLayout, noResult);
                                }
                            } else {
                                CommToast.showToast(TmallQCions1Activity.this, response.msg);
                                addView(llLayout, noResult);
                            }
                        } catch (Exception e) {
                            Log.e("fulu_tmall", "" + e.getLocalizedMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                removeView(searchLoadingBar);
                addView(llLayout, noResult);
                Log.i("fulu_tmall", "Q币商品搜索结果上报失败");
            }
        });
    }

    /**
     * Preconditions before ordering: qq is set and the field still holds that number, otherwise a
     * toast is shown. A Taobao login cookie must also exist; without it a dialog offers login,
     * started for result with TMALL_AUTH_REQUEST, and nothing is ordered.
     */
    private void buyQBFromTmall(TmallQCoinsResultResponse.QCoinsResult bean) {
        if (TextUtils.isEmpty(qq)) {
            CommToast.showToast(TmallQCions1Activity.this, "请输入QQ号");
            return;
        }
        if (!etAccount.getText().toString().equals(qq)) {
            CommToast.showToast(TmallQCions1Activity.this, "请输入正确QQ号");
            return;
        }
        if (!FuluSdkManager.checkTaoBaoCooie()) {
            TmallTipDialog.showDialog(mContext,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // The login screen gets from "taobaologin" only when Config.useFuluSDK
                            // is set; otherwise it gets an empty from value.
                            if (Config.useFuluSDK) {
                                intent.putExtra("from", "taobaologin");
                            } else {
                                intent.putExtra("from", "");
                            }
                            mContext.startActivityForResult(intent, TMALL_AUTH_REQUEST);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
            return;
        }
        // Fetches the current Taobao price before ordering. A failure is only logged, and no order
        // is placed.
        GoodShelf3Manager.getTaobaoGoodInfo(bean.itemId, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("fulu_tmall", "getTaobaoGoodInfo:" + result);
                // The reply is scanned as text: backslashes are removed, it is split on commas,
                // and each piece holding "price" but not "priceUnits" is stripped to a bare
                // number. For example "\"price\":\"10.50\"}" becomes "10.50".
                String[] arr = result.replaceAll("\\\\", "").split(",");
                Log.i("fulu_tmall", "老价格:" + bean.price);
                boolean priceChange = false;
                for (String anArr : arr) {
                    if (anArr.contains("price") && !anArr.contains("priceUnits")) {
                        final String taobaoGoodPrice = anArr.replace("\"price\"", "").replace(":", "").replace("\"", "").replace("]", "").replace("}", "");
                        try {
                            // Both the text and the numeric value must differ, so "10.5" against
                            // "10.50" counts as unchanged. The first real change opens a confirm
                            // dialog and stops the scan; continuing stores the new price on the
                            // item and orders. Pieces that do not parse as numbers are skipped.
                            if (!bean.price.equals(taobaoGoodPrice) && !Double.valueOf(bean.price).equals(Double.valueOf(taobaoGoodPrice))) {
                                String content = String.format(Locale.CHINA, "商品价格发生变化，变更¥%1s元（原价¥%2s元），是否继续购买？", taobaoGoodPrice, bean.price);
                                CommDialogManager.showCommDialog(TmallQCions1Activity.this, null, "继续购买", "再看看", content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        bean.price = taobaoGoodPrice;
                                        orderBuy(bean);
                                        Log.i("fulu_tmall", "新价格:" + bean.price);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.i("fulu_tmall", "停止下单");
                                    }
                                });
                                priceChange = true;
                                break;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
                // With no price change found, including when no price piece exists, the order is
                // placed straight away.
                if (!priceChange) {
                    orderBuy(bean);
                }
            }

            @Override
            public void onFailure() {
                Log.i("fulu_tmall", "getTaobaoGoodInfo:" + "获取最新价格失败！");
            }
        });
    }

    /**
     * Builds the order from qq, the searched value in checkValue, the item's possibly updated
     * price and the shown nickname as memo. A progress indicator covers the wait and is hidden on
     * every result.
     */
    private void orderBuy(TmallQCoinsResultResponse.QCoinsResult bean) {
        // 创建订单
        EvriLio_CreateOrderBean order = new EvriLio_CreateOrderBean();
        order.account = qq;
        order.itemId = bean.itemId;
        order.goodsId = bean.oldGoodsId;
        order.orderType = "ORDER_TYPE_QQ_TAOBAO";
        order.parvalue = checkValue;
        order.payName = "天猫代充Q币";
        order.price = bean.price;
        order.OrderEntrance = "22000";
        order.Memo = nickname.getText().toString();

        Log.i("fulu_tmall", "面额：" + checkValue);

        showHuluwaProgress("");
        EvriLio_TaobaoManager.createTaobaoOrder(TmallQCions1Activity.this, order, new LoopRequestManager.OnLoopRequestListener() {
            @Override
            public void onResult(String result) {

                Log.i("test", "淘宝下单返回：" + result);
                hideHuluwaProgress();
                // Result "3" closes the screen, "2" leaves it as is, "0" shows the failure dialog,
                // and "1" saves the looked-up account to the history.
                if ("3".equals(result)) {
                    finish();
                } else if ("2".equals(result)) {
                    // 不做处理
                } else if ("0".equals(result)) {
                    orderFailedDialog();
                } else if ("1".equals(result)) {
                    putHistorys(qqInfoBean);
                }
            }
        });
    }

    /**
     * Cancels every pending OkGo request when the screen pauses, so a Tmall fetch still in flight
     * is abandoned.
     */
    @Override
    protected void onPause() {
        super.onPause();
        OkGo.getInstance().cancelAll();
    }
}
