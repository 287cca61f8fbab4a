/*
 * Lists a store's feature tags as rows of name and content. The caller supplies the tags through
 * setPaystoreTags before onActivityCreated, which binds only when the list is non-null. Three
 * fixed tag names get white text on their own backgrounds. Every other tag's name is colored by
 * getTextColor, which maps shortcodes to hex colors or passes a raw color through. An empty list
 * shows the no-data text.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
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
import com.belredex.app.android.bean.GoodShelf_PaystoreTag;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Goodshelf4_PaystoreInfo_SpecialtyFragment extends Fragment {
    Activity mContext;
    View rootView;
    /**
     * A null list means bindData never runs; an empty list shows tedian_nodata instead.
     */
    public List<GoodShelf_PaystoreTag> tags;
    LinearLayout root_ll;

    TextView tedian_nodata;
    GoodShelf_PaystoreInfo paystoreInfo;

    public void setPaystoreInfo(GoodShelf_PaystoreInfo paystoreInfo) {
        this.paystoreInfo = paystoreInfo;
    }


    public void setPaystoreTags(List<GoodShelf_PaystoreTag> tags) {
        this.tags = tags;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goodshelf4_paystoreinfo_specialty, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        root_ll = (LinearLayout) rootView.findViewById(R.id.root_ll);
        tedian_nodata = (TextView) rootView.findViewById(R.id.tedian_nodata);
        if (tags != null) {
            bindData();
        }
    }

    private void bindData() {
        if (tags.size() == 0) {
            tedian_nodata.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < tags.size(); i++) {
                // Null entries produce no row, but they still count toward the loop index used for
                // the last-row check.
                if(tags.get(i)==null){
                    continue;
                }
                View specialtyView = View.inflate(mContext, R.layout.item_goodshelf4_paystoreinfo_spe, null);
                TextView tag_name = (TextView) specialtyView.findViewById(R.id.tag_name);
                TextView tag_content = (TextView) specialtyView.findViewById(R.id.tag_content);
                // An empty name or content leaves the item layout's default text. Non-empty values
                // are trimmed for display.
                if (!TextUtils.isEmpty(tags.get(i).name)) {
                    tag_name.setText(tags.get(i).name.trim());
                }
                if (!TextUtils.isEmpty(tags.get(i).content)) {
                    tag_content.setText(tags.get(i).content.trim());
                }
                // Matching uses the raw name, not the trimmed one, so a name padded with spaces
                // gets the colored-text path instead.
                if("最低价格".equals(tags.get(i).name)||"最多奖励".equals(tags.get(i).name)||"最快到账".equals(tags.get(i).name)){
                    tag_name.setTextColor(Color.parseColor("#ffffff"));
                    if(tags.get(i).name.equals("最低价格")){
                        tag_name.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg_78d8ae);
                    }else if (tags.get(i).name.equals("最多奖励")){
                        tag_name.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg_ff7fbc);
                    }else if (tags.get(i).name.equals("最快到账")){
                        tag_name.setBackgroundResource(R.drawable.shape_goodshelf3_paystore_tag_bg_84c2f6);
                    }
                }else{
                    // Any exception from parsing, such as an unrecognized string returned by
                    // getTextColor, falls back to the same hex color that getTextColor uses as its
                    // default.
                    try {
                        tag_name.setTextColor(Color.parseColor(getTextColor(tags.get(i))));
                    } catch (Exception e) {
                        tag_name.setTextColor(Color.parseColor("#888eea"));
                    }

                }

                View line = specialtyView.findViewById(R.id.line);
                if (i == tags.size() - 1) {
                    // INVISIBLE hides the last divider but keeps its space, unlike GONE.
                    line.setVisibility(View.INVISIBLE);
                }

                root_ll.addView(specialtyView);
            }
        }
    }

    /**
     * The tag color is lowercased and trimmed before matching. " #3" maps to its fixed hex, and
     * "#FF0000" comes back as "#ff0000". An empty string keeps the default. A null color makes
     * toLowerCase throw, and the catch returns the default that was assigned first.
     */
    private String getTextColor(GoodShelf_PaystoreTag tagInfo) {
        String color = null;
        try {
            color = "#888eea";
            if (tagInfo.color.toLowerCase().trim().equals("#1")) {
                color = "#8cbf6a";
            } else if (tagInfo.color.toLowerCase().trim().equals("#2")) {
                color = "#de6161";
            } else if (tagInfo.color.toLowerCase().trim().equals("#3")) {
                color = "#f19270";
            } else if (tagInfo.color.toLowerCase().trim().equals("#4")) {
                color = "#58aeeb";
            } else if (tagInfo.color.toLowerCase().trim().equals("#5")) {
                color = "#3cc593";
            } else if (tagInfo.color.toLowerCase().trim().equals("#6")) {
                color = "#bb80e0";
            } else if (tagInfo.color.toLowerCase().trim().equals("#7")) {
                color = "#f19229";
            } else if (tagInfo.color.toLowerCase().trim().equals("#8")) {
                color = "#888eea";
            } else if (tagInfo.color.toLowerCase().trim().equals("#9")) {
                color = "#ff5555";
            } else if (!TextUtils.isEmpty(tagInfo.color)) {
                color = tagInfo.color.toLowerCase().trim();
            }
        } catch (Exception e) {

        }
        return color;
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
