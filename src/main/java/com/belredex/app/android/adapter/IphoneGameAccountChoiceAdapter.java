/*
 * Lists saved game accounts, each row with a delete button. The fragment passed to either
 * constructor must be a PhoneGameIphoneFragment, since it is cast at once, and its activity
 * supplies the context for inflating rows. A delete click passes the account to the fragment,
 * flagging whether it was the last one, then removes an entry from the held list and refreshes the
 * rows.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.CommonGameMob;
import com.belredex.app.android.ui.fragment.BaseFragment;
import com.belredex.app.android.ui.fragment.PhoneGameIphoneFragment;

import java.util.ArrayList;

public class IphoneGameAccountChoiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<CommonGameMob> gameList = new ArrayList<CommonGameMob>();
    private Context context;
    private PhoneGameIphoneFragment fragment;


    /**
     * Keeps the passed list by reference, so removals made here also change the caller's list.
     */
    public IphoneGameAccountChoiceAdapter(BaseFragment fragment, ArrayList<CommonGameMob> lists) {
        this.gameList = lists;
        this.fragment = (PhoneGameIphoneFragment) fragment;
        this.context = fragment.getActivity();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Leaves the default empty list until setDBQuickGameList supplies one.
     */
    public IphoneGameAccountChoiceAdapter(BaseFragment fragment) {
        this.fragment = (PhoneGameIphoneFragment) fragment;
        this.context = fragment.getActivity();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return null == gameList ? 0 : gameList.size();
    }

    /**
     * Replaces the list without refreshing; call notifyDataSetChanged afterwards if rows are
     * already shown.
     */
    public void setDBQuickGameList(ArrayList<CommonGameMob> gameList) {
        this.gameList = gameList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_account, null);
            viewHolder = new ViewHolder();
            viewHolder.account = (TextView) convertView.findViewById(R.id.account);
            viewHolder.delButton = (ImageView) convertView.findViewById(R.id.del_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommonGameMob common = gameList.get(position);
        // A null entry leaves the recycled row's previous account text in place.
        if (common != null) {
            viewHolder.account.setText(common.account);
        }

        // The row's index is stored on the button and read back in the click handler to pick the
        // account handed to the fragment.
        viewHolder.delButton.setTag(position);
        viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    int p = (Integer) v.getTag();
                    CommonGameMob dBAccount = gameList.get(p);
                    // The second argument tells the fragment whether this is the only account
                    // left: true when the list holds exactly one entry before removal.
                    if (gameList.size() == 1) {
                        fragment.deleteAccount(dBAccount, true);
                    } else {
                        fragment.deleteAccount(dBAccount, false);
                    }
                    gameList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView account;
        ImageView delButton;
    }

}
