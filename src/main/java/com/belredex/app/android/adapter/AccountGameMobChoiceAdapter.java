/*
 * Shows saved CommonGameMob accounts for ChongZhiGameMobFragment, one item_account row each with a
 * delete button. A click reads the row position from the button tag and passes that account to
 * fragment.deleteAccount, with true when it is the only one. It then removes the account and
 * notifies the list. setDBQuickGameList replaces the backing list but leaves refreshing to the
 * caller.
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
import com.belredex.app.android.ui.fragment.ChongZhiGameMobFragment;

import java.util.ArrayList;

public class AccountGameMobChoiceAdapter extends BaseAdapter {

	private ArrayList<CommonGameMob> gameList = new ArrayList<CommonGameMob>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Constructors cast the given BaseFragment to this type, so a different fragment class fails
	 * there with ClassCastException.
	 */
	private ChongZhiGameMobFragment fragment;

	public AccountGameMobChoiceAdapter(BaseFragment context) {
		fragment = (ChongZhiGameMobFragment) context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	public AccountGameMobChoiceAdapter(BaseFragment context, ArrayList<CommonGameMob> list) {
		gameList = list;
		fragment = (ChongZhiGameMobFragment) context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return (gameList == null) ? 0 : gameList.size();
	}
	
	public void setDBQuickGameList(ArrayList<CommonGameMob>list) {
		gameList=list;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the index, not the CommonGameMob.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates once per new row and caches the views in a ViewHolder tag; recycled rows skip
		// this.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account, null);
			holder = new ViewHolder();
			holder.account = (TextView) convertView.findViewById(R.id.account);
			holder.delButton = (ImageView) convertView.findViewById(R.id.del_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		CommonGameMob common = gameList.get(position);
		if ( common != null ) {
			holder.account.setText(common.account);
		}
		
		final int index = position;
		// Tagging the button with its position lets the click handler look up the account.
		holder.delButton.setTag(position);
		holder.delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (v.getTag() != null) {
					int position = (Integer)v.getTag();
					CommonGameMob dBAccount = gameList.get(position);
					
					// With one account left the flag is true, signalling the list will be empty
					// after removal.
					if (gameList.size() == 1) {
						fragment.deleteAccount(dBAccount, true);
					} else {
						fragment.deleteAccount(dBAccount, false);
					}
					
					gameList.remove(index);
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
