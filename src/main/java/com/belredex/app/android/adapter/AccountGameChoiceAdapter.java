/*
 * Backs a ListView with CommonGame entries, each shown in an item_account row by its account
 * field. On delete, the click handler looks up the entry by the position in the button's tag. It
 * calls deleteAccount with true only when that is the last entry, drops it from the list and
 * redraws. setDBQuickGameList swaps the list without a refresh.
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

import java.util.ArrayList;

/**
 * Lists saved game accounts. Each row's delete button reports to the owning fragment.
 */
public class AccountGameChoiceAdapter extends BaseAdapter {

	/**
	 * Starts empty for the one-argument constructor; the two-argument constructor and
	 * setDBQuickGameList replace it, and getCount treats null as empty.
	 */
	private ArrayList<CommonGame> gameList = new ArrayList<CommonGame>();
	private LayoutInflater inflater;
	private Context context;
	private BaseFragment fragment;

	public AccountGameChoiceAdapter(BaseFragment context) {
		fragment = context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	public AccountGameChoiceAdapter(BaseFragment context, ArrayList<CommonGame> list) {
		gameList = list;
		fragment = context;
		this.context = context.getActivity();
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return (gameList == null) ? 0 : gameList.size();
	}
	
	public void setDBQuickGameList(ArrayList<CommonGame>list) {
		gameList=list;
	}
	
	@Override
	public Object getItem(int position) {
		// Yields the position rather than the CommonGame.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses the ViewHolder stored in a recycled row's tag, so findViewById runs once per
		// inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account, null);
			holder = new ViewHolder();
			holder.account = (TextView) convertView.findViewById(R.id.account);
			holder.delButton = (ImageView) convertView.findViewById(R.id.del_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		CommonGame common = gameList.get(position);
		if ( common != null ) {
			holder.account.setText(common.account);
		}
		
		final int index = position;
		// The row's position travels in the button tag to the click handler.
		holder.delButton.setTag(position);
		holder.delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (v.getTag() != null) {
					int position = (Integer)v.getTag();
					CommonGame dBAccount = gameList.get(position);
					
					if (gameList.size() == 1) {
						fragment.deleteAccount(dBAccount, true);
					} else {
						fragment.deleteAccount(dBAccount, false);
					}
					// The local list shrinks only after the fragment has been told, then
					// notifyDataSetChanged redraws it.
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
