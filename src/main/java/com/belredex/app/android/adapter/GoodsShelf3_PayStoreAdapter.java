/*
 * Lists the store offers for one product, one row per offer, and marks the rows that win on price,
 * delivery speed or number of benefits. The constructor stores the offers and runs addTag once,
 * before any row is drawn. addTag writes a benefit count, default delivery times and up to three
 * badge tags into the shared offer objects. getView reads those objects and recycles row views
 * through ViewHoder. It lays tags out over at most three lines by measuring text with the single
 * shared Paint, and wires the buy, maintenance and detail taps, with buy taps going to the
 * OnItemClick callback.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_InterfaceInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreTag;
import com.belredex.app.android.ui.GoodShelf4_PayStoreInfoActitivty;
import com.belredex.app.android.ui.GoodShelfActivity;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsShelf3_PayStoreAdapter extends BaseAdapter {
    /**
     * Offers in row order; addTag and getView write into these same objects (filiNumber,
     * avgUsedTime, tags, growthValue), so whoever holds the list sees those changes.
     */
    List<GoodShelf_PaystoreInfo> list;
    Context context;
    OnItemClick onItemClick;
    GoodShelfActivity.OnPaystoreBtnClickListener buyListener;

    /** Receives the buy tap of a store row. */
    public interface OnItemClick {
        void onBuyClick(GoodShelf_PaystoreInfo payStoreInfo);
    }
    // 图片显示选项
    DisplayImageOptions options = Util.getOptions();
    /**
     * Chooses the analytics event name sent on a buy tap; when empty, no event is sent.
     */
    String catalogName;

    List<GoodShelf_InterfaceInfo> intefaceList;

    /**
     * Badges are computed only here, so offers added to the list later get none until a new
     * adapter is built; a non-numeric purchasePrice or avgUsedTime makes addTag throw
     * NumberFormatException out of this constructor.
     */
    public GoodsShelf3_PayStoreAdapter(Context context, List<GoodShelf_PaystoreInfo> list, List<GoodShelf_InterfaceInfo> intefaceList, OnItemClick onItemClick, String catalogName) {
        this.list = list;
        this.context = context;
        this.intefaceList = intefaceList;
        this.onItemClick = onItemClick;
        this.catalogName = catalogName;
        addTag();
    }

    /**
     * Finds the single cheapest, fastest and most-benefit offer and inserts a badge for each at
     * the head of its tags, in the order cheapest, fastest, most benefits. A badge is added only
     * when its winner is unique, except the fastest badge, which goes to an official channel
     * whenever one exists. Badges already present by name are skipped, so running this again over
     * the same offers leaves one of each. A winning offer's tags list must be non-null.
     */
    private void addTag() {
        // With no offers, or just one, there is nothing to compare, so no badges are added and
        // empty avgUsedTime values stay empty.
        if (list == null || list.size() <= 1) {
            return;
        }
        Double purchasePrice = Double.valueOf(list.get(0).purchasePrice);
        int purchasePricePosition = 0;

        int maxFuliNumber = 0;
        int maxFuliNumberPosition = 0;

        // fastTime starts from the first offer, but the fastest-delivery loop below replaces it
        // whenever the current fastPosition still has a time of "0".
        int fastTime = 0;
        int fastPosition = 0;

        if (!TextUtils.isEmpty(list.get(0).avgUsedTime)) {
            // DecimalFormat("0") rounds to a whole number half-even before parsing back to int,
            // e.g. "3.6" gives 4 and "2.5" gives 2.
            fastTime = Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(0).avgUsedTime)));
        } else {
            list.get(0).avgUsedTime = "0";
            fastTime = Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(0).avgUsedTime)));
        }

        for (int i = 0; i < list.size(); i++) {
            GoodShelf_PaystoreInfo item = list.get(i);
            // Benefit count from 0 to 5, rebuilt from zero on every run: points count only for
            // interface 10001, tbExp, tbPoints and cashBack count unless empty or exactly "0" or
            // "0.00", and a price of at least 1 counts as growth value. Example: tbExp "5",
            // cashBack "0.00", price "29.9" gives 2.
            list.get(i).filiNumber = 0;

            //福禄积分
            if (item.points != 0 && "10001".equals(item.interfaceCode))
                list.get(i).filiNumber++;


            //天猫经验
            if (!TextUtils.isEmpty(item.tbExp) && !"0".equals(item.tbExp) && !"0.00".equals(item.tbExp))
                list.get(i).filiNumber++;


            //天猫积分
            if (!TextUtils.isEmpty(item.tbPoints) && !"0".equals(item.tbPoints) && !"0.00".equals(item.tbPoints))
                list.get(i).filiNumber++;


            //返现
            if (!TextUtils.isEmpty(item.cashBack) && !"0".equals(item.cashBack) && !"0.00".equals(item.cashBack))
                list.get(i).filiNumber++;


            //成长值
            if (Double.parseDouble(item.purchasePrice) >= 1)
                list.get(i).filiNumber++;
        }

        // Strict comparisons keep the earliest index on ties, so prices 9.9, 8.5, 8.5 give
        // cheapest position 1. Empty delivery times become "0" here, which the later loops treat
        // as unknown.
        for (int i = 0; i < list.size(); i++) {
            if (purchasePrice > Double.valueOf(list.get(i).purchasePrice)) {
                purchasePrice = Double.valueOf(list.get(i).purchasePrice);
                purchasePricePosition = i;
            }
            if (maxFuliNumber < list.get(i).filiNumber) {
                maxFuliNumber = list.get(i).filiNumber;
                maxFuliNumberPosition = i;
            }
            if (TextUtils.isEmpty(list.get(i).avgUsedTime)) {
                list.get(i).avgUsedTime = "0";
            }
        }

        // Picks the lowest rounded non-zero delivery time; "0" rows are skipped, and while
        // fastPosition points at a "0" row the first known time is taken outright. Example: times
        // "0", "120", "90": index 1 is taken because index 0 is "0", then 90 < 120 moves it to
        // index 2.
        for (int i = 0; i < list.size(); i++) {
            if (!"0".equals(list.get(i).avgUsedTime) && ("0".equals(list.get(fastPosition).avgUsedTime) || fastTime > Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(i).avgUsedTime))))) {
                fastTime = Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(i).avgUsedTime)));
                fastPosition = i;
            }
        }

        // Any offer with code 10002 to 10005 overrides the fastest pick, the last such offer
        // winning, and forces the fastest badge even when times tie. interfaceCode is dereferenced
        // here, so it must be non-null for every offer.
        boolean isQQpayGW=false;
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).interfaceCode.equals("10002")||list.get(i).interfaceCode.equals("10003")||list.get(i).interfaceCode.equals("10004")||list.get(i).interfaceCode.equals("10005")){
                isQQpayGW=true;
                fastPosition=i;
            }

        }

        //统计最低价格、最多福利、最快到账的个数
        Log.i("fulu", "min:" + purchasePrice);
        // Counts how many offers share each winning value, since a badge is given only when its
        // count is 1. Prices are compared after formatting to two decimals, so "8.5" and "8.50"
        // tie. If every offer has zero benefits, all tie at 0 and no most-benefits badge appears.
        int minNumber = 0;
        int fuliNumber = 0;
        int fastNumber = 0;
        for (int i = 0; i < list.size(); i++) {
            if (new DecimalFormat("#0.00").format(purchasePrice).equals(new DecimalFormat("#0.00").format(Double.valueOf(list.get(i).purchasePrice)))) {
                minNumber++;
            }
            if (maxFuliNumber == list.get(i).filiNumber) {
                fuliNumber++;
            }
            if (!"0".equals(list.get(i).avgUsedTime) && fastTime == Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(list.get(i).avgUsedTime)))) {
                fastNumber++;
            }
        }
        Log.i("fulu", "maxNumber:" + minNumber);
        Log.i("fulu", "position:" + purchasePricePosition);
        Log.i("fulu", "pos:" + maxFuliNumberPosition);
        Log.i("fulu", "fuliMaxNumber:" + fuliNumber);
        Log.i("fulu", "fastPos:" + fastPosition);
        Log.i("fulu", "fastMaxNumber:" + fastNumber);

        //最便宜
        if (minNumber == 1) {//如果检测到只有一个最便宜的  则添加该tag
            // The cheapest badge is inserted at index 0, so it always leads the row's tags.
            GoodShelf_PaystoreInfo tempItem = list.get(purchasePricePosition);

            List<GoodShelf_PaystoreTag> listTag = tempItem.tags;
            List<String> tagName = new ArrayList<>();

            for (int i = 0; i < listTag.size(); i++) {
                tagName.add(listTag.get(i).name);
            }

            if (!tagName.contains("最便宜")) {
                GoodShelf_PaystoreTag tag = new GoodShelf_PaystoreTag();
                tag.name = "最便宜";
                tag.content = "价格最低";
                tempItem.tags.add(0, tag);
            }
        }

        //最快到账
        if (fastNumber == 1||isQQpayGW) {//如果只有一个最快的或有官方渠道  则添加该tag
            GoodShelf_PaystoreInfo tempItem = list.get(fastPosition);

            List<GoodShelf_PaystoreTag> listTag = tempItem.tags;
            List<String> tagName = new ArrayList<>();

            for (int i = 0; i < listTag.size(); i++) {
                tagName.add(listTag.get(i).name);
            }

            if (!tagName.contains("最快到账")) {
                GoodShelf_PaystoreTag tag = new GoodShelf_PaystoreTag();
                tag.name = "最快到账";
                tag.content = "平均发货时间最短";
                // Goes right after the cheapest badge when this row also has it, otherwise first.
                if (!tagName.contains("最便宜")) {
                    tempItem.tags.add(0, tag);
                } else {
                    tempItem.tags.add(1, tag);
                }

            }
        }

        //最多福利
        if (fuliNumber == 1) {//如果检测到只有一个福利最多的  则添加该tag
            GoodShelf_PaystoreInfo tempItem = list.get(maxFuliNumberPosition);
            List<GoodShelf_PaystoreTag> listTag = tempItem.tags;
            List<String> tagName = new ArrayList<>();

            for (int i = 0; i < listTag.size(); i++) {
                tagName.add(listTag.get(i).name);
            }

            if (!tagName.contains("最多福利")) {
                GoodShelf_PaystoreTag tag = new GoodShelf_PaystoreTag();
                tag.name = "最多福利";
                tag.content = "福利种类最多";
                // tagName is built after the earlier insertions, so it sees badges just added to
                // this row; the slot equals how many of the other two badges are present, 0, 1 or
                // 2.
                if (!tagName.contains("最便宜")) {
                    if (!tagName.contains("最快到账")) {
                        tempItem.tags.add(0, tag);
                    } else {
                        tempItem.tags.add(1, tag);
                    }
                } else {
                    if (!tagName.contains("最快到账")) {
                        tempItem.tags.add(1, tag);
                    } else {
                        tempItem.tags.add(2, tag);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one offer into a new or recycled row. Anything an earlier offer may have changed is
     * reset here: tag lines are cleared, visibilities are set both ways and click listeners are
     * replaced, because one row view serves many positions.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            // Inflated with no parent, so layout_ attributes on the XML root are not applied and
            // the row's minimum height comes from the setMinimumHeight call below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goodshelf3_paystore, null, false);
            hoder = new ViewHoder();
            hoder.paystore_price = (TextView) convertView.findViewById(R.id.paystore_price);
            hoder.paystore_suppliername = (TextView) convertView.findViewById(R.id.paystore_suppliername);
            hoder.paystore_fanli = (TextView) convertView.findViewById(R.id.paystore_fanli);
            hoder.paystore_tag_ll = (LinearLayout) convertView.findViewById(R.id.paystore_tag_ll);
            hoder.paystore_tag_ll2 = (LinearLayout) convertView.findViewById(R.id.paystore_tag_ll2);
            hoder.paystore_tag_ll3 = (LinearLayout) convertView.findViewById(R.id.paystore_tag_ll3);

            hoder.paystore_buy = (TextView) convertView.findViewById(R.id.paystore_buy);
            hoder.paystore_img = (ImageView) convertView.findViewById(R.id.paystore_img);
            hoder.paystore_left_rl = (RelativeLayout) convertView.findViewById(R.id.paystore_left_rl);

            hoder.text_buy = (TextView) convertView.findViewById(R.id.text_buy);
            hoder.text_left = (TextView) convertView.findViewById(R.id.text_left);

            hoder.paystore_text = (TextView) convertView.findViewById(R.id.paystore_text);

            hoder.paystore_buy_ll = (LinearLayout) convertView.findViewById(R.id.paystore_buy_ll);
            hoder.paystore_buy_weihuzhong = (TextView) convertView.findViewById(R.id.paystore_buy_weihuzhong);
            hoder.paystore_dzsd = (TextView) convertView.findViewById(R.id.paystore_dzsd);

            convertView.setMinimumHeight(Util.dip2px(context, 94));
            // The holder keeps the looked-up views so recycled rows skip findViewById.
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        final GoodShelf_PaystoreInfo paystoreInfo = list.get(position);

        hoder.paystore_price.setText("￥" + paystoreInfo.purchasePrice);
        hoder.paystore_suppliername.setText(paystoreInfo.supplierName);
        // Icon by interface code; literal-first equals means a null or unlisted code falls to the
        // default icon.
        if ("10000".equals(paystoreInfo.interfaceCode)) {
            hoder.paystore_img.setImageResource(R.drawable.ico_tianmao);
        } else if ("10002".equals(paystoreInfo.interfaceCode)) {
            hoder.paystore_img.setImageResource(R.drawable.ico_txpaygw);
        } else if ("10003".equals(paystoreInfo.interfaceCode)) {
            hoder.paystore_img.setImageResource(R.drawable.ico_dianxin);
        } else if ("10004".equals(paystoreInfo.interfaceCode)) {
            hoder.paystore_img.setImageResource(R.drawable.ico_lt);
        } else if ("10005".equals(paystoreInfo.interfaceCode)) {
            hoder.paystore_img.setImageResource(R.drawable.ico_yd);
        } else {
            hoder.paystore_img.setImageResource(R.drawable.icon_fulu);
        }

        // The benefit text follows the same tests as the count in addTag, each part ending in two
        // spaces so parts can be joined on one line.
        String fanliStr = "";

        String one = "";
        String two = "";
        String three = "";
        String four = "";
        String five = "";

//        福禄积分   天猫经验  天猫积分   返现  成长值
        if (paystoreInfo.points != 0 && "10001".equals(paystoreInfo.interfaceCode)) {
            one = "福禄积分+" + paystoreInfo.points + "  ";
            fanliStr += one;
        }
        if (!TextUtils.isEmpty(paystoreInfo.tbExp) && !"0".equals(paystoreInfo.tbExp) && !"0.00".equals(paystoreInfo.tbExp)) {
            two = "天猫经验+" + paystoreInfo.tbExp + "  ";
            fanliStr += two;
        }
        if (!TextUtils.isEmpty(paystoreInfo.tbPoints) && !"0".equals(paystoreInfo.tbPoints) && !"0.00".equals(paystoreInfo.tbPoints)) {
            three = "天猫积分+" + paystoreInfo.tbPoints + "  ";
            fanliStr += three;
        }
        if (!TextUtils.isEmpty(paystoreInfo.cashBack) && !"0".equals(paystoreInfo.cashBack) && !"0.00".equals(paystoreInfo.cashBack)) {
            four = "返现+" + paystoreInfo.cashBack + "  ";
            fanliStr += four;
        }
        // Growth value is the price truncated to an int, e.g. "29.90" shows 成长值+29, and is stored
        // back on the offer; codes 10002 to 10005 never get it here.
        if (Double.parseDouble(paystoreInfo.purchasePrice) >= 1 && (!paystoreInfo.interfaceCode.equals("10002")) && (!paystoreInfo.interfaceCode.equals("10003")) && (!paystoreInfo.interfaceCode.equals("10004")) && (!paystoreInfo.interfaceCode.equals("10005"))) {
            int growthValue = (int) Double.parseDouble(paystoreInfo.purchasePrice);
            five = "成长值+" + growthValue;
            fanliStr += five;
            paystoreInfo.growthValue = growthValue + "";
        }
        // The shared Paint takes the benefit view's text size so the measured width matches what
        // is drawn; the available width is the screen width less 110dp.
        paint.setTextSize(hoder.paystore_fanli.getTextSize());
        int textWidth = (int) paint.measureText(fanliStr);
        int textViewWidth = context.getResources().getDisplayMetrics().widthPixels - Util.dip2px(context, 110);
        Log.i("test", "textWidth:" + textWidth + " textViewWidth: " + textViewWidth);

        // 换行显示
        if (textWidth > textViewWidth) {
            // The wrapped form rebuilds from the first four parts only, two per line, so the
            // growth value part is not shown once wrapping happens.
            fanliStr = one + two + "\n" + three + four;
        }

        if (!TextUtils.isEmpty(fanliStr)) {
            hoder.paystore_fanli.setText(fanliStr);
            hoder.paystore_fanli.setVisibility(View.VISIBLE);
        } else {
            hoder.paystore_fanli.setVisibility(View.GONE);
        }

        // A recycled row still holds the tags of the offer last shown in it, so all three lines
        // are emptied and hidden before refilling.
        hoder.paystore_tag_ll.removeAllViews();
        hoder.paystore_tag_ll2.removeAllViews();
        hoder.paystore_tag_ll3.removeAllViews();
        hoder.paystore_tag_ll.setVisibility(View.GONE);
        hoder.paystore_tag_ll2.setVisibility(View.GONE);
        hoder.paystore_tag_ll3.setVisibility(View.GONE);

        // 加载tag 需要判断换行 计算textView的宽度等事宜
        if (paystoreInfo.tags != null) {

            // 总宽度
            int getWidth = textViewWidth;
            // Running pixel width of the tag line being filled.
            int currentWidth = 0;

            // 当前行数
            int index = 0;
            String tempTag = "";
            for (int i = 0; i < paystoreInfo.tags.size(); i++) {
                TextView textView;
                if (paystoreInfo.tags.get(i) != null) {
                    tempTag = paystoreInfo.tags.get(i).name;
                    if (tempTag.equals("最便宜") || tempTag.equals("最多福利") || tempTag.equals("最快到账")) {
                        textView = createSpecialTag(paystoreInfo.tags.get(i));
                    } else {
                        textView = createTag(paystoreInfo.tags.get(i));
                    }

                    // 获取textView实际宽度
                    paint.setTextSize(textView.getTextSize());
                    currentWidth = currentWidth + (int) paint.measureText(textView.getText().toString()) + Util.dip2px(context, 13);
                    Log.i("test", "sumWidth:" + currentWidth + " getWidth:" + getWidth + " index" + index);
                    if (currentWidth < getWidth) {
                        if (index == 0) {
                            hoder.paystore_tag_ll.addView(textView);
                            hoder.paystore_tag_ll.setVisibility(View.VISIBLE);
                        } else if (index == 1) {
                            hoder.paystore_tag_ll2.addView(textView);
                            hoder.paystore_tag_ll2.setVisibility(View.VISIBLE);
                        } else if (index == 2) {
                            hoder.paystore_tag_ll3.addView(textView);
                            hoder.paystore_tag_ll3.setVisibility(View.VISIBLE);
                        } else {
                            break;
                        }
                    } else {
                        index++;
                        currentWidth = 0;
                        if (index == 1) {
                            hoder.paystore_tag_ll2.addView(textView);
                            hoder.paystore_tag_ll2.setVisibility(View.VISIBLE);
                        } else if (index == 2) {
                            hoder.paystore_tag_ll3.addView(textView);
                            hoder.paystore_tag_ll3.setVisibility(View.VISIBLE);
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        // 渠道状态
        if ("0".equals(paystoreInfo.channelStatus)) {// 开启
            // Reached only when channelStatus is exactly "0"; any other value, null included,
            // takes the maintenance branch.
            hoder.paystore_buy_weihuzhong.setVisibility(View.GONE);
            hoder.paystore_buy_ll.setVisibility(View.VISIBLE);

            // Any rechargeType other than "0" or "1", null included, shows 代充.
            if ("0".equals(paystoreInfo.rechargeType)) {//0直充 1卡密 2代充 (“类型”)
                hoder.paystore_text.setText("直充");
            } else if ("1".equals(paystoreInfo.rechargeType)) {//0直充 1卡密 2代充 (“类型”)
                hoder.paystore_text.setText("卡密");
            } else {
                hoder.paystore_text.setText("代充");
            }

            // A final copy of the holder lets the anonymous listener reach the button.
            final ViewHoder hoder1 = hoder;
            hoder.text_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("fulu", "onClick");
                    // The offer is read from the list by position at tap time; onItemClick is
                    // called with no null check, so the constructor must get a non-null callback.
                    onItemClick.onBuyClick(list.get(position));

                    if (!TextUtils.isEmpty(catalogName)) {
                        if ((catalogName.equals("话费充值")) || (catalogName.equals("流量充值"))) {
                            TCAgent.onEvent(FuluApplication.getContext(), "选择店铺4（话费、流量全局通用）", "Android", null);
                        } else {
                            TCAgent.onEvent(FuluApplication.getContext(), "选择店铺4（" + catalogName + "全局通用）", "Android", null);
                        }
                    }
                    // Disables the button for 1000ms after each tap so quick repeat taps do not
                    // reach onBuyClick again; the Handler is made on the UI thread running
                    // onClick, so the re-enable runs there too.
                    hoder1.text_buy.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hoder1.text_buy.setEnabled(true);
                        }
                    }, 1000);
                }
            });

        } else {
            hoder.paystore_buy_weihuzhong.setVisibility(View.VISIBLE);
            hoder.paystore_buy_ll.setVisibility(View.GONE);
            hoder.paystore_buy_weihuzhong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CommDialogManager.showCommDialog(context, null, "确认", "", "该货品渠道维护中，请稍后再试", null, null);

                }
            });

        }

        hoder.text_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodShelf4_PayStoreInfoActitivty.class);
                // Passing the offer as an extra requires its type to be Serializable or
                // Parcelable.
                intent.putExtra("paystoreInfo", paystoreInfo);
                context.startActivity(intent);
            }
        });

        // The time is truncated to an int for display and hidden when exactly "0", which addTag
        // writes for missing times in lists of two or more; in a one-offer list an empty time
        // stays empty and takes the else branch.
        if (!TextUtils.isEmpty(paystoreInfo.avgUsedTime)) {
            int avgUsedTime = (int) Double.parseDouble(paystoreInfo.avgUsedTime);
            hoder.paystore_dzsd.setText("平均到账速度：" + Util.secondToString(avgUsedTime));
            hoder.paystore_dzsd.setVisibility(paystoreInfo.avgUsedTime.equals("0") ? View.GONE : View.VISIBLE);
        } else {
            hoder.paystore_dzsd.setVisibility(View.GONE);
        }

        return convertView;
    }

    //创建一个特殊的动态tag
    public TextView createSpecialTag(GoodShelf_PaystoreTag tagInfo) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//自适应宽度
        params1.setMargins(0, 0, Util.dip2px(context, 3), 0);
        textView.setLayoutParams(params1);
        textView.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 1), Util.dip2px(context, 5), Util.dip2px(context, 1));
        textView.setTextSize(10);

        String tagNameString = tagInfo.name.trim();
        // The three badge names addTag adds are short enough to pass unchanged; the background is
        // chosen by those names, so any other name gets no background but still white text.
        if (tagNameString.length() > 6) {
            tagNameString = tagNameString.substring(0, 5) + "..";
        }
        textView.setText(tagNameString);

        if (tagInfo.name.equals("最便宜")) {
            textView.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg_78d8ae);
        } else if (tagInfo.name.equals("最多福利")) {
            textView.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg_ff7fbc);
        } else if (tagInfo.name.equals("最快到账")) {
            textView.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg_84c2f6);
        }
        textView.setTextColor(Color.parseColor("#ffffff"));


        return textView;
    }

    //创建一个动态tag
    public TextView createTag(GoodShelf_PaystoreTag tagInfo) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 0, Util.dip2px(context, 3), 0);
        textView.setLayoutParams(params1);
        textView.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 1), Util.dip2px(context, 5), Util.dip2px(context, 1));
        textView.setTextSize(10);

        // 最多6个字
        String tagNameString = tagInfo.name.trim();
        // Names over six characters are cut to five plus "..", so an eight-character name shows as
        // seven characters.
        if (tagNameString.length() > 6) {
            tagNameString = tagNameString.substring(0, 5) + "..";
        }
        textView.setText(tagNameString);

        textView.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg);
        // 颜色处理
        try {
            // Codes "#1" to "#8", ignoring case and surrounding spaces, pick a fixed palette;
            // anything else is parsed as a color string. A null color, or one parseColor rejects,
            // throws and falls back to the same color as "#8".
            if (tagInfo.color.toLowerCase().trim().equals("#1")) {
                textView.setTextColor(Color.parseColor("#8cbf6a"));
            } else if (tagInfo.color.toLowerCase().trim().equals("#2")) {
                textView.setTextColor(Color.parseColor("#de6161"));
            } else if (tagInfo.color.toLowerCase().trim().equals("#3")) {
                textView.setTextColor(Color.parseColor("#f19270"));
            } else if (tagInfo.color.toLowerCase().trim().equals("#4")) {
                textView.setTextColor(Color.parseColor("#58aeeb"));
            } else if (tagInfo.color.toLowerCase().trim().equals("#5")) {
                textView.setTextColor(Color.parseColor("#3cc593"));
            } else if (tagInfo.color.toLowerCase().trim().equals("#6")) {
                textView.setTextColor(Color.parseColor("#bb80e0"));
            } else if (tagInfo.color.toLowerCase().trim().equals("#7")) {
                textView.setTextColor(Color.parseColor("#f19229"));
            } else if (tagInfo.color.toLowerCase().trim().equals("#8")) {
                textView.setTextColor(Color.parseColor("#888eea"));
            } else {
                textView.setTextColor(Color.parseColor(tagInfo.color.toLowerCase().trim()));
            }
        } catch (Exception e) {
            textView.setTextColor(Color.parseColor("#888eea"));
        }

        return textView;
    }

    /**
     * One Paint shared by all measuring in getView; its text size is set before every measure
     * because the benefit text and the tags use different sizes.
     */
    Paint paint = new Paint();

    /**
     * Views of one row, looked up once at inflation and stored as the row view's tag for reuse.
     */
    public class ViewHoder {
        TextView paystore_price;
        TextView paystore_suppliername;//渠道名
        TextView paystore_fanli;
        LinearLayout paystore_tag_ll;//tag
        LinearLayout paystore_tag_ll2;//tag
        LinearLayout paystore_tag_ll3;//tag
        ImageView paystore_img;
        TextView paystore_buy;
        RelativeLayout paystore_left_rl;

        TextView text_buy;
        TextView text_left;
        TextView paystore_text;


        LinearLayout paystore_buy_ll;//购买相关
        TextView paystore_buy_weihuzhong;

        TextView paystore_dzsd;//到账速度
    }
}
