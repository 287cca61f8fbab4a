/*
 * Shows the signed-in account's name, decoded points, avatar and login-type icon, or a guest name
 * and points when no user type is stored. Views are looked up in onActivityCreated, so initData
 * only works after that step; onResume runs after it. The login/logout button clears the account
 * preferences and resets the push alias through mHandler. It then empties the Shortcut table
 * through a lazily acquired ORMLite helper and opens LoginActivity. The helper and the local
 * receiver are both released in onDestroy.
 */
package com.belredex.app.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.Shortcut;
import com.belredex.app.android.ui.AboutActivity;
import com.belredex.app.android.ui.FeedBackActivity2;
import com.belredex.app.android.ui.GuaguaActivity;
import com.belredex.app.android.ui.JiFenDetailActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.OrderJiFenActivity;
import com.belredex.app.android.ui.OrderTaoBaoActivity;
import com.belredex.app.android.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.belredex.app.android.utils.DES3;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Profile screen: fills the account fields on each resume and on every FLAG_JIFEN_CHANGE local
 * broadcast, and routes button taps.
 */
public class UCenterFragment  extends BaseFragment
		implements View.OnClickListener {

	/**
	 * Root inflated in onCreateView; the other view fields are found through the host activity
	 * rather than through this view.
	 */
	private View contentView;
	private ImageButton backButton;
	private ImageView avatarImageView;
	private TextView uNameTextView;
	private TextView uJifenTextView;
	private TextView uLoginTextView;
	private ImageView taobaoOrderButton;
	private ImageView jifenOrderButton;
	private ImageView jifenButton;
	private ImageView exchangeButton;
	private ImageView helpButton;
	private ImageView aboutButton;
	/**
	 * Dismissed in onStop if it is showing.
	 */
	private PopupWindow mSurePopupWindow;
	private TextView orderText;
	public String mKefuUsername = "support01";

	/**
	 * Built once in onCreate. Avatars are drawn as circles and cached in memory and on disc, with
	 * avatar_sample shown while loading, for an empty URI and on failure.
	 */
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_sample)
				.showImageForEmptyUri(R.drawable.avatar_sample)
				.showImageOnFail(R.drawable.avatar_sample).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root's layout params from the XML are not applied against
		// container; the framework attaches the returned view itself.
		contentView = inflater.inflate(R.layout.fragment_ucenter, null);
		return contentView;
	}

	@Override
	public void onStop() {
		super.onStop();

		// A popup still showing when the fragment stops is closed here.
		if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
			mSurePopupWindow.dismiss();
		}

		// Both hosts (UCenterActivity, MainActivity's tab 4) are BaseActivity screens.
		if (this != null&&!this.isVisible() && this.getActivity() != null) {
			((BaseActivity) getActivity()).hideProgress();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 返回按钮
		backButton = (ImageButton) this.getActivity().findViewById(
				R.id.back_button);
		// Each lookup searches the host activity's whole view tree, which by this point contains
		// contentView. The ids must therefore not clash with other views in the host.
		uNameTextView = (TextView) this.getActivity().findViewById(
				R.id.u_name);
		uJifenTextView = (TextView) this.getActivity().findViewById(
				R.id.u_jifen);
		uLoginTextView = (TextView) this.getActivity().findViewById(
				R.id.u_login);
		avatarImageView = (ImageView) this.getActivity().findViewById(
				R.id.avatar);
		taobaoOrderButton = (ImageView) this.getActivity().findViewById(
				R.id.ucenter_taobao_order);
		jifenOrderButton = (ImageView) this.getActivity().findViewById(
				R.id.ucenter_jifen_order);
		jifenButton = (ImageView) this.getActivity().findViewById(
				R.id.ucenter_jifen);
		exchangeButton = (ImageView) this.getActivity().findViewById(
				R.id.ucenter_exchange);
		helpButton = (ImageView) this.getActivity().findViewById(
				R.id.ucenter_help);
		aboutButton = (ImageView) this.getActivity().findViewById(
				R.id.ucenter_about);

		orderText = (TextView) this.getActivity().findViewById(R.id.order_text);

		// 注册监听器
		backButton.setOnClickListener(this);
		// All eight views share this fragment as their listener; onClick tells them apart by view
		// id.
		taobaoOrderButton.setOnClickListener(this);
		jifenOrderButton.setOnClickListener(this);
		jifenButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		uLoginTextView.setOnClickListener(this);

		// Paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				jifenReceiver, new IntentFilter("FLAG_JIFEN_CHANGE"));
	}

	private BroadcastReceiver jifenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again even though the filter admits only this action.
			if ("FLAG_JIFEN_CHANGE".equals(intent.getAction())) {
				initData();
			}

		}
	};

	/**
	 * Fetched lazily by getHelper and released in onDestroy only if it was fetched, so
	 * OpenHelperManager's acquire/release calls stay balanced.
	 */
	private DatabaseHelper databaseHelper = null;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				jifenReceiver);
	}

	@Override
	public void onResume() {
		// Refreshes on every return to the screen, so changes made by other activities, such as a
		// logout, show up here.
		super.onResume();

		// 设置数据
		initData();
	}

	/**
	 * Chooses the branch from the stored user type: non-empty means a logged-in account, and empty
	 * or null means a guest.
	 */
	public void initData() {
		// A broadcast can arrive while the fragment is detached, and getActivity() is needed
		// below.
		if (this.getActivity() == null) {
			return;
		}

		String userType = FuluAccountPreference.getUserType();
		if (!TextUtils.isEmpty(userType)) {
			String tbNick = FuluAccountPreference.getUserName();
			String tbPoint = FuluSharePreference.getTBPoint(getActivity());
			uNameTextView.setText(tbNick);
			// The stored points are DES3-encoded. If decoding gives an empty string, "0" is shown
			// instead, e.g. the label reads 积分：0.
			tbPoint = DES3.decode(tbPoint);
			uJifenTextView.setText("积分："
					+ (TextUtils.isEmpty(tbPoint) ? "0" : tbPoint));
			uLoginTextView.setText("退出登录");
			ImageLoader.getInstance().displayImage(
					FuluAccountPreference.getUserImage(), avatarImageView,
					options);
			avatarImageView.setBackgroundResource(R.drawable.avatar_sample);

			// Type names match case-insensitively. setBounds is needed because
			// setCompoundDrawables draws using the drawable's own bounds. An unrecognised type
			// gets no icon and leaves orderText as it was.
			if ("TYPE_SINA".equalsIgnoreCase(userType)) {
				Drawable nav_up = getActivity().getResources().getDrawable(
						R.drawable.ucenter_sina_symbol);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				uNameTextView.setCompoundDrawables(nav_up, null, null, null);

				orderText.setText("购物订单");
			} else if ("TYPE_QQ".equalsIgnoreCase(userType)) {
				Drawable nav_up = getActivity().getResources().getDrawable(
						R.drawable.ucenter_qq_symbol);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				uNameTextView.setCompoundDrawables(nav_up, null, null, null);

				orderText.setText("购物订单");
			} else if ("TYPE_WX".equalsIgnoreCase(userType)) {
				Drawable nav_up = getActivity().getResources().getDrawable(
						R.drawable.ucenter_weixin_symbol);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				uNameTextView.setCompoundDrawables(nav_up, null, null, null);

				orderText.setText("购物订单");
			} else if ("TYPE_TAOBAO".equalsIgnoreCase(userType)) {
				Drawable nav_up = getActivity().getResources().getDrawable(
						R.drawable.ucenter_tao_symbol);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				uNameTextView.setCompoundDrawables(nav_up, null, null, null);

				// Only the TYPE_TAOBAO account gets this order label; the other three types get
				// 购物订单.
				orderText.setText("淘宝订单");
			}

		} else {
			// Guest data comes from separate preferences than the account branch, and both uid and
			// point are decoded.
			String uid = FuluSharePreference.getUid(getActivity());
			String point = FuluSharePreference.getPoint(getActivity());

			orderText.setText("淘宝订单");
			uNameTextView.setText("福禄" + DES3.decode(uid) + "(游客)");
			point = DES3.decode(point);
			uJifenTextView.setText("积分："
					+ (TextUtils.isEmpty(point) ? "0" : point));
			avatarImageView.setBackgroundResource(R.drawable.avatar_sample);

			avatarImageView.setImageResource(R.drawable.avatar_sample);

			// Removes any login-type icon left by an earlier signed-in render, since the same
			// views are reused.
			uNameTextView.setCompoundDrawables(null, null, null, null);

			uLoginTextView.setText("登录");
		}

	}

	/**
	 * Fetches the helper with the application context on first use and reuses it afterwards.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(
					FuluApplication.getContext(), DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Replaces the host with MainActivity by starting it and finishing the current activity.
	 */
	public void onKeyDown() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sends FLAG_FINISH as a local broadcast before starting MainActivity and finishing the
		// host.
		case R.id.back_button:
			// 返回按钮,直接返回
			Intent intent4 = new Intent("FLAG_FINISH");
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					intent4);

			Intent intent3 = new Intent(getActivity(), MainActivity.class);
			getActivity().startActivity(intent3);
			getActivity().finish();
			break;
		case R.id.ucenter_taobao_order:
			// 淘宝订单
			Intent intent = new Intent(getActivity(), OrderTaoBaoActivity.class);
			// Tags the order screen with the source "ucenter".
			intent.putExtra("from", "ucenter");
			startActivity(intent);
			break;
		case R.id.ucenter_jifen_order:
			// 积分订单
			Intent intent2 = new Intent(getActivity(), OrderJiFenActivity.class);
			intent2.putExtra("from", "ucenter");
			startActivity(intent2);
			break;
		case R.id.ucenter_jifen:
			// 赚取积分
			Intent intent5 = new Intent(getActivity(), JiFenDetailActivity.class);
			startActivity(intent5);
			break;
		// The same handler runs whether the label reads 登录 or 退出登录. Stored account data is cleared
		// in both cases, and then LoginActivity opens.
		case R.id.u_login:
			// 登陆/退出按钮
			FuluAccountPreference.putEcode("");
			FuluAccountPreference.putSessionToken("");
			FuluAccountPreference.putSid("");
			FuluAccountPreference.putTopSession("");
			FuluAccountPreference.putUserId("");
			FuluAccountPreference.putUserName("");
			FuluAccountPreference.putUserImage("");
			FuluAccountPreference.putUserType("");

			// Resets the sign flag and sign time to "0".
			FuluSharePreference.putIsSign(getActivity(), "0");
			FuluSharePreference.putSignTime(getActivity(), "0");

			uLoginTextView.setText("登录");
			// An empty string passes isValidTagAndAlias because the pattern allows zero
			// characters, so an empty alias is posted to mHandler.
			setAlias("");
			FuluSharePreference.putTBPoint(FuluApplication.getContext(), "0");
			FuluAccountPreference.putShareUrl("");

			FuluSharePreference.putTBUid(FuluApplication.getContext(), "");
			FuluSharePreference.putTBOutKey(FuluApplication.getContext(), "");

			// getHelper may acquire the helper here for the first time; onDestroy releases it
			// later.
			try {
				Dao<Shortcut, Integer> taoBaoDao = getHelper()
						.getShortcutDao();
				TableUtils.clearTable(taoBaoDao.getConnectionSource(),
						Shortcut.class);
			} catch (Exception ee) {

			}finally{
				// Runs whether clearing the table succeeds or throws, so logout always ends on the
				// login screen.
				UCenterFragment.this.startActivity(new Intent(getActivity(),LoginActivity.class));
			}

			break;
		case R.id.ucenter_help:
			// 使用帮助
			Intent intent6 = new Intent(getActivity(), GuaguaActivity.class);
			
			startActivity(intent6);
			break;
		case R.id.ucenter_exchange:
			// 意见反馈
            Intent intent7 = new Intent(getActivity(), FeedBackActivity2.class);
            startActivity(intent7);
			break;
		case R.id.ucenter_about:
			// 关于福禄
			Intent intent8 = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent8);
			break;

		}
	}

	/**
	 * An alias that fails validation is dropped without any call or retry.
	 */
	private void setAlias(String alias) {
		if (isValidTagAndAlias(alias)) {
			mHandler.sendMessage(mHandler
					.obtainMessage(setAliasStart, alias));
		}
	}

	/**
	 * Accepts only CJK ideographs from U+4E00 to U+9FA5, ASCII digits and letters, underscore and
	 * hyphen, and also accepts the empty string. For example "user_1" passes and "a.b" fails. The
	 * pattern is compiled again on every call.
	 */
	public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	/**
	 * The message code mHandler uses for an alias request.
	 */
	private static final int setAliasStart = 1001;

	/**
	 * On code 6002, the same alias is posted again after 60 000 ms. A retry that also returns 6002
	 * schedules another one, so retries continue until some other code comes back. Every other
	 * code is ignored.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				// Timed out: retry setting the alias after a minute
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(setAliasStart,
								alias), 1000 * 60);
				break;
			default:
			}

		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * both setAlias and the callback's retries run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// Sends the alias with null tags and mAliasCallback, so the result comes back to the
			// retry logic above.
			case setAliasStart:
				Log.i("JPush", "21：" + (String) msg.obj);
				JPushInterface.setAliasAndTags(
						FuluApplication.getContext(), (String) msg.obj,
						null, mAliasCallback);
				break;

			default:
			}
		}
	};
}
