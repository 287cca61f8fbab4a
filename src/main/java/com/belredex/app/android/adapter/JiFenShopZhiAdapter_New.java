/*
 * Binds a list of point-shop goods to rows and drives redemption from them. getView shows either a
 * grey HH:mm:ss countdown or an active exchange button, chosen from the item's refresh flag,
 * remaining count and remaining time. It attaches a click handler only to items whose SaleStatus
 * is "0". A click shows a wait tip, opens the login screen, or builds a confirmation popup whose
 * confirm button checks the entered account and starts AddOrderTask. AddOrderTask places the order
 * off the UI thread and sends the outcome to the result screen, a toast, or a forced re-login that
 * also clears the JPush alias through mHandler and mAliasCallback.
 */
package com.belredex.app.android.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenShop;
import com.belredex.app.android.response.AddOrderResponse;
import com.belredex.app.android.ui.JiFenResultActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.fragment.HomeFreeFragment;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JiFenShopZhiAdapter_New extends BaseAdapter {
    /**
     * Typed as MainActivity rather than Context because AddOrderTask calls its showProgress and
     * hideProgress.
     */
    private MainActivity context;
    private DisplayImageOptions options;
    // 用来导入布局
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference once the constructor or setOrderList runs. getView and
     * the click handlers both index into it, so it has to keep the positions the list view was
     * laid out with.
     */
    private ArrayList<JiFenShop> orders=new ArrayList<JiFenShop>();
    // 弹出框
    private View sureZhiMenuView;
    /**
     * The popup and its views are rebuilt on every confirmed click by initSureZhiPopuWindow, so
     * these fields refer to the most recently opened popup. Its listeners read them when tapped,
     * and textView_tips is where the account checks report problems.
     */
    protected PopupWindow mSureZhiPopupWindow;
    private TextView textView1, textView2, textView_tips;
    /**
     * Filled from the good last opened in the popup; if RewardPoints does not parse as an int,
     * TD_jifen_num keeps its previous value.
     */
    private String TD_jifen_name = "";
    private int TD_jifen_num = 0;
    private EditText accountEditText;

    /**
     * 极光推送
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Result code 0 leaves things as they are, and any code other than 0 or 6002 is dropped. Code
     * 6002 schedules the same alias to be set again through mHandler after 60 seconds (1000 * 60
     * ms). Because handleMessage passes this same callback back, a repeated 6002 keeps retrying
     * once a minute.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs the adapter. A MSG_SET_ALIAS message carries the alias string in obj and
     * applies it with null tags.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("JPush", "25：" + (String) msg.obj);
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };

    public JiFenShopZhiAdapter_New(MainActivity context, ArrayList<JiFenShop> orders) {

        this.orders = orders;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.options = Util.getOptions(R.drawable.order_list_default);
    }

    @Override
    public int getCount() {

        // A null list reports zero rows, so the list view never reaches getView with it.
        return orders == null ? 0 : orders.size();
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller has to do
     * that for the list to redraw.
     */
    public void setOrderList(ArrayList<JiFenShop> orders) {
        this.orders = orders;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are inflated once and their child views are cached in a ViewHolder tag. Recycled
        // rows reuse them, so each branch below resets the text, colour, background and listener
        // it may have changed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_jifen_shop_zhi_new, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name_zhi_tv);
            viewHolder.jiFenTextView = (TextView) convertView.findViewById(R.id.jifen_zhi_tv);
            viewHolder.iconImg = (ImageView) convertView.findViewById(R.id.icon_zhi_img);
            viewHolder.button = (TextView) convertView.findViewById(R.id.button_zhi_tv);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count_zhi_tv);
            viewHolder.line_view = convertView.findViewById(R.id.jifen_shop_adapter_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        JiFenShop order = orders.get(position);
        if (order != null) {

            viewHolder.nameTextView.setText(order.GoodName);// 商品名称
            viewHolder.jiFenTextView.setText(order.RewardPoints);// 商品积分
            // Writes "0" back into the shared item, so later checks, including the click handler,
            // see "0" instead of an empty count.
            if (TextUtils.isEmpty(order.RestCount))
                order.RestCount = "0";
            int refreshState = order.RefreshFunc;
            long leftTime = order.RestTime / 1000;
            String countStr = order.RestCount;
            // RefreshFunc 0 with an exhausted count ("0", empty, or containing "-") and time still
            // left puts the row into countdown mode. Every other combination shows the active
            // exchange button with RestCount.
            if (refreshState == 0) {
                viewHolder.count.setVisibility(View.VISIBLE);
                if (countStr == null || "".equals(countStr) || "0".equals(countStr) || countStr.contains("-")) {
                    if (leftTime > 0) {
                        // Example: RestTime 3725000 gives leftTime 3725, formatted as "01:02:05".
                        // Splitting on ":" yields three parts of length 2, so the spans cover 0–2,
                        // 3–5 and 6–8, and each step of index skips the colon.
                        StringBuilder mTimeStr = this.getTimeCountStr(leftTime);
                        String[] arrTimeStr = mTimeStr.toString().split(":");
                        SpannableStringBuilder style = new SpannableStringBuilder(mTimeStr);
                        int index = 0;
                        for (int i = 0; i < arrTimeStr.length; i++) {
                            style.setSpan(new BackgroundColorSpan(Color.GRAY), index, arrTimeStr[i].length()+index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(Color.WHITE), index, arrTimeStr[i].length()+index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            index+=arrTimeStr[i].length()+1;
                        }
                        viewHolder.button.setText(style);
                        // Countdown mode drops the button background and shows PeriodCount in the
                        // count line instead of RestCount.
                        viewHolder.button.setTextColor(Color.GRAY);
                        viewHolder.button.setBackgroundResource(0);
                        viewHolder.count.setText(Html
                                .fromHtml("剩余数量：<font color='#E73D3C'>" + order.PeriodCount + "</font>"));
                    } else {
                        viewHolder.button.setText("兑换");
                        viewHolder.button.setTextColor(context.getResources().getColor(R.color.color_jifen_button));
                        viewHolder.button.setBackgroundResource(R.drawable.shape_jifen_shop_duihuan);
                        viewHolder.count.setText(Html
                                .fromHtml("剩余数量：<font color='#E73D3C'>" + countStr + "</font>"));
                    }
                } else {
                    viewHolder.button.setText("兑换");
                    viewHolder.button.setTextColor(context.getResources().getColor(R.color.color_jifen_button));
                    viewHolder.button.setBackgroundResource(R.drawable.shape_jifen_shop_duihuan);
                    viewHolder.count.setText(Html.fromHtml("剩余数量：<font color='#E73D3C'>" + countStr + "</font>"));
                }
            } else {
                viewHolder.button.setText("兑换");
                viewHolder.button.setTextColor(context.getResources().getColor(R.color.color_jifen_button));
                viewHolder.button.setBackgroundResource(R.drawable.shape_jifen_shop_duihuan);
                viewHolder.count
                        .setText(Html.fromHtml("剩余数量：<font color='#E73D3C'>" + countStr + "</font>"));
            }

            // Universal Image Loader loads ImgAddr into the icon asynchronously, using the display
            // options built in the constructor.
            ImageLoader.getInstance().displayImage(order.ImgAddr, viewHolder.iconImg, options);
            // 按钮事件
            if ("0".equalsIgnoreCase(order.SaleStatus)) {
                // The position is stored on the button so the listener reads the row it is
                // currently bound to, even after the view is recycled.
                viewHolder.button.setTag(Integer.valueOf(position));
                viewHolder.button.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Re-checks the countdown condition against the live item; a match only
                        // shows a wait tip and opens nothing.
                        int p = (Integer) v.getTag();
                        if (orders.get(p).RefreshFunc == 0
                                && (orders.get(p).RestCount == null || "0".equals(orders.get(p).RestCount) || orders.get(p).RestCount.contains("-"))
                                && orders.get(p).RestTime > 0) {
                            Util.ShowTips("请耐心等待商品刷新^-^");
                        } else {
                            // A non-empty TBUid from preferences is what allows redeeming; without
                            // it the login screen opens instead.
                            String TBUid = FuluSharePreference.getTBUid();
                            if (!TextUtils.isEmpty(TBUid)) {

                                final JiFenShop trade = orders.get(p);
                                // 弹出框
                                initSureZhiPopuWindow(trade);
                                // The popup spans the full width and is anchored at the bottom of
                                // the tapped button's window.
                                mSureZhiPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            } else {

                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    }
                });
            } else {
                // Clearing the listener matters because a recycled row may still carry the
                // previous item's handler.
                viewHolder.button.setOnClickListener(null);
            }
        }

        return convertView;
    }

    /**
     * Turns a count of seconds into a zero-padded HH:mm:ss string. For example, 59 gives
     * "00:00:59" and 3725 gives "01:02:05". Zero or negative input returns an empty builder.
     */
    private StringBuilder getTimeCountStr(long totalLeftTime) {
        StringBuilder mTimeStr = new StringBuilder();
        if (totalLeftTime > 0) {
            long mDay = 0;
            long mHour = 0;
            long mMin = 0;
            long mSecond = 0;
            DecimalFormat df = new DecimalFormat("00");
            mHour = (totalLeftTime % 86400) / 3600;
            mMin = (totalLeftTime % 3600) / 60;
            mSecond = (totalLeftTime % 3600) % 60;
            if (mDay > 0) {
                mTimeStr
                        .append(df.format(mDay))
                        .append(":")
                        .append(df.format(mHour))
                        .append(":")
                        .append(df.format(mMin))
                        .append(":")
                        .append(df.format(mSecond));
            } else {
                mTimeStr.append(df.format(mHour)).append(":").append(df.format(mMin)).append(":").append(df.format(mSecond));
            }
        }
        return mTimeStr;
    }

    class ViewHolder {

        TextView nameTextView;

        TextView jiFenTextView;

        ImageView iconImg;

        TextView button;

        TextView count;

        View line_view;
    }

    /**
     * Inflates a fresh popup for the given good on each call and stores it and its text views in
     * the shared fields, replacing any earlier one. It fills in the name and the negative point
     * cost, then wires three listeners. Tapping the surrounding layout or the cancel button
     * dismisses the popup, and the confirm button checks the account and places the order.
     */
    private void initSureZhiPopuWindow(final JiFenShop jiFenShop) {
        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        sureZhiMenuView = inflater.inflate(R.layout.popup_zhi_sure_menu, null);
        // 三个参数分别是自定义View、宽、高
        mSureZhiPopupWindow = new PopupWindow(sureZhiMenuView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A background is set and outside touch is enabled, so a tap outside the popup dismisses
        // it. Focusable lets the account field take keyboard input.
        mSureZhiPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mSureZhiPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mSureZhiPopupWindow.setOutsideTouchable(true);
        mSureZhiPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mSureZhiPopupWindow.setTouchable(true);
        mSureZhiPopupWindow.setFocusable(true);
        mSureZhiPopupWindow.update();
        textView1 = (TextView) sureZhiMenuView.findViewById(R.id.text1);
        textView2 = (TextView) sureZhiMenuView.findViewById(R.id.text2);
        textView_tips = (TextView) sureZhiMenuView.findViewById(R.id.popup_zhi_sure_tips);
        textView1.setText(jiFenShop.GoodName);
        textView2.setText(Html.fromHtml("<font color='#cd271d'>-" + jiFenShop.RewardPoints + "</font>积分"));
        // A non-numeric RewardPoints is swallowed here, and the popup still opens.
        try {
            TD_jifen_name = jiFenShop.GoodName;
            TD_jifen_num = Integer.parseInt(jiFenShop.RewardPoints);
        } catch (Exception e) {
        }
        accountEditText = (EditText) sureZhiMenuView.findViewById(R.id.account_edittext);
        final RelativeLayout menuLayout = (RelativeLayout) sureZhiMenuView.findViewById(R.id.menu_layout);
        final ImageView menuSureButton = (ImageView) sureZhiMenuView.findViewById(R.id.menu_sure);
        final ImageView menuCancelButton = (ImageView) sureZhiMenuView.findViewById(R.id.menu_cancel);

        menuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureZhiPopupWindow != null && mSureZhiPopupWindow.isShowing()) {
                    mSureZhiPopupWindow.dismiss();
                }
            }
        });

        menuSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureZhiPopupWindow != null) {
                    // Checks run in order: first empty input, then phone format when the good name
                    // contains "话费", then QQ format when it contains "Q币". Goods matching neither
                    // accept any non-empty text. Only a passing value dismisses the popup and
                    // starts the order, with GoodsID and the account as the two task parameters.
                    String accountString = accountEditText.getText().toString();
                    if (TextUtils.isEmpty(accountString)) {
                        textView_tips.setText("请输入号码哦~");
                    } else {
                        if (jiFenShop.GoodName.contains("话费") && !isMobileNO(accountString)) {
                            textView_tips.setText("手机号码不正确哦~");
                        } else if (jiFenShop.GoodName.contains("Q币") && !isQQNumb(accountString)) {
                            textView_tips.setText("QQ号码不正确哦~");
                        } else {
                            textView_tips.setText("");
                            // 关闭POP
                            mSureZhiPopupWindow.dismiss();
                            // 确认兑换积分商品请求
                            AddOrderTask mAddOrderTask = new AddOrderTask();
                            mAddOrderTask.execute(new String[]{jiFenShop.GoodsID, accountString});
                        }
                    }
                }
            }
        });

        menuCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureZhiPopupWindow != null && mSureZhiPopupWindow.isShowing()) {
                    mSureZhiPopupWindow.dismiss();
                }
            }
        });
    }

    public class AddOrderTask extends AsyncTask<String, Integer, AddOrderResponse> {
        private long mAddOrderStartTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (this != null && context != null) {
                context.showProgress();
            }
        }

        @Override
        protected AddOrderResponse doInBackground(String... params) {
            // params[0] is the goods id and params[1] the account, matching the array built by the
            // confirm button.
            String goodsId = String.valueOf(params[0]);
            String account = String.valueOf(params[1]);
            // Runs on AsyncTask's background thread, so the network order call does not block the
            // UI.
            return FuluApi.addOder(context, goodsId, account);
        }

        @Override
        protected void onPostExecute(AddOrderResponse response) {
            super.onPostExecute(response);
            if (this != null && context != null) {
                context.hideProgress();
            }
            // A null response, or one whose status is neither "0" nor "93" and whose msg is empty,
            // opens the result screen with "fail". A non-empty msg only shows a toast and opens no
            // screen.
            if (response != null) {
                if ("0".equals(response.status)) {
                    Intent intent = new Intent(context, JiFenResultActivity.class);
                    intent.putExtra("result", "success");
                    // The order id is run through DES3.decode before being passed as the orderId
                    // extra.
                    intent.putExtra("orderId", DES3.decode(response.OrderID));
                    Log.i("test", "DES3.decode(response.OrderID):" + DES3.decode(response.OrderID));
                    context.startActivity(intent);
                } else if ("93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    setAlias("");
                    HomeFreeFragment.newInstance().isShowJifenView();
                    CommToast.getInstance().showToast(FuluApplication.getContext(),  "账号在其他设备登录，请重新登录！");
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(response.msg)) {
                    CommToast.getInstance().showToast(FuluApplication.getContext(), response.msg);
                } else {
                    Intent intent = new Intent(context, JiFenResultActivity.class);
                    intent.putExtra("result", "fail");
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, JiFenResultActivity.class);
                intent.putExtra("result", "fail");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Matches the whole string: a "1", one character from the bracketed class, then exactly nine
     * digits, so valid input is eleven characters long, for example "13812345678".
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^1[3|4|5|7|8][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * The whole string must be a non-zero digit followed by at least four digits: "10001" passes,
     * while "01234" and "1234" fail.
     */
    public static boolean isQQNumb(String qqNum) {
        Pattern p = Pattern
                .compile("^[1-9][0-9]{4,}$");
        Matcher m = p.matcher(qqNum);
        return m.matches();
    }

    /**
     * Posts to mHandler only when the alias passes isValidTagAndAlias; otherwise nothing is sent.
     */
    private void setAlias(String alias) {
        if (isValidTagAndAlias(alias)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    // 检查 Tag 或 Alias 是否有效
    public static boolean isValidTagAndAlias(String s) {
        // Allows zero or more characters from the CJK range U+4E00–U+9FA5, digits, ASCII letters,
        // "_" and "-". Since zero characters are allowed, an empty string passes.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }
}
