/*
 * Builds the rewards panel: it turns reward fields of the injected store info into rows of icon,
 * caption and value. bindData checks each field in a fixed order. Every field that is present
 * becomes a GiftData with a type code from 0 to 5, and getRes and getName map that code to an icon
 * and a caption. Each row is inflated and appended to root_ll, or a no-data text is shown when
 * none qualify. setPaystoreInfo must be called before onActivityCreated, because binding happens
 * only there.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.domain.GiftData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Goodshelf4_PaystoreInfo_FuliFragment extends Fragment {

    View rootView;

    /**
     * This is the context used to inflate each reward row.
     */
    Activity mContext;
    LinearLayout root_ll;
    TextView fuli_nodata;

    GoodShelf_PaystoreInfo payStoreInfo;

    public void setPaystoreInfo(GoodShelf_PaystoreInfo paystoreInfo) {
        this.payStoreInfo = paystoreInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_goodshelf4_paystoreinfo_fuli, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        root_ll = (LinearLayout) rootView.findViewById(R.id.root_ll);
        fuli_nodata = (TextView) rootView.findViewById(R.id.fuli_nodata);
        // Without store info nothing is bound, and the no-data view keeps the layout's default
        // visibility.
        if (payStoreInfo != null) {
            bindData();
        }
    }

    private void bindData() {

        // The order in which items are added here is the order the rows appear on screen.
        List<GiftData> giftDatas = new ArrayList<GiftData>();
        // Points is numeric, so only zero is skipped. The item is still built when isAutoSupply is
        // true, but it is added only when isAutoSupply is false.
        if (payStoreInfo.points != 0) {
            GiftData giftData = new GiftData();
            giftData.type = 0;
            giftData.value = "+" + payStoreInfo.points;
            if (!payStoreInfo.isAutoSupply) {
                giftDatas.add(giftData);
            }
        }
        // For string amounts, empty, "0" and "0.00" all count as absent. Other zero forms such as
        // "0.0" still produce a row.
        if (!TextUtils.isEmpty(payStoreInfo.tbPoints)
                && !"0".equals(payStoreInfo.tbPoints)
                && !"0.00".equals(payStoreInfo.tbPoints)) {
            GiftData giftData = new GiftData();
            giftData.type = 1;
            giftData.value = "+" + payStoreInfo.tbPoints;
            giftDatas.add(giftData);
        }

        if (!TextUtils.isEmpty(payStoreInfo.cashBack)
                && !"0".equals(payStoreInfo.cashBack)
                && !"0.00".equals(payStoreInfo.cashBack)) {
            GiftData giftData = new GiftData();
            giftData.type = 2;
            // Cashback is shown with a currency-sign prefix instead of "+".
            giftData.value = "￥" + payStoreInfo.cashBack;
            giftDatas.add(giftData);
        }

        if (!TextUtils.isEmpty(payStoreInfo.tbExp)
                && !"0".equals(payStoreInfo.tbExp)
                && !"0.00".equals(payStoreInfo.tbExp)) {
            GiftData giftData = new GiftData();
            giftData.type = 3;
            giftData.value = "+" + payStoreInfo.tbExp;
            giftDatas.add(giftData);
        }

        // Only emptiness is checked here, so a growth value of "0" still shows as "+0".
        if (!TextUtils.isEmpty(payStoreInfo.growthValue)) {
            GiftData giftData = new GiftData();
            giftData.type = 4;
            giftData.value = "+" + payStoreInfo.growthValue;
            giftDatas.add(giftData);
        }

        // The literal text "null" is also treated as absent. The count is shown with a
        // sheet-counting suffix instead of a prefix.
        if (!TextUtils.isEmpty(payStoreInfo.couponCount)
                && !"0".equals(payStoreInfo.couponCount)
                && !"null".equals(payStoreInfo.couponCount)) {
            GiftData giftData = new GiftData();
            giftData.type = 5;
            giftData.value = payStoreInfo.couponCount + "张";
            giftDatas.add(giftData);
        }
        if (giftDatas.size() == 0) {
            fuli_nodata.setVisibility(View.VISIBLE);
        } else {
            // Each row is a fresh inflation of the item layout. Type code, caption and value all
            // come from the same list entry.
            for (int i = 0; i < giftDatas.size(); i++) {
                View giftView = View.inflate(mContext,
                        R.layout.item_goodshelf4_paystoreinfo_fuli, null);
                View giftview_ico = giftView.findViewById(R.id.giftview_ico);
                giftview_ico.setBackgroundResource(getRes(giftDatas.get(i)));
                // === 名称
                TextView giftview_name = (TextView) giftView
                        .findViewById(R.id.giftview_name);
                giftview_name.setText(getName(giftDatas.get(i)));
                // === 值
                TextView giftview_num = (TextView) giftView
                        .findViewById(R.id.giftview_num);
                giftview_num.setText(giftDatas.get(i).value);

                View line = giftView.findViewById(R.id.line);
                // The divider is removed from the last row so that no line trails the list.
                if (i == giftDatas.size() - 1) {
                    line.setVisibility(View.GONE);
                }

                root_ll.addView(giftView);
            }
        }

    }

    /**
     * The default is replaced by every listed case. Codes 1 and 3 share one icon, and any unknown
     * code gets the orange round drawable.
     */
    private int getRes(GiftData data) {
        int res = R.drawable.ico_tm;
        switch (data.type) {
            case 0:// 福禄积分
                res = R.drawable.ico_jf;
                break;
            case 1:// 天猫积分
                res = R.drawable.ico_tm;
                break;
            case 2:// 返现
                res = R.drawable.ico_fanxian;
                break;
            case 3:// 天猫经验
                res = R.drawable.ico_tm;
                break;
            case 4:// 成长值
                res = R.drawable.ico_czz;
                break;
            case 5:// 优惠券
                res = R.drawable.goodshelf9_ico_fq;
                break;
            default:
                res = R.drawable.myorderdetail_round_orange;
                break;
        }
        return res;
    }

    /**
     * Any unknown code gets the same caption as type 0.
     */
    private String getName(GiftData data) {
        String name = "福禄积分";
        switch (data.type) {
            case 0:// 福禄积分
                name = "福禄积分";
                break;
            case 1:// 天猫积分
                name = "天猫积分";
                break;
            case 2:// 返现
                name = "返现";
                break;
            case 3:// 天猫经验
                name = "天猫经验";
                break;
            case 4:// 成长值
                name = "成长值";
                break;
            case 5:// 优惠券
                name = "优惠券";
                break;
            default:
                name = "福禄积分";
                break;
        }
        return name;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
