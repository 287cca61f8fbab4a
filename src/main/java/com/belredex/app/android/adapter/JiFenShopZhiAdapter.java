/*
 * Binds a list of points-shop goods to list rows, each showing name, points cost and image, plus
 * either a countdown or an exchange button depending on remaining stock and refresh time. Tapping
 * the button of an on-sale item shows a wait tip, opens the login screen when no TBUid is stored,
 * or opens a bottom popup asking for a recharge number. Confirming runs AddOrderTask, which calls
 * FuluApi.addOder off the main thread and then opens the result screen, shows a toast or forces a
 * new login, depending on the status. On a forced logout the JPush alias is cleared through
 * mHandler, which re-posts the request a minute later whenever the callback reports code 6002.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenShop;
import com.belredex.app.android.response.AddOrderResponse;
import com.belredex.app.android.ui.JiFenResultActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.fragment.HomeFreeFragment;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JiFenShopZhiAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	protected PopupWindow mSureZhiPopupWindow;
	/**
	 * Starts as an empty list, but setOrderList and the second constructor may replace it with
	 * null, which getCount reports as zero rows.
	 */
	private ArrayList<JiFenShop> orders = new ArrayList<JiFenShop>();
	private DisplayImageOptions options;
	private BaseActivity context;
	private View sureZhiMenuView;
	private TextView textView1;
	private TextView textView2;
	private EditText accountEditText;
		/**
		 * Filled from the last item whose confirmation popup was built; TD_jifen_num keeps its
		 * previous value when RewardPoints is not an integer.
		 */
		private String TD_jifen_name = "";
		private int TD_jifen_num = 0 ;
		/**
		 * The Message.what value that mHandler treats as a request to set the JPush alias.
		 */
		private static final int MSG_SET_ALIAS = 1001;
	
	public JiFenShopZhiAdapter(BaseActivity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = Util.getOptions(R.drawable.order_list_default);
	}
	public JiFenShopZhiAdapter(BaseActivity context , ArrayList<JiFenShop> orders) {
		this.orders = orders;
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = Util.getOptions(R.drawable.order_list_default);
	}

	@Override
	public int getCount() {
		return orders==null? 0 : orders.size();
	}
	
	/**
	 * Only swaps the reference; the list does not redraw until notifyDataSetChanged is called.
	 */
	public void setOrderList(ArrayList<JiFenShop> orders){
		this.orders = orders;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_jifen_shop_zhi, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.name_zhi_tv);
			viewHolder.jiFenTextView = (TextView) convertView.findViewById(R.id.jifen_zhi_tv);
			viewHolder.iconImg = (ImageView) convertView.findViewById(R.id.icon_zhi_img);
			viewHolder.button = (TextView) convertView.findViewById(R.id.button_zhi_tv);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count_zhi_tv);
			viewHolder.lineLL = (LinearLayout) convertView.findViewById(R.id.zhi_line_zhi_ll);
			viewHolder.gapLL = (LinearLayout) convertView.findViewById(R.id.frag_free_gap_zhi_ll);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final JiFenShop order = orders.get(position);
		if(order!=null){
			// The last row hides its divider line and shows the gap layout instead, and every
			// other row does the reverse, so recycled views must reset both each time.
			if(position == orders.size()-1){
				viewHolder.lineLL.setVisibility(View.GONE);
				viewHolder.gapLL.setVisibility(View.VISIBLE);
			}else{
				viewHolder.lineLL.setVisibility(View.VISIBLE);
				viewHolder.gapLL.setVisibility(View.GONE);
			}
			viewHolder.nameTextView.setText(order.GoodName);
			viewHolder.jiFenTextView.setText(order.RewardPoints);
			// Writes "0" back into the model, so the click handler's sold-out test, which has no
			// empty-string check, still treats a blank count as sold out.
			if(TextUtils.isEmpty(order.RestCount)){
				order.RestCount = "0";
			}
			final  int  refreshState = order.RefreshFunc;
			// Divided by 1000 so that getTimeCountStr receives whole seconds.
			long   leftTime = order.RestTime/1000;
			String countStr = order.RestCount;

			// The stock count and countdown logic apply only when RefreshFunc is 0; for any other
			// value the count line is hidden and the button keeps whatever text and background it
			// had before.
			if( refreshState==0){
				viewHolder.count.setVisibility(View.VISIBLE);
				// Sold out means blank, "0" or any text containing "-". Sold out with time left
				// shows a countdown on the unusable-style button, and the count line shows
				// PeriodCount instead of RestCount.
				if((countStr==null||"".equals(countStr)||"0".equals(countStr) || countStr.contains("-")) && leftTime>0){
					StringBuilder timeStr = getTimeCountStr(leftTime);
					viewHolder.button.setText(""+timeStr.toString());
					viewHolder.button.setBackgroundResource(R.drawable.free_button_unuse);
					viewHolder.count.setText(Html.fromHtml("剩余数量："+"<font color='#cd271d'>"+ order.PeriodCount+"</font>"));
				}else{
					viewHolder.button.setText("兑换");
					viewHolder.button.setBackgroundResource(R.drawable.free_button);
					// Sold out with no time left still shows the active exchange button but hides
					// the count line.
					if((countStr==null||"".equals(countStr)||"0".equals(countStr) || countStr.contains("-"))){
						viewHolder.count.setVisibility(View.GONE);
					}else{
						viewHolder.count.setText(Html.fromHtml("剩余数量："+"<font color='#cd271d'>"+ countStr+"</font>"));
					}
					
				}

			}else{
				viewHolder.count.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(order.ImgAddr, viewHolder.iconImg, options);
			
			if("0".equalsIgnoreCase(order.SaleStatus)){
				// The row position is stored on the button so the listener reads the current row
				// when clicked, and the tag is reset on every bind of a recycled view.
				viewHolder.button.setTag(position);
				viewHolder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int p = (Integer)v.getTag();
						// Repeats the sold-out test from the display code but reads RestTime
						// directly rather than the seconds value.
						if(orders.get(p).RefreshFunc==0&&(orders.get(p).RestCount ==null ||"0".equals(orders.get(p).RestCount) || orders.get(p).RestCount.contains("-")) && orders.get(p).RestTime>0){
							Util.ShowTips("请耐心等待商品刷新^-^");
						}else{
							// An empty stored TBUid is taken as not logged in.
							String TBUid = FuluSharePreference.getTBUid();
							if(!TextUtils.isEmpty(TBUid)){
								
								final JiFenShop trade = orders.get(p);
								// Builds a fresh popup for this item on every click and replaces
								// the previous mSureZhiPopupWindow.
								initSureZhiPopuWindow(trade);
								mSureZhiPopupWindow.showAtLocation(v,Gravity.BOTTOM,0,0);	
							}else{
								context.startActivity(new Intent(context, LoginActivity.class));
							}
							
						}
					}
				});
			}else{
				// Cleared so a recycled row does not keep the listener of an earlier on-sale item.
				viewHolder.button.setOnClickListener(null);
			}
		}
		return convertView;
	}
	
	/**
	 * Turns a count of seconds into HH:MM:SS with two-digit fields. For example, 3725 gives 3725 /
	 * 3600 = 1 hour, 125 / 60 = 2 minutes and 5 seconds, so "01:02:05". Hours are taken modulo one
	 * day, and zero or negative input returns an empty builder.
	 */
	private StringBuilder getTimeCountStr(long leftTime) {
		long mDay = 0;
		long mHour = 0;
		long mMin = 0;
		long mSecond= 0;
		StringBuilder timeStr = new StringBuilder();
		DecimalFormat df = new DecimalFormat("00");
		if(leftTime>0){
			mHour = leftTime%(24*60*60)/(60*60);
			mMin = leftTime%(24*60*60)%(60*60)/60; 
			mSecond = leftTime%(24*60*60)%(60*60)%60;
			if(mDay>0){
				timeStr.append(df.format(mDay)).append(":").append(df.format(mHour)).append(":").append(df.format(mMin)).append(":").append(df.format(mSecond));
			}else{
				timeStr.append(df.format(mHour)).append(":").append(df.format(mMin)).append(":").append(df.format(mSecond));
			}
		}
		return timeStr;
	}
	
	/**
	 * Places an order for one item. onPreExecute shows the progress indicator, doInBackground
	 * calls the API, and onPostExecute hides it and acts on the response.
	 */
	public class AddOrderTask extends AsyncTask<String, Integer, AddOrderResponse>{
			
		private long mAddOrderStartTime = System.currentTimeMillis();

		@Override
		protected void onPostExecute(AddOrderResponse response) {
			super.onPostExecute(response);
			if(this!=null&&context!=null){
				context.hideProgress();
			}
				
				if(response != null){
					// Status "0" opens the success result screen with the returned OrderID. Status
					// "93" logs the user out, clears the push alias and opens login. Any other
					// status shows the server message, or the fail screen when there is none.
					if("0".equals(response.status)){
						Intent intent=new Intent(context,JiFenResultActivity.class);
						intent.putExtra("result", "success");
						intent.putExtra("orderId", response.OrderID);
						context.startActivity(intent);
					} else if("93".equals(response.status)){
						
						LoginUtil.resetLogin();
						setAlias("");
						HomeFreeFragment.newInstance().isShowJifenView();
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
						Intent intent=new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}else{
						if(!TextUtils.isEmpty(response.msg)){
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), response.msg);
							
						}else{
							
							Intent intent=new Intent(context,JiFenResultActivity.class);
							intent.putExtra("result", "fail");
							context.startActivity(intent);
						}
					}
				} else {
					Intent intent=new Intent(context,JiFenResultActivity.class);
					intent.putExtra("result", "fail");
					context.startActivity(intent);
				}
			
		}
		@Override
		protected AddOrderResponse doInBackground(String... params) {
			// Expects the goods ID first and the account second, matching the execute call in the
			// confirm button listener.
			String goodsId = String.valueOf(params[0]);
			String account = String.valueOf(params[1]);
			return FuluApi.addOder(context, goodsId, account);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(this!=null&&context!=null){
				context.showProgress();
			}
		}

	}

	/**
	 * Inflates the confirmation popup for one item, fills in its name and points cost, and wires
	 * its three touch targets. The confirm listener captures jiFenShop, so each popup orders the
	 * item it was built for.
	 */
	private void initSureZhiPopuWindow(final JiFenShop jiFenShop) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sureZhiMenuView = inflater.inflate(R.layout.popup_zhi_sure_menu, null);
		
		mSureZhiPopupWindow = new PopupWindow(sureZhiMenuView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);	

		mSureZhiPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSureZhiPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mSureZhiPopupWindow.setOutsideTouchable(true);
		mSureZhiPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mSureZhiPopupWindow.setTouchable(true);
		// Focusable lets the account EditText take keyboard input, and the ADJUST_RESIZE mode set
		// above lets the popup resize when the keyboard appears.
		mSureZhiPopupWindow.setFocusable(true);
		mSureZhiPopupWindow.update();
		
		textView1 = (TextView) sureZhiMenuView.findViewById(R.id.text1);
		textView2 = (TextView) sureZhiMenuView.findViewById(R.id.text2);
		textView1.setText(jiFenShop.GoodName);
		textView2.setText(Html.fromHtml("<font color='#cd271d'>"+"-"+ jiFenShop.RewardPoints +"</font>积分"));
		// A non-numeric RewardPoints throws here and is ignored, so TD_jifen_num keeps its old
		// value while TD_jifen_name has already been updated.
		try{
			TD_jifen_name = jiFenShop.GoodName;
			TD_jifen_num = Integer.parseInt(jiFenShop.RewardPoints);
		}catch(Exception e){
			
		}
		
		accountEditText = (EditText)sureZhiMenuView.findViewById(R.id.account_edittext);
		// 监听确认、取消按钮
		RelativeLayout menuLayout = (RelativeLayout)sureZhiMenuView.findViewById(R.id.menu_layout);
		ImageView menuSureButton = (ImageView)sureZhiMenuView.findViewById(R.id.menu_sure);
		ImageView menuCancelButton = (ImageView)sureZhiMenuView.findViewById(R.id.menu_cancel);

		
		
		// Touching the popup's outer layout dismisses it, as the cancel button does.
		menuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSureZhiPopupWindow != null && mSureZhiPopupWindow.isShowing()) {
					mSureZhiPopupWindow.dismiss();
				}
			}
		});
		
		menuSureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSureZhiPopupWindow!=null){
					// The popup closes before the account is checked, so an empty entry only shows
					// a toast, and the user must tap the row button again.
					mSureZhiPopupWindow.dismiss();
					String accountString = accountEditText.getText().toString();
					if(TextUtils.isEmpty(accountString)){
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "请输入充值号码");
					}else{
						AddOrderTask task = new AddOrderTask();
						task.execute(jiFenShop.GoodsID,accountString);
					}
					
				}
			}
		});
		
		menuCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSureZhiPopupWindow != null && mSureZhiPopupWindow.isShowing()) {
					mSureZhiPopupWindow.dismiss();
				}
			}
		});
	}
	
	class ViewHolder{
		TextView nameTextView;
		TextView jiFenTextView;
		ImageView iconImg;
		TextView button;
		TextView count;
		LinearLayout gapLL;
		LinearLayout lineLL;;
	}
	
	
	/**
	 * Any result code other than 6002 ends the attempt. On 6002 the same alias is re-posted, so
	 * retries continue each minute for as long as that code comes back.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
	    @Override
	    public void gotResult(int code, String alias, Set<String> tags) {
	        switch (code) {
	        case 6002:
	            // retry setting the alias after one minute
	            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
	            break;
	        }
	    }
	};
	
	/**
	 * Aliases that fail the pattern check are dropped without a message. The empty alias sent on
	 * logout passes, because the pattern allows zero characters.
	 */
	private void setAlias(String alias) {
		  if (isValidTagAndAlias(alias)) {
		        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		    }
	}
	
    public static boolean isValidTagAndAlias(String s) {
        // Accepts only CJK characters in the range U+4E00 to U+9FA5, digits, ASCII letters,
        // underscore and hyphen, in any quantity including none.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }
	
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the adapter. JPush is called with null tags and the alias from msg.obj.
	 */
	private final Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	        case MSG_SET_ALIAS:
	          
	            Log.i("JPush", "25："+(String) msg.obj);;
	            JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
	            break;
	        
	        }
	    }
	};

}
