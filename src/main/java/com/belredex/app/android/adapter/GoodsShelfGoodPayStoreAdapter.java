/*
 * Fills each row of a list of purchase offers for one goods item with its price, supplier name, a
 * supplier icon, a line of reward texts and two rows of tag chips built by createTag. The icon URL
 * is found by matching the offer's interfaceCode against a second list of interface entries. The
 * constructor keeps both lists by reference, and getView reads them on every bind. Clicks on the
 * buy button and on the left area both go to the activity-supplied listener with the row's offer,
 * so that listener must be non-null before any row is clicked.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_InterfaceInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreTag;
import com.belredex.app.android.ui.GoodShelfActivity;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsShelfGoodPayStoreAdapter extends BaseAdapter {

    List<GoodShelf_PaystoreInfo> list;
    Context context;
    GoodShelfActivity.OnPaystoreBtnClickListener buyListener;
    /**
     * Lookup table matched against each offer's interfaceCode to pick the icon URL; it must be
     * non-null because getView iterates it without a check.
     */
    List<GoodShelf_InterfaceInfo> intefaceList;
    /**
     * Image-loading options from Util, shared by every icon this adapter loads.
     */
    DisplayImageOptions options = Util.getOptions();

    public GoodsShelfGoodPayStoreAdapter(Context c, List<GoodShelf_PaystoreInfo> list, List<GoodShelf_InterfaceInfo> intefaceList, GoodShelfActivity.OnPaystoreBtnClickListener buyListener) {
        this.list = list;
        this.context = c;
        this.intefaceList = intefaceList;
        this.buyListener = buyListener;

    }


    @Override
    public int getCount() {
        Log.i("货架", "list.size():" + (list == null ? 0 : list.size()));
        // A null list counts as empty, so the list view shows no rows instead of throwing.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On first use the row's child views are found once and cached in a holder stored as the
        // view's tag; a recycled convertView brings back that holder, so every view below must be
        // set again on each bind or it keeps the previous row's values.
        ViewHoder hoder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goodshelf_paystore, null);
            hoder = new ViewHoder();
            hoder.paystore_price = (TextView) convertView.findViewById(R.id.paystore_price);
            hoder.paystore_suppliername = (TextView) convertView.findViewById(R.id.paystore_suppliername);
            hoder.paystore_fanli = (TextView) convertView.findViewById(R.id.paystore_fanli);
            hoder.paystore_tag_ll = (LinearLayout) convertView.findViewById(R.id.paystore_tag_ll);
            hoder.paystore_tag_ll2 = (LinearLayout) convertView.findViewById(R.id.paystore_tag_ll2);
            hoder.paystore_buy = (TextView) convertView.findViewById(R.id.paystore_buy);
            hoder.paystore_xuxian = convertView.findViewById(R.id.paystore_xuxian);
            hoder.paystore_img = (ImageView) convertView.findViewById(R.id.paystore_img);
            hoder.paystore_left_rl = (RelativeLayout) convertView.findViewById(R.id.paystore_left_rl);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        final GoodShelf_PaystoreInfo paystoreInfo = list.get(position);
        hoder.paystore_price.setText(paystoreInfo.purchasePrice + "元");
        hoder.paystore_suppliername.setText(paystoreInfo.supplierName);
        // Linear search for the first interface whose code equals the offer's interfaceCode; with
        // no match the ImageView keeps whatever the recycled row last showed, and interfaceCode
        // must be non-null since equals is called on it.
        for (GoodShelf_InterfaceInfo item : intefaceList) {
            if (paystoreInfo.interfaceCode.equals(item.code)) {
                ImageLoader.getInstance().displayImage(item.iconUrl, hoder.paystore_img, options);
                break;
            }
        }


        // Builds the reward line by appending a labelled segment for each non-zero value, each
        // followed by two spaces; the text fields count as zero when empty, "0" or "0.00".
        // Example: points 5, tbExp "0.00", tbPoints "" and cashBack "1.5" give two segments, one
        // for points and one for cash back; a value such as "0.0" is not treated as zero and is
        // shown.
        String fanliStr = "";
        if (paystoreInfo.points != 0) {
            fanliStr = fanliStr + "福禄积分+" + paystoreInfo.points + "  ";
        }
        if (!TextUtils.isEmpty(paystoreInfo.tbExp) && !"0".equals(paystoreInfo.tbExp) && !"0.00".equals(paystoreInfo.tbExp)) {
            fanliStr = fanliStr + "淘宝经验+" + paystoreInfo.tbExp + "  ";
        }
        if (!TextUtils.isEmpty(paystoreInfo.tbPoints) && !"0".equals(paystoreInfo.tbPoints) && !"0.00".equals(paystoreInfo.tbPoints)) {
            fanliStr = fanliStr + "天猫积分+" + paystoreInfo.tbPoints + "  ";
        }
        if (!TextUtils.isEmpty(paystoreInfo.cashBack) && !"0".equals(paystoreInfo.cashBack) && !"0.00".equals(paystoreInfo.cashBack)) {
            fanliStr = fanliStr + "充值返钱+" + paystoreInfo.cashBack + "  ";
        }
        // With no segments the view is set to GONE so it takes no space in the row.
        if (!TextUtils.isEmpty(fanliStr)) {
            hoder.paystore_fanli.setText(fanliStr);
            hoder.paystore_fanli.setVisibility(View.VISIBLE);
        } else {
            hoder.paystore_fanli.setVisibility(View.GONE);
        }

        // Both tag rows are cleared first because a recycled row still holds the chips of the
        // offer it last showed.
        hoder.paystore_tag_ll.removeAllViews();
        hoder.paystore_tag_ll2.removeAllViews();

        // The first chip of the first row always reflects rechargeType: "1" gives the
        // activation-code chip, and any other value, null included, gives the automatic-recharge
        // chip.
        if ("1".equals(paystoreInfo.rechargeType)) {
            GoodShelf_PaystoreTag tagInfo = new GoodShelf_PaystoreTag("", "激活码", "激活码");
            TextView tag = createTag(tagInfo);
            hoder.paystore_tag_ll.addView(tag);
        } else {
            GoodShelf_PaystoreTag tagInfo = new GoodShelf_PaystoreTag("", "自动充值", "自动充值");
            TextView tag = createTag(tagInfo);
            hoder.paystore_tag_ll.addView(tag);
        }

        // Server tags are split across the rows: indexes 0 to 2 follow the recharge chip on the
        // first row, 3 to 6 go to the second row, and index 7 and later are dropped. Example: 9
        // tags give 4 chips on row one, 4 on row two, and skip 2. tags must be non-null.
        for (int i = 0; i < paystoreInfo.tags.size(); i++) {
            TextView tag = createTag(paystoreInfo.tags.get(i));
            if (i < 3) {
                hoder.paystore_tag_ll.addView(tag);
            } else if (i < 7) {
                hoder.paystore_tag_ll2.addView(tag);
            }
        }


        // The divider is hidden only on the last row; INVISIBLE keeps its space so all rows keep
        // the same height.
        if (position == list.size() - 1) {
            hoder.paystore_xuxian.setVisibility(View.INVISIBLE);
        } else {
            hoder.paystore_xuxian.setVisibility(View.VISIBLE);
        }


        // Listeners are set again on every bind so the captured position matches the row now
        // shown; the offer itself is read from the list at click time.
        hoder.paystore_buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buyListener.buyClick(list.get(position));
            }
        });

        hoder.paystore_left_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buyListener.tagClick(list.get(position));
            }
        });

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row so later binds skip repeated findViewById
     * calls.
     */
    public class ViewHoder {
        TextView paystore_price, paystore_suppliername, paystore_fanli, paystore_buy;
        ImageView paystore_img;
        LinearLayout paystore_tag_ll;
        LinearLayout paystore_tag_ll2;
        RelativeLayout paystore_left_rl;
        View paystore_xuxian;

    }

    /**
     * Builds a wrap-content chip with a 3dp right margin, 5dp by 1dp padding and 10sp text. The
     * name is trimmed and cut to its first 6 characters, so " abcdefgh " shows "abcdef". The style
     * is picked first by the untrimmed name for the two recharge labels used in getView, then by
     * the colour string, lower-cased and trimmed, against six known values; an unknown colour
     * falls back to the orange style. name must be non-null, and color must be non-null when the
     * name is neither recharge label.
     */
    public TextView createTag(GoodShelf_PaystoreTag tagInfo) {
        TextView tagTextView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, Util.dip2px(context, 3), 0);

        tagTextView.setLayoutParams(params);
        tagTextView.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 1), Util.dip2px(context, 5), Util.dip2px(context, 1));

        tagTextView.setTextSize(10);

        String tagNameString = tagInfo.name.trim();
        if (tagNameString.length() > 6) {
            tagNameString = tagNameString.substring(0, 6);

        }
        tagTextView.setText(tagNameString);

        if (tagInfo.name.equals("激活码")) {
            tagTextView.setTextColor(Color.WHITE);
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_jihuoma);
        } else if (tagInfo.name.equals("自动充值")) {
            tagTextView.setTextColor(Color.parseColor("#ff8e70"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_orange);
        } else if (tagInfo.color.toLowerCase().trim().equals("#80c2ff")) {
            tagTextView.setTextColor(Color.parseColor("#80c2ff"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_blue);
        } else if (tagInfo.color.toLowerCase().trim().equals("#ff7498")) {
            tagTextView.setTextColor(Color.parseColor("#ff7498"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_red);
        } else if (tagInfo.color.toLowerCase().trim().equals("#64d6bc")) {
            tagTextView.setTextColor(Color.parseColor("#64d6bc"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_green);
        } else if (tagInfo.color.toLowerCase().trim().equals("#84d595")) {
            tagTextView.setTextColor(Color.parseColor("#84d595"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_green_light);
        } else if (tagInfo.color.toLowerCase().trim().equals("#c0abea")) {
            tagTextView.setTextColor(Color.parseColor("#c0abea"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_purple);
        } else if (tagInfo.color.toLowerCase().trim().equals("#ff8e70")) {
            tagTextView.setTextColor(Color.parseColor("#ff8e70"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_orange);
        } else {
            tagTextView.setTextColor(Color.parseColor("#ff8e70"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_orange);
        }

        return tagTextView;

    }


}
