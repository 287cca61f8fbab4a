/*
 * Shows a list of point-exchange goods loaded in the background, and routes taps to a confirmation
 * screen, to order history or to a login prompt. onActivityCreated binds the views and starts
 * JiFenGoodsTask. Its result fills the adapter and the shared columns list that item clicks index
 * into. When no user type is stored, a bottom popup built by initSurePopuWindow offers to open the
 * login screen. A signed-in-elsewhere status resets the login and clears the push alias through
 * mHandler, which calls the push SDK and retries after a delay on one result code. AddOrderTask
 * places an order and opens a result screen, and onDestroy cancels it if it is still running.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.TuijianListViewAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.QQCoinGoods;
import com.belredex.app.android.response.AddOrderResponse;
import com.belredex.app.android.response.QQCoinGoodsResponse;
import com.belredex.app.android.ui.JiFenResultActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.OrderJiFenActivity;
import com.belredex.app.android.ui.QueRenDuiHuanActivity;
import com.belredex.app.android.ui.TuiJianDuiHuanActivity;
import com.belredex.app.android.utils.LoginUtil;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TuiJianDuiHuanFragment extends BaseFragment implements OnClickListener
{
	/**
	 * Holds the goods from the last load; the adapter is given this same list, so row position i
	 * maps to columns.get(i) on a tap.
	 */
	public ArrayList<QQCoinGoods> columns;
	private ArrayList<QQCoinGoods> list = new ArrayList<QQCoinGoods>();
	private TuijianListViewAdapter adapter;
	private ImageButton backButton;
	private ImageButton orderButton;
	private ListView listView;
	private View contentView;

	private View sureMenuView;

	/**
	 * 确认提示弹出
	 */
	private PopupWindow mSurePopupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Child widgets are later found through the activity in onActivityCreated, which works
		// only once this view is attached to the activity's hierarchy.
		contentView = inflater.inflate(R.layout.fragment_tuijianduihuan, null);

		return contentView;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Dismissing on stop keeps the popup from outliving the screen; the progress call needs
		// the host activity, so it runs only while attached and visible.
		if (mSurePopupWindow != null && mSurePopupWindow.isShowing())
		{
			mSurePopupWindow.dismiss();
		}
		if (this != null && getActivity() != null && isVisible())
		{
			((TuiJianDuiHuanActivity) getActivity()).hideProgress();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The adapter and listeners are set before the task starts, so onPostExecute always has an
		// adapter to fill.
		listView = (ListView) getActivity().findViewById(R.id.tuijian_listview);
		adapter = new TuijianListViewAdapter(getActivity());
		backButton = (ImageButton) getActivity().findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		orderButton = (ImageButton) getActivity().findViewById(R.id.order_button);
		orderButton.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A non-empty stored user type counts as logged in; null or empty shows the toast
				// and the login popup instead.
				String userType = FuluAccountPreference.getUserType();
				if (!TextUtils.isEmpty(userType))
				{
					Intent intent = new Intent(getActivity(), QueRenDuiHuanActivity.class);
					QQCoinGoods goods = columns.get(position);
					intent.putExtra("goods_name", goods.GoodName);
					intent.putExtra("goods_id", goods.GoodsID);
					intent.putExtra("goods_value", goods.ParValue);
					getActivity().startActivity(intent);
				}
				else
				{
					if (getActivity() != null)
					{
						Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
						// A new popup is built on every such tap, and it replaces the previous
						// mSurePopupWindow reference.
						initSurePopuWindow(R.layout.popup_sure_menu);
						mSurePopupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
					}
				}
			}
		});
		JiFenGoodsTask jiFenGoodsTask = new JiFenGoodsTask();
		jiFenGoodsTask.execute();
	}

	@Override
	public void onClick(View v)
	{
		// Both header buttons share this handler; order history uses the same login check as item
		// taps.
		switch (v.getId())
		{
		case R.id.back_button:
			getActivity().finish();
			break;
		case R.id.order_button:
			if (!TextUtils.isEmpty(FuluAccountPreference.getUserType()))
			{
				Intent intent = new Intent(getActivity(), OrderJiFenActivity.class);
				getActivity().startActivity(intent);
			}
			else
			{
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
					initSurePopuWindow(R.layout.popup_sure_menu);
					mSurePopupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
				}
			}

			break;
		}
	}

	/**
	 * Loads the goods list off the main thread; onPreExecute shows progress, and onPostExecute
	 * hides it and fills the list or reports why not.
	 */
	public class JiFenGoodsTask extends AsyncTask<String, Integer, QQCoinGoodsResponse>
	{
		@Override
		protected QQCoinGoodsResponse doInBackground(String... params)
		{
			return FuluApi.getPointGoodsList(getActivity(), "28");
		}

		@Override
		protected void onPostExecute(QQCoinGoodsResponse result)
		{
			super.onPostExecute(result);
			if (this != null && getActivity() != null && isVisible())
			{
				((TuiJianDuiHuanActivity) getActivity()).hideProgress();
			}
			if (result != null)
			{
				columns = result.data;
				// Only a non-empty list reaches the adapter; a null or empty list falls through to
				// the status check below.
				if (columns != null && columns.size() > 0)
				{
					adapter.setList(columns);
					adapter.notifyDataSetChanged();
				}
				else
				{
					// Status "93" clears the stored login and the push alias, with a message that
					// the account signed in on another device; any other status shows the no-goods
					// toast.
					if ("93".equals(result.status))
					{
						LoginUtil.resetLogin();
						// An empty alias passes isValidTagAndAlias because the pattern allows zero
						// characters, so it is still sent on to the push service.
						setAlias("");
						if (getActivity() != null)
						{
							Toast.makeText(getActivity(), "您的账号已在其他的设备登录", Toast.LENGTH_SHORT).show();
						}
					}
					else if (getActivity() != null)
					{
						Toast.makeText(getActivity(), "没有推荐商品", Toast.LENGTH_SHORT).show();
					}
				}
			}
			else
			{
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), "没有推荐商品", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (this != null && getActivity() != null)
			{
				((TuiJianDuiHuanActivity) getActivity()).showProgress();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so no result
		// screen opens after the fragment is destroyed.
		if (addOrderTask != null && !addOrderTask.isCancelled())
		{
			addOrderTask.cancel(true);
		}
	}

	protected AddOrderTask addOrderTask;

	public class AddOrderTask extends AsyncTask<String, Integer, AddOrderResponse>
	{
		@Override
		protected AddOrderResponse doInBackground(String... params)
		{
			// params[0] is the goods id and params[1] the account; a call with fewer than two
			// params throws ArrayIndexOutOfBoundsException.
			String goodsId = String.valueOf(params[0]);
			String account = String.valueOf(params[1]);
			return FuluApi.addOder(getActivity(), goodsId, account);
		}

		@Override
		protected void onPostExecute(AddOrderResponse result)
		{
			super.onPostExecute(result);
			if (this != null && getActivity() != null && isVisible())
			{
				((TuiJianDuiHuanActivity) getActivity()).hideProgress();
			}
			if (result != null)
			{
				// On success the result screen opens only while the confirmation popup is still
				// showing; otherwise success produces no screen change.
				if ("0".equals(result.status))
				{
					if (mSurePopupWindow != null && mSurePopupWindow.isShowing())
					{
						mSurePopupWindow.dismiss();
						Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
						intent.putExtra("result", "success");
						intent.putExtra("orderId", result.OrderID);
						startActivity(intent);
					}
				}
				else
				{
					// Every non-"0" status leads to the fail screen; "93" also resets the login
					// and shows a re-login message first.
					if ("93".equals(result.status))
					{
						LoginUtil.resetLogin();
						Toast.makeText(getActivity(), "淘宝账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
					}
					Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
					intent.putExtra("result", "fail");
					startActivity(intent);
				}
			}
			else
			{
				// A null response is treated the same as a failed order.
				Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
				intent.putExtra("result", "fail");
				startActivity(intent);
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (this != null && getActivity() != null)
			{
				((TuiJianDuiHuanActivity) getActivity()).showProgress();
			}
		}
	}

	private void setAlias(final String alias)
	{
		// Invalid aliases are dropped silently; valid ones are posted to mHandler, so the SDK call
		// runs on the handler's thread.
		if (!isValidTagAndAlias(alias))
		{
			return;
		}

		mHandler.sendMessage(mHandler.obtainMessage(1001, alias));
	}

	public static boolean isValidTagAndAlias(String s)
	{
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback()
	{

		@Override
		public void gotResult(int code, String alias, Set<String> tags)
		{
			switch (code)
			{
			// Result 0 needs no action, and codes other than those listed are ignored.
			case 0:
				break;
			case 6002:
				// retry setting the alias after a minute
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias), 1000 * 60);
				break;
			}
		}

	};

	/**
	 * Created during field initialisation, so the no-argument Handler binds to the looper of the
	 * thread constructing the fragment.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1001:
				Log.i("JPush", "20：" + (String) msg.obj);
				// The application context is used, so the call does not depend on the fragment
				// still being attached; the outcome arrives in mAliasCallback.
				JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};

	/**
	 * 初始化要弹出 的确认菜单
	 * 
	 * @param menuViewID
	 *            view的ID
	 */
	@SuppressWarnings("deprecation")
	private void initSurePopuWindow(int menuViewID)
	{
		// Requires an attached activity; both callers check getActivity() before calling.
		sureMenuView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(menuViewID, null);
		mSurePopupWindow = new PopupWindow(sureMenuView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable and focusable lets outside taps
		// and Back dismiss the popup.
		mSurePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSurePopupWindow.setOutsideTouchable(true);
		mSurePopupWindow.setAnimationStyle(R.style.PupupAnimation);
		mSurePopupWindow.setTouchable(true);
		mSurePopupWindow.setFocusable(true);
		mSurePopupWindow.update();
		TextView sureTextView = (TextView) sureMenuView.findViewById(R.id.sure_text);
		RelativeLayout menuLayout = (RelativeLayout) sureMenuView.findViewById(R.id.menu_layout);
		TextView menuSureButton = (TextView) sureMenuView.findViewById(R.id.menu_sure);
		TextView menuCancelButton = (TextView) sureMenuView.findViewById(R.id.menu_cancel);
		sureTextView.setText("您还未登录，请先登录");
		// Tapping the surrounding layout dismisses the popup, the same as cancel.
		menuLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mSurePopupWindow != null && mSurePopupWindow.isShowing())
				{
					mSurePopupWindow.dismiss();
				}
			}
		});
		menuSureButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Confirming dismisses the popup first, then opens the login screen.
				if (mSurePopupWindow != null)
				{
					if (mSurePopupWindow != null && mSurePopupWindow.isShowing())
					{
						mSurePopupWindow.dismiss();
					}
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		menuCancelButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mSurePopupWindow != null && mSurePopupWindow.isShowing())
				{
					mSurePopupWindow.dismiss();
				}
			}
		});
	}
}
