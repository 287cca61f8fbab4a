/*
 * Parses a JSON array into FuluShopBean items with Gson and shows one FuluItemShopView per item,
 * stacked vertically. Each item view's three click callbacks are forwarded, with the position the
 * item view reports, to the listener passed into setShops. Parse and binding errors are caught and
 * only logged.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrira.library.bean.FuluShopBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FuluShopViewLayout extends LinearLayout {

    private OnItemClickListener listener;
    /**
     * Last parsed list; replaced only when parsing gives a non-null result.
     */
    private List<FuluShopBean> data = new ArrayList<>();

    public FuluShopViewLayout(Context context) {
        super(context);
        init();
    }

    public FuluShopViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuluShopViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuluShopViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setShops(String json, OnItemClickListener listener) {
        try {
            // The anonymous TypeToken subclass carries the generic element type so Gson builds a
            // list of FuluShopBean rather than plain maps.
            List<FuluShopBean> list = new Gson().fromJson(json, new TypeToken<List<FuluShopBean>>() {
            }.getType());
            // Gson returns null for null or empty input, so in that case the current views and
            // data are left as they are.
            if (list != null) {
                removeAllViews();
                data = list;
                for (int i = 0; i < data.size(); i++) {
                    FuluItemShopView fisv = new FuluItemShopView(getContext());
                    // Stores the item's list index as the view tag.
                    fisv.setTag(i);
                    fisv.bindData(data.get(i), new FuluItemShopView.SuperOnClickListener() {
                        @Override
                        public void itemClick(int position) {
                            // The callbacks use the listener argument of this call and check it
                            // for null at click time.
                            if (listener != null) {
                                listener.itemClick(position);
                            }
                        }

                        @Override
                        public void buyClick(int position) {
                            if (listener != null) {
                                listener.buyClick(position);
                            }
                        }

                        @Override
                        public void weihuClick(int position) {
                            if (listener != null) {
                                listener.weihuClick(position);
                            }
                        }
                    });
                    addView(fisv, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON, is only logged; if it happens after
            // removeAllViews, the views already removed stay removed.
            Log.i("fulu_lib", "e: " + e.getLocalizedMessage());
        }
    }

    /**
     * Callbacks for a tap on the item, its buy action and weihuClick, each given the item
     * position.
     */
    public interface OnItemClickListener {
        void itemClick(int position);

        void buyClick(int position);

        void weihuClick(int position);
    }
}
