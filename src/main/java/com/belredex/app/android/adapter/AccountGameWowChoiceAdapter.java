/*
 * Backs an Android list view with CommonGame entries, each row showing the entry's otherMsg text
 * and a delete icon, with rows reused through a ViewHolder stored in the row's tag. When a row's
 * delete icon is tapped, the owning ChongZhiGameFragment2's deleteWowAccount is called first, then
 * the entry is removed from the list this adapter holds and the view is refreshed. That list is
 * edited in place, so the caller's list changes as well.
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
import com.belredex.app.android.domain.CommonGame;
import com.belredex.app.android.ui.fragment.BaseFragment;
import com.belredex.app.android.ui.fragment.ChongZhiGameFragment2;

import java.util.ArrayList;

public class AccountGameWowChoiceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ChongZhiGameFragment2 fragment;
	private ArrayList<CommonGame> gameList = new ArrayList<CommonGame>();

	/**
	 * Casts the given fragment to ChongZhiGameFragment2, so any other fragment type throws here.
	 */
	public AccountGameWowChoiceAdapter(BaseFragment context, ArrayList<CommonGame> gameList) {
		this.gameList = gameList;
		fragment = (ChongZhiGameFragment2) context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Keeps the empty initial list until setDBQuickGameList is called.
	 */
	public AccountGameWowChoiceAdapter(ChongZhiGameFragment2 context) {
		fragment = context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return gameList == null ? 0 : gameList.size();
	}

	/**
	 * Replaces the reference only; notifyDataSetChanged must follow for rows to update.
	 */
	public void setDBQuickGameList(ArrayList<CommonGame> gameList) {
		this.gameList = gameList;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CommonGame at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account, null);
			viewHolder = new ViewHolder();
			viewHolder.account = (TextView) convertView.findViewById(R.id.account);
			viewHolder.delButton = (ImageView) convertView.findViewById(R.id.del_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommonGame common = gameList.get(position);
		if (common != null) {
			// A null entry keeps the text left over from the recycled row.
			viewHolder.account.setText(common.otherMsg);
		}

		final int index = position;
		// Re-tagged on each bind, so a recycled icon reports the row it now shows.
		viewHolder.delButton.setTag(position);
		viewHolder.delButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() == null)
					return;
				int p = (Integer) v.getTag();
				final CommonGame dBAccount = gameList.get(p);
				// the flag tells the fragment whether this is the last account
				if (gameList.size() == 1) {
					fragment.deleteWowAccount(dBAccount, true);
				} else {
					fragment.deleteWowAccount(dBAccount, false);
				}

				// Removed only after the fragment call, so the size check above still counts this
				// entry.
				gameList.remove(index);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	// //-------------------viewholder类...start---------------------
	class ViewHolder {
		TextView account;
		ImageView delButton;
	}
	// //-------------------viewholder类...end---------------------

}
