/*
 * Shows contacts as name and phone rows, with a group header above the first contact of each
 * group, where the group key is getAlpha applied to the contact's sortKey. getView compares each
 * row's key with the previous row's key, so headers are correct only when the list is ordered so
 * that equal keys are adjacent. getPositionForSection uses the same key function to find the first
 * row of a group. setContactList only swaps the list reference and does not notify the list view.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.Contact;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 通讯录adapter
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Public and may be null; getCount treats null as an empty list.
     */
    public ArrayList<Contact> contactList = new ArrayList<Contact>();
    private LayoutInflater inflater;

    public ContactAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public ContactAdapter(Context context, ArrayList<Contact> contactList) {
        this.contactList = contactList;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return contactList == null ? 0 : contactList.size();
    }

    public void setContactList(ArrayList<Contact> contactList) {
        this.contactList = contactList;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout params of item_contact are not applied
            // from a parent.
            convertView = inflater.inflate(R.layout.item_contact, null);
            viewHolder = new ViewHolder();
            viewHolder.alphaTextView = (TextView) convertView.findViewById(R.id.alpha);
            viewHolder.contactsNameTextView = (TextView) convertView.findViewById(R.id.contacts_name);
            viewHolder.contactsPhoneTextView = (TextView) convertView.findViewById(R.id.contacts_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.contactsNameTextView.setText(contactList.get(position).displayName);
        viewHolder.contactsPhoneTextView.setText(contactList.get(position).phoneNum);
        // For sortKeys "adam", "Alice", "bob" the keys are "A", "A", "B", so headers appear above
        // rows 0 and 2 only.
        String currentStr = getAlpha(contactList.get(position).sortKey);

        // Row 0 compares against " ", which getAlpha never returns, so the first row always shows
        // a header.
        String previewStr = (position - 1) >= 0 ? getAlpha(contactList.get(position - 1).sortKey) : " ";
        if (!previewStr.equals(currentStr)) {
            viewHolder.alphaTextView.setVisibility(View.VISIBLE);
            viewHolder.alphaTextView.setText(currentStr);
            if (currentStr.equals("最近充值")) {
                viewHolder.alphaTextView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            } else {
                viewHolder.alphaTextView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }


        } else {
            // Hiding the header on non-first rows also clears a header left visible on a recycled
            // view.
            viewHolder.alphaTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView alphaTextView;
        TextView contactsNameTextView;
        TextView contactsPhoneTextView;
    }

    /**
     * Maps a sort key to its group: null or blank gives "#", a leading ASCII letter gives that
     * letter upper-cased, a leading "最" gives "最近充值", and anything else gives "#". For example "
     * zoe" gives "Z" and "3abc" gives "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // Matches a single ASCII letter only, so accented or non-Latin letters fall into "#".
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else if ("最".equals(String.valueOf(c))) {
            return "最近充值";
        } else {
            return "#";
        }
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * Section is compared as a character code with the first char of each row's key, e.g. section
     * 66 ('B') returns the first row keyed "B"; "最近充值" rows match on '最'. Returns -1 when no row
     * has that key.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char l = getAlpha(contactList.get(i).sortKey).charAt(0);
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
