/*
 * Lays out selectable face-value cells in rows of three from a list of beans. It can append an
 * EDIT marker bean for a custom value, and an ALL marker when the list is cut short.
 * setParValueList trims the list and rebuilds the views through generateLayout, and
 * setOnItemClickListener must come after it because it attaches handlers only to the views that
 * exist at that moment. Item views are kept in itemParValueViews at the same index as their beans
 * in data, which click handling, setCurrentPosition and setCurrentData all depend on.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrira.library.FuluLibrary;
import com.ralrira.library.UIUtils;
import com.ralrira.library.bean.FuluParValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：面值选择
 */
public class FuluParValueLayout extends LinearLayout {

    /**
     * Cells per row; the width formula in generateLayout divides by a literal 3, so the two must
     * agree.
     */
    private int ROW_NUMBER = 3 ; //每行最多3个
    /**
     * Marker beans, recognised by equals in getBeanType and by indexOf in click handling;
     * setCurrentData and an ALL click replace them with other instances.
     */
    private FuluParValueBean editParInfo = new FuluParValueBean(); //自定义面值
    private FuluParValueBean allParInfo = new FuluParValueBean(); //所有面值

    private boolean isSupportCustomParValue;
    private List<FuluParValueBean> data = new ArrayList<>();
    private List<FuluItemParValueView> itemParValueViews = new ArrayList<>();
    /**
     * -1 means no normal cell is tracked as selected.
     */
    private int currentPosition = -1;

    public FuluParValueLayout(Context context) {
        super(context);

        init();
    }

