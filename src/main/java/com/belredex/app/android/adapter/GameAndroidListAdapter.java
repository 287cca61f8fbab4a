/*
 * Lists ColumnAndroid entries in R.layout.item_game_list rows. Each row shows one of two layouts:
 * the entry whose Abbr equals "热门游戏" gets the rl_comm layout with an icon loaded by Universal
 * Image Loader, and every other entry gets the rl_hot layout with only a name. Above a row a group
 * header, keyed by getAlpha(Abbr), is shown when its key differs from the previous row's key, so
 * the list must be ordered with equal keys adjacent. getPositionForSection uses the same key to
 * find the first row of a group, and setColumnList swaps the list without notifying the view.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.ColumnAndroid;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class GameAndroidListAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * May become null through a constructor or setColumnList; getCount then reports zero rows, but
     * getView and getPositionForSection need a non-null list.
     */
    private ArrayList<ColumnAndroid> contactList = new ArrayList<ColumnAndroid>();
    private LayoutInflater inflater;

    DisplayImageOptions options;

    public GameAndroidListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // While an icon loads, when Img is empty and when loading fails, the order_list_default
        // drawable is shown. Loaded bitmaps are cached in memory and on disk. Both constructors
        // build the same options.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.order_list_default)
                .showImageForEmptyUri(R.drawable.order_list_default)
                .showImageOnFail(R.drawable.order_list_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public GameAndroidListAdapter(Context context, ArrayList<ColumnAndroid> contactList) {
        this.contactList = contactList;
        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.order_list_default)
                .showImageForEmptyUri(R.drawable.order_list_default)
                .showImageOnFail(R.drawable.order_list_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public int getCount() {
        return contactList == null ? 0 : contactList.size();
    }

    public void setColumnList(ArrayList<ColumnAndroid> contactList) {
        this.contactList = contactList;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Static so it holds no reference to the adapter; it caches the views of both row layouts.
     */
    static class ViewHolder {
        TextView alphaTextView;
        TextView gameNameTextView;
        TextView contactsPhoneTextView;
        TextView gameName_TextView;

        ImageView gameIcon;
        RelativeLayout rlComment;
        RelativeLayout rlHot;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root params are not taken from the list
            // view.
            convertView = inflater.inflate(R.layout.item_game_list, null);
            viewHolder = new ViewHolder();
            viewHolder.alphaTextView = (TextView) convertView.findViewById(R.id.alpha);
            viewHolder.gameNameTextView = (TextView) convertView.findViewById(R.id.game_name);
            viewHolder.gameName_TextView = (TextView) convertView.findViewById(R.id.game_name_);
            viewHolder.gameIcon = (ImageView) convertView.findViewById(R.id.game_icon);
            viewHolder.rlComment = (RelativeLayout) convertView.findViewById(R.id.rl_comm);
            viewHolder.rlHot = (RelativeLayout) convertView.findViewById(R.id.rl_hot);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ColumnAndroid column = contactList.get(position);

        // Drops everything from the first "(" on, e.g. "Game(Android)" becomes "Game" and "(beta)"
        // becomes an empty name. A null ColumnName throws NullPointerException.
        String name = column.ColumnName;

        if (name.contains("(")) {
            name = name.substring(0, name.indexOf("("));
        }

        // Both layouts' visibility is set on every bind, so a recycled row never shows both or
        // neither. Only this branch loads an icon.
        if ("热门游戏".equalsIgnoreCase(column.Abbr)) {
            viewHolder.rlHot.setVisibility(View.GONE);
            viewHolder.rlComment.setVisibility(View.VISIBLE);
            viewHolder.gameName_TextView.setText(name);
            ImageLoader.getInstance().displayImage(column.Img, viewHolder.gameIcon, options);
        }else {
            viewHolder.rlHot.setVisibility(View.VISIBLE);
            viewHolder.rlComment.setVisibility(View.GONE);
            viewHolder.gameNameTextView.setText(name);
        }

        String currentStr = getAlpha(contactList.get(position).Abbr);

        // Row 0 compares against " ", which getAlpha never returns, so the first row always gets a
        // header.
        String previewStr = (position - 1) >= 0 ? getAlpha(contactList.get(position - 1).Abbr) : " ";
        if (!previewStr.equals(currentStr)) {
            viewHolder.alphaTextView.setVisibility(View.VISIBLE);
            viewHolder.alphaTextView.setText(currentStr);
            // The "热门游戏" header uses #fdc531 text and other headers use #b1b1b1. The name is set
            // again on the same TextView chosen above.
            if (currentStr.equals("热门游戏")) {
                viewHolder.alphaTextView.setTextColor(Color.parseColor("#fdc531"));
                viewHolder.gameName_TextView.setText(name);
            } else {
                viewHolder.alphaTextView.setTextColor(Color.parseColor("#b1b1b1"));
                viewHolder.gameNameTextView.setText(name);
            }
        } else {
            // Hiding the header also clears a header left visible on a recycled view.
            viewHolder.alphaTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the group key: null or blank gives "#", a leading ASCII letter gives it upper-cased,
     * a leading "热" gives "热门游戏", and anything else gives "#". So Abbr "abc" gives "A", Abbr
     * "热门游戏" maps to itself, and "3d" gives "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else if ("热".equals(String.valueOf(c))) {
            return "热门游戏";
        } else {
            return "#";
        }


    }

    public Object[] getSections() {
        return null;
    }

    /**
     * Compares the section as a character code with the first char of each key, e.g. 65 ('A')
     * finds the first row keyed "A". Returns -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < contactList.size(); i++) {
            char l = getAlpha(contactList.get(i).Abbr).charAt(0);
            if (l == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return 0;
    }
}
