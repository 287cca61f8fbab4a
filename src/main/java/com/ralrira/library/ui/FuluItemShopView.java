/*
 * Fills one shop-offer row, inflated from fulu_item_shop, from a FuluShopBean and routes its taps
 * to a SuperOnClickListener. init runs from every constructor, so the child view fields are set
 * before bindData can be called. bindData first sets the tags and badges, then delivery time,
 * price, stock and icon. Next it builds a reward line that wraps when it is too wide, then the
 * activity labels and the buy or maintenance button state. Each click reports the Integer the
 * caller stored with setTag on this view, so that tag must be set before the first tap.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.FuluLibrary;
import com.ralrira.library.R;
import com.ralrira.library.UIUtils;
import com.ralrira.library.bean.FuluShopBean;
import com.ralrira.library.bean.FuluTagBean;
import com.litesuits.android.log.Log;

import java.util.List;

/**
 * Row view whose fields cache child views of the inflated layout, so bindData can update them
 * again whenever the row is reused for another bean.
 */
public class FuluItemShopView extends RelativeLayout {

    private ImageView paystoreImg;

    private TextView paystoreSupplierName;
    private TextView paystorePrice;
    private TextView paystoreDzsd;
    private TextView paystoreFanli;
    private LinearLayout paystoreBuyLl;
    private TextView paystoreBuyWeihuzhong;
    private TextView paystoreText;
    private RelativeLayout rlRoot;
    private View bottomLine;
    private TextView tvKucun;

    private android.widget.ImageView ivZdjg;
    private android.widget.ImageView ivZdjl;
    private android.widget.ImageView ivZkdz;

    private TextView paystoreTao;
    private TextView paystoreShou;
    private TextView paystoreRen;
    private TextView paystoreXu;
    private TextView paystoreSong;

    public FuluItemShopView(Context context) {
        super(context);
        init();
    }