    public FuluParValueLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FuluParValueLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuluParValueLayout(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Every constructor calls this: 14dp side padding, 6dp top and bottom, white background, rows
     * stacked vertically.
     */
    private void init() {
        int hPading = UIUtils.dp2px(getContext(), 14);
        int vPading = UIUtils.dp2px(getContext(), 6);

        setPadding(hPading, vPading, hPading, vPading);

        setBackgroundColor(Color.WHITE);

        setOrientation(LinearLayout.VERTICAL);
    }

    private void generateLayout() {
        // Null data keeps the views that are already shown. Empty data clears them and leaves one
        // empty row.
        if (data == null) {
            return;
        }

        removeAllViews();

        itemParValueViews.clear();

        int size = data.size();

        // Always one more row than the number of full rows: 7 beans give 3 rows (3, 3, 1), 9 beans
        // give 4 with the last one empty, and 0 beans give one empty row.
        int lines = (size / ROW_NUMBER) + 1;

        Log.i("fulu_test", "lines: " + lines);

        // 64dp is the 28dp of side padding plus six 6dp cell margins across three cells. For
        // example, a 1080px screen at 3x density gives (1080 - 192) / 3 = 296px per cell.
        int width = (FuluLibrary.screenWidth - UIUtils.dp2px(getContext(), 64)) / 3;
        int pading = UIUtils.dp2px(getContext(), 6);

        for (int i = 0; i < lines; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());

            LinearLayout.LayoutParams plLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            linearLayout.setLayoutParams(plLayout);

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < ROW_NUMBER; j++) {
                int position = ROW_NUMBER * i + j;
                if (position < size) {
                    Log.i("fulu_test", "position: " + position);
                    FuluItemParValueView itemParValueView = new FuluItemParValueView(getContext());
                    // -2 is the WRAP_CONTENT height.
                    LinearLayout.LayoutParams pl = new LayoutParams(width, -2);
                    pl.setMargins(pading, pading, pading, pading);
                    itemParValueView.setLayoutParams(pl);

                    FuluParValueBean b = data.get(position);

                    itemParValueView.bindData(b, getBeanType(b));
                    linearLayout.addView(itemParValueView);
                    // Views are added in data order, so the view at index k shows data.get(k).
                    itemParValueViews.add(itemParValueView);
                }
            }

            addView(linearLayout);
        }
    }

    private TYPE getBeanType(FuluParValueBean bean) {
        if (editParInfo.equals(bean)) {
            return TYPE.EDIT;
        } else if (allParInfo.equals(bean)) {
            return TYPE.ALL;
        } else {
            return TYPE.NORMAL;
        }
    }

    public void setSupportCustomParValue(boolean supportCustomParValue) {
        isSupportCustomParValue = supportCustomParValue;
    }

    /**
     * The custom flag must be set before this call because it is read here. The list passed in is
     * modified in place, or becomes a subList view backed by it. With custom support, 5 beans
     * become 5 plus EDIT, and 12 beans become the first 7 plus EDIT plus ALL, nine cells. Without
     * it, 12 beans become the first 8 plus ALL.
     */
    public void setParValueList(List<FuluParValueBean> list) {
        this.data = list;

        int calCount = 9;

        if (isSupportCustomParValue) {
            calCount = 8;
        }

        if (data.size() <= calCount) {
            if (isSupportCustomParValue) {
                data.add(editParInfo);
            }
        } else if (data.size() > calCount) {
            if (isSupportCustomParValue) {
                data = data.subList(0, 7);
                data.add(editParInfo);
            } else {
                data = data.subList(0, 8);
            }
            data.add(allParInfo);
        }

        generateLayout();
    }

    /**
     * Binds only to the current item views, so it must be called after setParValueList; rebuilding
     * the layout discards these handlers. With a null listener every click does nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {

        for (int i = 0; i < itemParValueViews.size(); i++) {
            FuluItemParValueView itemParValueView = itemParValueViews.get(i);
            itemParValueView.setTag(i);
            itemParValueView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the cell index, which equals the bean's index in data.
                    int position = (int) view.getTag();

                    if (listener != null) {
                        // Looked up at click time because the markers can be replaced. indexOf
                        // gives -1 when a marker is absent, and no position matches -1.
                        int no1 = data.indexOf(editParInfo);
                        int no2 = data.indexOf(allParInfo);

                        TYPE type = TYPE.NORMAL;
                        if (position == no1) {
                            type = TYPE.EDIT;
                            listener.onClick(data.get(position), type);
                            // EDIT clears the tracked position but leaves the cells' selected
                            // state as it was.
                            currentPosition = -1;
                        } else if (position == no2){
                            type = TYPE.ALL;
                            // A fresh ALL bean replaces the old one before the callback, so the
                            // listener receives the new instance.
                            allParInfo = new FuluParValueBean();
                            data.set(position, allParInfo);
                            listener.onClick(data.get(position), type);
                            currentPosition = -1;
                        } else {
                            // Clicking the cell that is already selected does not call the
                            // listener again.
                            if (currentPosition != position) {
                                if (data.get(position).isNoSupply){
                                    type = TYPE.NO_SUPPLY;
                                }
                                listener.onClick(data.get(position), type);
                            }
                            setCurrentPosition(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns early when the position is already selected. Otherwise it clears every cell and
     * selects the one at position, which must be a valid index into itemParValueViews.
     */
    private void setCurrentPosition(int position) {

        if (currentPosition == position) {
            return;
        }
        currentPosition = position;
        Log.i("fulu_test", "position: " + position);
        for (FuluItemParValueView itemParValueView : itemParValueViews) {
            itemParValueView.setSelected(false);
        }
        itemParValueViews.get(position).setSelected(true);
    }

    /**
     * 根据传入的面值找到目标
     * 先去对应的，再去默认的
     */
    public void setCurrentData(FuluParValueBean bean) {

        // Each index is checked for an id match and then a name match, so the first index matching
        // either one wins; beans with an empty id or name never match on that field.
        if (data == null || data.isEmpty()) {
            return;
        }

        Log.i("fulu_props", "bean: " + bean);

        for (int i = 0; i < data.size(); i++) {
            FuluParValueBean b = data.get(i);
            if (!TextUtils.isEmpty(b.id) && (b.id.equals(bean.id))) {
                Log.i("fulu_props", "id == id : " + b.id.equals(bean.id));
                setCurrentPosition(i);
                return;
            } else if (!TextUtils.isEmpty(b.name) && (b.name.equals(bean.name))) {
                Log.i("fulu_props", "name == name : " + b.name.equals(bean.name));
                setCurrentPosition(i);
                return;
            }
        }

        // With no match, a bean with an id goes into the ALL slot and one without goes into the
        // EDIT slot. If that marker is absent from data, the selection is left as it is.
        if (!TextUtils.isEmpty(bean.id)) {
            if (!data.contains(allParInfo)) {
                return;
            }
            for (FuluItemParValueView itemParValueView : itemParValueViews) {
                itemParValueView.setSelected(false);
            }
            int position = data.indexOf(allParInfo);
            // The incoming bean becomes the new ALL marker, so later indexOf and getBeanType calls
            // find it in this slot.
            allParInfo = bean;
            data.set(position, allParInfo);

            itemParValueViews.get(position).bindData(allParInfo, TYPE.ALL);

            itemParValueViews.get(position).setSelected(true);
        } else {
            if (!data.contains(editParInfo)) {
                return;
            }
            for (FuluItemParValueView itemParValueView : itemParValueViews) {
                itemParValueView.setSelected(false);
            }
            int position = data.indexOf(editParInfo);
            // Likewise, the incoming bean becomes the new EDIT marker.
            editParInfo = bean;
            Log.i("fulu_props", "editParInfo.name: " + editParInfo.name);
            data.set(position, editParInfo);

            itemParValueViews.get(position).bindData(editParInfo, TYPE.EDIT);

            itemParValueViews.get(position).setSelected(true);
        }
    }

    public interface OnItemClickListener {
        void onClick(FuluParValueBean bean, TYPE type);
    }

    /**
     * Only the click handler produces NO_SUPPLY, for normal beans with isNoSupply set.
     */
    public enum TYPE {
        NORMAL, EDIT, ALL, NO_SUPPLY
    }
}
