/*
 * Shows the card numbers and recharge passwords of one order, chosen by the "oid" intent extra.
 * onCreate reads the id, initView binds the views and puts the state view in LOADING, and getData
 * fetches a Base64-encoded JSON reply. On success getData decodes the reply into the shared
 * response field, and on code "10000" it switches to CONTENT and calls bindData. bindData inflates
 * one row per card and shows or hides the activation, order-id, link and description sections from
 * response.data. onClick and every copy listener read that same response field, so they depend on
 * a successful load having run.
 */
package com.belredex.app.android.ui;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.response.GoodShelf7_GetKamiResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.HypertextUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

public class GoodShelf7_KaMiListActivity extends BaseActivity {
    MultiStateView mMultiStateView;

    LinearLayout ll_kami_container;
    TextView tv_goodname;
    TextView tv_parvalue;
    TextView tv_countvalue;

    RelativeLayout rl_jihuo;
    TextView tv_jihuo;

    RelativeLayout rl_orderid;
    RelativeLayout rl_url;
    ImageView iv_copy_orderid;
    ImageView iv_copy_url;
    TextView tv_orderid;
    TextView tv_url;

    TextView tv_description;
    WebView webview;

    /**
     * Last parsed reply, assigned in getData's success callback and read by bindData, onClick and
     * each copy listener at click time.
     */
    GoodShelf7_GetKamiResponse response;
    /**
     * Order id from the "oid" extra, passed unchanged to getCardDetailInfoV7 on the first load and
     * on each retry.
     */
    public String oid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodhslef7_kami);
        // Read before getData runs, because getData sends it with the request.
        oid = getIntent().getStringExtra("oid");
        initView();
        // Runs after initView, because its callbacks use mMultiStateView and the views that
        // bindData fills.
        getData();
    }

    private void initView() {
        setMidTitle("充值密码");
        setLeftListener();
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mContext.finish();
            }
        });
        ll_kami_container = (LinearLayout)findViewById(R.id.ll_kami_container);
        tv_goodname = (TextView)findViewById(R.id.tv_goodname);
        tv_parvalue = (TextView)findViewById(R.id.tv_parvalue);
        tv_countvalue = (TextView)findViewById(R.id.tv_countvalue);

        rl_jihuo = (RelativeLayout)findViewById(R.id.rl_jihuo);
        tv_jihuo = (TextView)findViewById(R.id.tv_jihuo);

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Stays in LOADING until a callback switches to CONTENT or ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(
                MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);

        // 错误状态中重试按钮
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refetches only when the network is available; the state goes back to LOADING
                // first, so the error page is replaced while waiting.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    // Without network, the state view is hidden and then restored 10 ms later
                    // together with the toast, so the error page with its retry button comes back.
                    mMultiStateView.setVisibility(View.GONE);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(),
                                    "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);

                }
            }
        });
        rl_orderid = (RelativeLayout)findViewById(R.id.rl_orderid);
        rl_url = (RelativeLayout)findViewById(R.id.rl_url);
        iv_copy_orderid = (ImageView)findViewById(R.id.iv_copy_orderid);
        iv_copy_url = (ImageView)findViewById(R.id.iv_copy_url);
        // Both copy icons and tv_url are dispatched by view id in this activity's onClick.
        iv_copy_orderid.setOnClickListener(this);
        iv_copy_url.setOnClickListener(this);
        tv_orderid = (TextView)findViewById(R.id.tv_orderid);
        tv_url = (TextView)findViewById(R.id.tv_url);

        tv_description = (TextView)findViewById(R.id.tv_description);
        webview = (WebView)findViewById(R.id.webview);
        tv_url.setOnClickListener(this);
    }

    private void getData() {
        GoodShelf3Manager.getCardDetailInfoV7(oid, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // The callback result is Base64 text; decoding it and building a String with the
                // platform default charset yields the JSON that Gson parses.
                String ktJsonStr = new String(Base64.decode(result, Base64.DEFAULT));
                response  = new Gson().fromJson(ktJsonStr,
                        GoodShelf7_GetKamiResponse.class);
                // Only the code "10000" counts as success; anything else takes the else branch
                // even when data is present.
                if (response != null && !TextUtils.isEmpty(response.code) && "10000".equals(response.code)) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    bindData();
                } else {
                    // On failure with a message, the message is toasted and the screen closes. If
                    // the reply is null or has no message, nothing changes and the state view
                    // stays in LOADING.
                    if (response != null && !TextUtils.isEmpty(response.msg) ) {
                        CommToast.showToast(mContext,response.msg);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure() {
                // Request failure shows the ERROR state, whose retry button calls getData again.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    private void bindData() {
        tv_goodname.setText(response.data.goodsName);
        tv_parvalue.setText(response.data.parName);
        // The buy count gets a multiplication-sign prefix, e.g. buyNumber 3 shows as "×3".
        tv_countvalue.setText("×"+response.data.buyNumber);
        if (response.data.cardList != null && response.data.cardList.size() > 0) {
            for (int i = 0; i< response.data.cardList.size(); i++) {
                // The loop index is copied to a final local so the anonymous copy listeners can
                // capture it; they look up the card in response when clicked.
                final int finalI = i;
                // Each card gets its own freshly inflated row, appended to ll_kami_container at
                // the end of the loop body.
                LinearLayout linearLayout = (LinearLayout)View.inflate(mContext,R.layout.item_goodshelf7_kami,null);
                if(!TextUtils.isEmpty(response.data.cardList.get(i).cardNumber)) {
                    RelativeLayout rl_cardnum = (RelativeLayout)linearLayout.findViewById(R.id.rl_cardnum);
                    TextView tv_cardnumber_lable =(TextView)linearLayout.findViewById(R.id.tv_cardnumber_lable);
                    TextView tv_cardnumber = (TextView)linearLayout.findViewById(R.id.tv_cardnumber);
                    ImageView iv_copy_number = (ImageView)linearLayout.findViewById(R.id.iv_copy_number);

                    rl_cardnum.setVisibility(View.VISIBLE);

                    // The number is cut with a trailing ellipsis to fit the first value of
                    // getScreenDispaly minus dip2px(136). For example, a 1080 px width with dip2px
                    // returning 408 leaves 672 px of text.
                    CharSequence msgCharSequence = TextUtils.ellipsize(response.data.cardList.get(i).cardNumber, tv_cardnumber.getPaint(), Util.getScreenDispaly(mContext)[0]- Util.dip2px(mContext,136), TextUtils.TruncateAt.END);
                    tv_cardnumber.setText(msgCharSequence);
                    // Labels are numbered only when there is more than one card: one card gives
                    // "卡号", three cards give "卡号1" to "卡号3".
                    if (response.data.cardList.size() == 1) {
                        tv_cardnumber_lable.setText("卡号");
                    } else {
                        tv_cardnumber_lable.setText("卡号"+(i+1));
                    }

                    iv_copy_number.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies the full cardNumber, not the possibly ellipsized text shown
                            // in the row.
                            copy(response.data.cardList.get(finalI).cardNumber,"卡号" + (finalI+1));
                        }
                    });
                }


                // The password row is revealed only for a non-empty password. A card with both
                // fields empty still adds its inflated row without revealing either section.
                if (!TextUtils.isEmpty(response.data.cardList.get(i).cardPassword)) {

                    RelativeLayout rl_cardpwd = (RelativeLayout)linearLayout.findViewById(R.id.rl_cardpwd);
                    TextView tv_cardpwd_lable =(TextView)linearLayout.findViewById(R.id.tv_cardpwd_lable);
                    TextView tv_cardpassword = (TextView)linearLayout.findViewById(R.id.tv_cardpassword);
                    ImageView iv_copy = (ImageView)linearLayout.findViewById(R.id.iv_copy);

                    rl_cardpwd.setVisibility(View.VISIBLE);


                    // Uses the same width budget as the card number row.
                    CharSequence msgCharSequence = TextUtils.ellipsize(response.data.cardList.get(i).cardPassword, tv_cardpassword.getPaint(), Util.getScreenDispaly(mContext)[0]- Util.dip2px(mContext,136), TextUtils.TruncateAt.END);
                    tv_cardpassword.setText(msgCharSequence);
                    if (response.data.cardList.size() == 1) {
                        tv_cardpwd_lable.setText("充值密码");
                    } else {
                        tv_cardpwd_lable.setText("充值密码"+(i+1));
                    }

                    iv_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies the full cardPassword of this card rather than the truncated
                            // display text.
                            copy(response.data.cardList.get(finalI).cardPassword,"充值密码" + (finalI+1));
                        }
                    });
                }
                ll_kami_container.addView(linearLayout);
            }
        }

        // The activation row appears only when enableActiveUrl is exactly "1"; later checks can
        // hide or re-show it.
        if ("1".equals(response.data.enableActiveUrl)) {
            rl_jihuo.setVisibility(View.VISIBLE);
            tv_jihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click prefers urlSchemeAndroid as an ACTION_VIEW intent. If parsing or
                    // startActivity throws, for example when no app handles the scheme, it falls
                    // back to Goodshelf5_ActiveCardActivity with activeUrl.
                    if (!TextUtils.isEmpty(response.data.urlSchemeAndroid)) {
                        try
                        {
                            Uri uri = Uri.parse(response.data.urlSchemeAndroid);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                        catch (Exception e)
                        {
                            Intent intent = new Intent(mContext,Goodshelf5_ActiveCardActivity.class);

                            // The page title falls back to "激活充值密码" when activeName is empty,
                            // matching the button text set below.
                            if (TextUtils.isEmpty( response.data.activeName)) {
                                intent.putExtra("contentTitle","激活充值密码");
                            } else {
                                intent.putExtra("contentTitle",response.data.activeName);
                            }
                            intent.putExtra("url",response.data.activeUrl);
                            startActivity(intent);
                        }
                    } else {
                        // With no urlSchemeAndroid, it opens the in-app page with activeUrl
                        // directly.
                        Intent intent = new Intent(mContext,Goodshelf5_ActiveCardActivity.class);

                        if (TextUtils.isEmpty( response.data.activeName)) {
                            intent.putExtra("contentTitle","激活充值密码");
                        } else {
                            intent.putExtra("contentTitle",response.data.activeName);
                        }
                        intent.putExtra("url",response.data.activeUrl);
                        startActivity(intent);
                    }
                }
            });
            // The button text uses activeName, or the same fallback as the page title.
            if (TextUtils.isEmpty( response.data.activeName)) {
                tv_jihuo.setText("激活充值密码");
            } else {
                tv_jihuo.setText(response.data.activeName);
            }
        } else {
            rl_jihuo.setVisibility(View.GONE);
        }

        // The order-id row is shown only when flOrderId is non-empty, so its copy button has a
        // value to copy.
        if (!TextUtils.isEmpty(response.data.flOrderId)) {
            rl_orderid.setVisibility(View.VISIBLE);
            tv_orderid.setText(response.data.flOrderId);
        } else {
            rl_orderid.setVisibility(View.GONE);
        }

       // The link row prefers urlSchemeAndroid over activeUrl. With either present, the activation
       // row is re-shown only when enableActiveUrl is "1"; with neither, both rows are hidden.
       if (!TextUtils.isEmpty(response.data.urlSchemeAndroid) ) {
           rl_url.setVisibility(View.VISIBLE);
           tv_url.setText(response.data.urlSchemeAndroid);
           if ("1".equals(response.data.enableActiveUrl)) {
               rl_jihuo.setVisibility(View.VISIBLE);
           }
       } else if (!TextUtils.isEmpty(response.data.activeUrl)) {
           rl_url.setVisibility(View.VISIBLE);
           tv_url.setText(response.data.activeUrl);
           if ("1".equals(response.data.enableActiveUrl)) {
               rl_jihuo.setVisibility(View.VISIBLE);
           }
       } else {
           rl_url.setVisibility(View.GONE);
           rl_jihuo.setVisibility(View.GONE);
       }
       // Non-empty remarks2 is rendered by the WebView. tv_description is filled by HypertextUtil
       // but left hidden.
       if (!TextUtils.isEmpty(response.data.remarks2)) {
           tv_description.setVisibility(View.GONE);
           HypertextUtil.comeOn(mContext, tv_description, response.data.remarks2);
           //加载需要显示的网页  
           WebSettings settings = webview.getSettings();
           settings.setDefaultTextEncodingName("utf-8");
           // TEXT_AUTOSIZING is used from API 19 up, and NORMAL layout below that.
           if (Build.VERSION.SDK_INT >= 19 ) {
               settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
           }else {
               settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
           }

           // The fragment is wrapped by getHtmlData into a full page before loading, with UTF-8
           // declared in both the MIME type and the encoding argument.
           webview.loadData(getHtmlData(response.data.remarks2),
                   "text/html; charset=utf-8", "utf-8");

           //设置Web视图  
           webview.setWebViewClient(new WebViewClient() {

               @Override
               public void onPageFinished(WebView view, String url) {
                   super.onPageFinished(view, url);
                   webview.setVisibility(View.VISIBLE);
               }

               @Override
               public boolean shouldOverrideUrlLoading(WebView view, String url) {
                   // Every navigation is intercepted, and returning true keeps the WebView on the
                   // remarks page. Non-empty URLs open in MobileWebActivity under the "link"
                   // extra.
                   if (!TextUtils.isEmpty(url)) {
                       Intent intent_mWeb = new Intent(mContext, MobileWebActivity.class);
                       intent_mWeb.putExtra("contentTitle","App Store 充值卡 - 丰富您的生活");
                       intent_mWeb.putExtra("link",url);
                       startActivity(intent_mWeb);
                   }
                   return true;
               }
           });

       }else {
           // Without remarks2, both the text view and the WebView are hidden.
           tv_description.setVisibility(View.GONE);
           webview.setVisibility(View.GONE);
       }

        // This final check hides the activation row whenever both urlScheme and activeUrl are
        // empty, overriding every earlier branch. It reads urlScheme, a field separate from
        // urlSchemeAndroid.
        if (TextUtils.isEmpty(response.data.urlScheme) && TextUtils.isEmpty(response.data.activeUrl)) {
            rl_jihuo.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a device-width, non-zoomable viewport and a style that shrinks images to at most the
     * page width, then puts bodyHTML unescaped inside the body.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }


    /**
     * 复制
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copy(String msg,String title) {
        ClipboardManager clipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("code", msg);
        clipboard.setPrimaryClip(clip);
        CommToast.getInstance();
        CommToast.showToast(FuluApplication.getContext(), "已复制");
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then dispatch goes by view id.
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_copy_orderid://复制订单号
                copy(response.data.flOrderId,"");
                break;
            case R.id.iv_copy_url://复制激活链接
                // Copies activeUrl even when tv_url is showing urlSchemeAndroid.
                copy(response.data.activeUrl,"");
                break;
            // Works like the activation button, but the fallback page title is always "兑换链接" and
            // activeName is not used.
            case R.id.tv_url:
                if (!TextUtils.isEmpty(response.data.urlSchemeAndroid)) {
                    try
                    {
                        Uri uri = Uri.parse(response.data.urlSchemeAndroid);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                    catch (Exception e)
                    {
                        Intent intent = new Intent(mContext,Goodshelf5_ActiveCardActivity.class);
                                intent.putExtra("contentTitle","兑换链接");
                        intent.putExtra("url",response.data.activeUrl);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext,Goodshelf5_ActiveCardActivity.class);
                    intent.putExtra("contentTitle","兑换链接");
                    intent.putExtra("url",response.data.activeUrl);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
