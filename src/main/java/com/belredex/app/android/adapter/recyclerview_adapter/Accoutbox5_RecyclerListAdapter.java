/*
 * Shows saved accounts in a RecyclerView whose rows can be reordered by dragging a handle and
 * removed through a confirm dialog that calls the server. Binding fills each row from its account.
 * For accounts whose accountBoxId is "1", binding also starts an asynchronous profile lookup that
 * may later replace the avatar and subtitle. The adapter works on the list object it was given:
 * moves and deletes change it in place, and a successful server delete posts an event carrying
 * that same list and the removed index.
 */
package com.belredex.app.android.adapter.recyclerview_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.event.EventBus_Accountbox5_DeleteAccount;
import com.belredex.app.android.helper.ItemTouchHelperAdapter;
import com.belredex.app.android.helper.ItemTouchHelperViewHolder;
import com.belredex.app.android.helper.OnStartDragListener;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.ui.SuperActivity;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class Accoutbox5_RecyclerListAdapter extends RecyclerView.Adapter<Accoutbox5_RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
	
	Context context;
	List<AccountBox5_KsxcAccount> list;
	private final OnStartDragListener mDragStartListener;
	/**
	 * Rounded-corner options with a 4 dp radius and a default placeholder, used both at bind time
	 * and by the asynchronous avatar refresh.
	 */
	DisplayImageOptions options;
	
	public Accoutbox5_RecyclerListAdapter(Context context,OnStartDragListener dragListener,List<AccountBox5_KsxcAccount> list) {
		mDragStartListener = dragListener;
		this.list = list;
		options = Util.getRoundOptions(Util.dip2px(context, 4), R.drawable.ico_accountbox_default_fang, true);
		this.context = context;
	}
	
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accountbox5_item_account, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, final int position) {
		final AccountBox5_KsxcAccount account = list.get(position);
		ImageLoader.getInstance().displayImage(account.selectUserImage, holder.iv_head,options);
		// equals is called on accountBoxId, so it must be non-null for every account in the list.
		if(account.accountBoxId.equals("1")){
			getQQInfo(holder, account);
		}
		
		holder.tv_account.setText(account.chargeAccount);
		// The subtitle is serviceName alone, or serviceName/remarkName when a remark exists.
		// getQQInfo may overwrite it once its reply arrives.
		if(TextUtils.isEmpty(account.remarkName)){
			holder.tv_supplier.setText(account.serviceName);
		}else{
			holder.tv_supplier.setText(account.serviceName+"/"+account.remarkName);
		}
	
		// Start a drag whenever the handle view is touched
		holder.handle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN starts the drag. Returning false leaves the event to any other
				// handlers.
				if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
					mDragStartListener.onStartDrag(holder);
				}
				return false;
			}
		});
		
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommDialogManager.showCommDialog(context, "删除账号", "确定", "取消", "确定删除该账号？", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The position is read at click time, not taken from the bind-time
						// position, because rows may have moved or been removed since binding.
						// NO_POSITION means the row is no longer in the adapter.
						int current = holder.getAdapterPosition();
						if (current != RecyclerView.NO_POSITION) {
							deleteAccount(current);
						}
					}
				});
			}
		});
		
	}
	
	/**
	 * context must be a SuperActivity for the progress indicator. The indicator is hidden again in
	 * both the success and failure callbacks.
	 */
	private void deleteAccount(final int position){
		((SuperActivity)context).showHuluwaProgress("");
		AccountBoxManager.deleteAccountToBox(list.get(position).id, new AsyncTaskCommManager.CallBack() {
			
			@Override
			public void onSuccess(String result) {
				CommToast.getInstance().showToast(context, "删除成功");
				// Removes the index captured when the delete started, then redraws every row.
				list.remove(position);
				Accoutbox5_RecyclerListAdapter.this.notifyDataSetChanged();
				EventBus_Accountbox5_DeleteAccount event = new EventBus_Accountbox5_DeleteAccount();
				event.position = position;
				// The event carries this same list object, already without the removed entry.
				event.list = list;
				EventBus.getDefault().post(event);
				((SuperActivity)context).hideHuluwaProgress();
			}
			
			@Override
			public void onFailure() {
				CommToast.getInstance().showToast(context, "删除失败");
				((SuperActivity)context).hideHuluwaProgress();
			}
		});
	}

	@Override
	public void onItemDismiss(int position) {
		// Changes the list only locally; unlike deleteAccount, it makes no server call.
		list.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// Swapping the list entries keeps the data order in step with the displayed order.
		// Returning true accepts the move.
		Collections.swap(list, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	
	public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
		public final ImageView iv_head;
		public final TextView tv_account;
		public final TextView tv_supplier; 
		public final LinearLayout handle;
		public final ImageView iv_delete;
		
		public ItemViewHolder(View itemView) {
			super(itemView);
			iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
			iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
			tv_account = (TextView) itemView.findViewById(R.id.tv_account);
			tv_supplier = (TextView) itemView.findViewById(R.id.tv_supplier);
			handle = (LinearLayout) itemView.findViewById(R.id.ll_handle);
		}

		@Override
		public void onItemSelected() {
			// Both the selected and cleared states set a transparent background, so a dragged row
			// looks the same as the others.
			itemView.setBackgroundColor(Color.TRANSPARENT);
		}

		@Override
		public void onItemClear() {
			itemView.setBackgroundColor(Color.TRANSPARENT);
		}
		
	}
	
	/**
	 * The reply is Base64 text of JSON. The row is updated only if the text is non-empty, parses
	 * to a non-null object, has code "10000" and includes data.
	 */
	public void getQQInfo(final ItemViewHolder holder,final AccountBox5_KsxcAccount box5_KsxcAccount) {
		GoodShelfManager.getQQInfo(context, box5_KsxcAccount.chargeAccount, new GoodShelfManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				if (TextUtils.isEmpty(result)) {
					return;
				}
				// The decoded bytes are turned into a string using the platform default charset.
				String str = new String( Base64.decode(result));
				Gson gson = new Gson();
				QQInfoResponse qqInfoResponse = gson.fromJson(str, QQInfoResponse.class);
				if(qqInfoResponse == null){
					return;
				}
				if (!("10000").equals(qqInfoResponse.code)) {
					return;
				}else{
					if(qqInfoResponse.data == null){
						return;
					}
					int current = holder.getAdapterPosition();
					// By the time the reply arrives, the holder may have been recycled for another
					// account. Views are touched only if the holder still shows this exact account
					// object, while the account's fields are updated either way.
					boolean bound = current != RecyclerView.NO_POSITION && current < list.size() && list.get(current) == box5_KsxcAccount;
					// The avatar is replaced only when userQQIcon is "1".
					if(("1").equals(box5_KsxcAccount.userQQIcon)){
						box5_KsxcAccount.selectUserImage = qqInfoResponse.data.avatar;
						if(bound){
							ImageLoader.getInstance().displayImage(box5_KsxcAccount.selectUserImage, holder.iv_head,options);
						}
					}
					// A remark takes priority. The nickname is stored and shown only when
					// remarkName is empty, and if the nickname is also empty the subtitle falls
					// back to serviceName alone.
					if(TextUtils.isEmpty(box5_KsxcAccount.remarkName)){
						box5_KsxcAccount.qqNikeName = qqInfoResponse.data.nickName;
						if(bound && !TextUtils.isEmpty(box5_KsxcAccount.qqNikeName)){
							holder.tv_supplier.setText(box5_KsxcAccount.serviceName+"/"+box5_KsxcAccount.qqNikeName);
						}else if(bound){
							holder.tv_supplier.setText(box5_KsxcAccount.serviceName);
						}
					}else if(bound){
						holder.tv_supplier.setText(box5_KsxcAccount.serviceName+"/"+box5_KsxcAccount.remarkName);
					}
				}
			}

			@Override
			public void onFailure() {
				
			}
		});
		
	}
}