    public FuluItemShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuluItemShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuluItemShopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout with this view as parent and looks up each child once. The lookups need
     * the inflate call before them, because findViewById would return null until the children
     * exist.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fulu_item_shop, this);
        paystoreImg = findViewById(R.id.paystore_img);
        paystoreSupplierName = findViewById(R.id.paystore_suppliername);
        paystorePrice = findViewById(R.id.paystore_price);
        paystoreFanli = findViewById(R.id.paystore_fanli);
        paystoreBuyLl = findViewById(R.id.paystore_buy_ll);
        paystoreBuyWeihuzhong = findViewById(R.id.paystore_buy_weihuzhong);
        paystoreDzsd = findViewById(R.id.paystore_dzsd);
        paystoreText = findViewById(R.id.paystore_text);
        rlRoot = findViewById(R.id.rl_root);
        bottomLine = findViewById(R.id.bottom_line);
        tvKucun = findViewById(R.id.tv_kucun);
        paystoreTao = findViewById(R.id.paystore_tao);
        paystoreShou = findViewById(R.id.paystore_shou);
        paystoreRen = findViewById(R.id.paystore_ren);
        paystoreXu = findViewById(R.id.paystore_xu);
        paystoreSong = findViewById(R.id.paystore_song);

        ivZdjg = findViewById(R.id.iv_zdjg);
        ivZdjl = findViewById(R.id.iv_zdjl);
        ivZkdz = findViewById(R.id.iv_zkdz);

    }


    /**
     * Badge images are hidden first, then switched to VISIBLE for matching tags. data and each
     * tag name must be non-null, because iterating a null list or switching
     * on a null String throws.
     */
    private void setTags(List<FuluTagBean> data) {
        // The tag list is handed to the FuluShopTagLayout unchanged. Only the three fixed tag
        // names below also turn on an image badge.
        FuluShopTagLayout fstl = (FuluShopTagLayout) findViewById(R.id.fstl);
        fstl.setTags(data);
        // All three badges are reset to GONE first, so a reused row shows no badge left over from
        // an earlier bean.
        ivZdjg.setVisibility(GONE);
        ivZdjl.setVisibility(GONE);
        ivZkdz.setVisibility(GONE);
        for (FuluTagBean bean : data) {
            switch (bean.name) {
                case "最低价格":
                    ivZdjg.setVisibility(VISIBLE);
                    break;
                case "最多奖励":
                    ivZdjl.setVisibility(VISIBLE);
                    break;
                case "最快到账":
                    ivZkdz.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Every call resets all visibility-driven parts and replaces all click listeners, so it can
     * rebind a recycled row. fuluShopBean.tags, interfaceCode and purchasePrice must be non-null,
     * because switching on a null String or parsing null throws. purchasePrice must also parse as
     * a number.
     */
    public void bindData(final FuluShopBean fuluShopBean, final SuperOnClickListener onClickListener) {
        setTags(fuluShopBean.tags);
        if (!TextUtils.isEmpty(fuluShopBean.avgUsedTime)) {
            // Rounds up to whole seconds, e.g. "12.3" gives 13. The label is hidden only for the
            // exact string "0", so "0.0" would still show zero seconds.
            int time = (int) Math.ceil(Double.parseDouble(fuluShopBean.avgUsedTime));
            paystoreDzsd.setText(secondToString(time));
            paystoreDzsd.setVisibility(fuluShopBean.avgUsedTime.equals("0") ? View.GONE : View.VISIBLE);
        } else {
            paystoreDzsd.setVisibility(View.GONE);
        }
        // A non-empty specialPrice wins over purchasePrice. Both are shown as given, after the
        // currency sign.
        if (!TextUtils.isEmpty(fuluShopBean.specialPrice)) {
            paystorePrice.setText("￥" + fuluShopBean.specialPrice);
        } else {
            paystorePrice.setText("￥" + fuluShopBean.purchasePrice);
        }
        paystoreSupplierName.setText(fuluShopBean.supplierName);
        // The stock label is hidden by default and shown only when isSpecialSupply is exactly "y"
        // and specialOfferCount is non-empty.
        tvKucun.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(fuluShopBean.isSpecialSupply)) {
            if ("y".equals(fuluShopBean.isSpecialSupply) && !TextUtils.isEmpty(fuluShopBean.specialOfferCount)) {
                tvKucun.setText("库存" + fuluShopBean.specialOfferCount);
                tvKucun.setVisibility(View.VISIBLE);
            }
        }

        // Picks the provider icon by interfaceCode. Every code not listed, "10001" included, gets
        // the default library icon.
        switch (fuluShopBean.interfaceCode) {
            case "10000":
                paystoreImg.setImageResource(R.drawable.ico_tianmao);
                break;
            case "10002":
                paystoreImg.setImageResource(R.drawable.ico_txpaygw);
                break;
            case "10003":
                paystoreImg.setImageResource(R.drawable.ico_dianxin);
                break;
            case "10004":
                paystoreImg.setImageResource(R.drawable.ico_lt);
                break;
            case "10005":
                paystoreImg.setImageResource(R.drawable.ico_yd);
                break;
            default:
                paystoreImg.setImageResource(R.drawable.icon_fulu);
                break;
        }

        //拼接返利内容
        String fanliStr = "";
        String points = "";
        String tbExp = "";
        String tbPoints = "";
        String cashBack = "";
        String couponCount;
        String growthValue;
        //福禄积分
        if (fuluShopBean.points != 0 && fuluShopBean.interfaceCode.equals("10001")) {
            points = "福禄积分+" + fuluShopBean.points + "  ";
            fanliStr += points;
        }
        //天猫经验
        if (!TextUtils.isEmpty(fuluShopBean.tbExp) && !"0".equals(fuluShopBean.tbExp) && !"0.00".equals(fuluShopBean.tbExp)) {
            tbExp = "天猫经验+" + fuluShopBean.tbExp + "  ";
            fanliStr += tbExp;
        }
        //天猫积分
        if (!TextUtils.isEmpty(fuluShopBean.tbPoints) && !"0".equals(fuluShopBean.tbPoints) && !"0.00".equals(fuluShopBean.tbPoints)) {
            tbPoints = "天猫积分+" + fuluShopBean.tbPoints + "  ";
            fanliStr += tbPoints;
        }

        //返现
        if (!TextUtils.isEmpty(fuluShopBean.cashBack) && !"0".equals(fuluShopBean.cashBack) && !"0.00".equals(fuluShopBean.cashBack)) {
            cashBack = "返现+" + fuluShopBean.cashBack + "  ";
            fanliStr += cashBack;
        }

        //优惠券数量
        if (!TextUtils.isEmpty(fuluShopBean.couponCount) && !"0".equals(fuluShopBean.couponCount) && !"null".equals(fuluShopBean.couponCount)) {
            couponCount = "优惠券+" + fuluShopBean.couponCount + "张  ";
            fanliStr += couponCount;
        }

        //成长值
        if (Double.parseDouble(fuluShopBean.purchasePrice) >= 1 && !fuluShopBean.interfaceCode.equals("10002")
                && !fuluShopBean.interfaceCode.equals("10003") && !fuluShopBean.interfaceCode.equals("10004")
                && !fuluShopBean.interfaceCode.equals("10005")) {
            int growthValueLong = (int) Double.parseDouble(fuluShopBean.purchasePrice);
            growthValue = "成长值+" + growthValueLong;
            fanliStr += growthValue;
            fuluShopBean.growthValue = growthValueLong + "";
        }

        // Measures the joined text with a Paint at the reward label's text size. It compares the
        // width against the screen width minus 110 dp as the space left for the label.
        Paint paint = new Paint();
        paint.setTextSize(paystoreFanli.getTextSize());
        int textWidth = (int) paint.measureText(fanliStr);
        int textViewWidth = FuluLibrary.screenWidth - UIUtils.dp2px(getContext(), 110);
        Log.i("test", "textWidth:" + textWidth + " textViewWidth: " + textViewWidth);
        if (textWidth > textViewWidth) {//超过一行显示换行显示
            // The wrapped form rebuilds the text from only four parts: points and mall experience
            // on the first line, mall points and cash back on the second. The coupon and growth
            // parts are not in it.
            fanliStr = points + tbExp + "\n" + tbPoints + cashBack;
        }
        // With no reward part at all, fanliStr stays empty and the label is hidden.
        if (!TextUtils.isEmpty(fanliStr)) {
            paystoreFanli.setText(fanliStr);
            paystoreFanli.setVisibility(VISIBLE);
        } else {
            paystoreFanli.setVisibility(GONE);
        }

        // templateCode picks which activity label to fill. Other codes are ignored. Labels are
        // hidden first, then made VISIBLE when filled.
        paystoreShou.setVisibility(GONE);
        paystoreXu.setVisibility(GONE);
        paystoreRen.setVisibility(GONE);
        paystoreTao.setVisibility(GONE);
        paystoreSong.setVisibility(GONE);
        // When several activities share a templateCode, the later one's name overwrites the label.
        // Entries with an empty name are skipped, but templateCode must be non-null for those with
        // a name.
        if (fuluShopBean.activityList != null && !fuluShopBean.activityList.isEmpty()) {
            for (int i = 0; i < fuluShopBean.activityList.size(); i++) {
                String content = fuluShopBean.activityList.get(i).name;
                if (!TextUtils.isEmpty(content))
                    switch (fuluShopBean.activityList.get(i).templateCode) {
                        case "1":
                            paystoreShou.setText(content);
                            paystoreShou.setVisibility(VISIBLE);
                            break;
                        case "3":
                            paystoreXu.setText(content);
                            paystoreXu.setVisibility(VISIBLE);
                            break;
                        case "4":
                            paystoreRen.setText(content);
                            paystoreRen.setVisibility(VISIBLE);
                            break;
                        case "5":
                            paystoreTao.setText(content);
                            paystoreTao.setVisibility(VISIBLE);
                            break;
                        case "9":
                            paystoreSong.setText(content);
                            paystoreSong.setVisibility(VISIBLE);
                            break;
                    }
            }
        }

        // channelStatus "0" shows the buy area with a recharge-type label: "0" gives direct
        // top-up, "1" gives a recharge-code label, and any other value, null included, gives the
        // third label. Any other status shows the maintenance view instead.
        if ("0".equals(fuluShopBean.channelStatus)) {//0：正常
            paystoreBuyWeihuzhong.setVisibility(GONE);
            paystoreBuyLl.setVisibility(VISIBLE);
            if ("0".equals(fuluShopBean.rechargeType)) {
                paystoreText.setText("直充");
            } else if ("1".equals(fuluShopBean.rechargeType)) {
                paystoreText.setText("充值密码");
            } else {
                paystoreText.setText("代充");
            }
        } else {
            paystoreBuyWeihuzhong.setVisibility(VISIBLE);
            paystoreBuyLl.setVisibility(GONE);
        }
        paystoreBuyWeihuzhong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast and unboxing need an Integer tag: a null tag throws
                // NullPointerException and another type throws ClassCastException.
                onClickListener.weihuClick((Integer) FuluItemShopView.this.getTag());
            }
        });

        paystoreBuyLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.buyClick((Integer) FuluItemShopView.this.getTag());
                // Disables the buy area for 1000 ms after each tap so quick repeat taps do not
                // fire buyClick again. The Handler is created in onClick, so it posts to the UI
                // thread's looper.
                paystoreBuyLl.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paystoreBuyLl.setEnabled(true);
                    }
                }, 1000);
            }
        });
        rlRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.itemClick((Integer) FuluItemShopView.this.getTag());
            }
        });
    }

    /**
     * Formats whole seconds with hour, minute and second units, e.g. 45 gives 45 seconds, 125
     * gives 2 minutes 5 seconds, and 3725 gives 1 hour 2 minutes 5 seconds. Exactly 60 gives "1分"
     * with no seconds part, while 120 still shows a zero seconds part.
     */
    private static String secondToString(int second) {
        //将秒数转为时分秒文本
        String result;
        if (second < 60) {
            result = second + "秒";
        } else if (second == 60) {
            result = "1分";
        } else if (second < 3600) {
            result = second / 60 + "分" + second % 60 + "秒";
        } else {
            result = second / 3600 + "小时" + second % 3600 / 60 + "分" + second % 3600 % 60 + "秒";
        }

        return result;
    }

    /**
     * Callbacks for the three tap targets of a row. Each receives the Integer tag of the row view
     * as its position.
     */
    public interface SuperOnClickListener {
        void weihuClick(int position);

        void buyClick(int position);

        void itemClick(int position);
    }
}
