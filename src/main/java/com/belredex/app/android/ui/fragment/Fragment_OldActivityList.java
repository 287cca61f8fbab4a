/*
 * Shows a two-tab list of activities fetched from the server, each tab backed by its own pager.
 * The flow runs onCreateView, then onViewCreated, initView, initData and getActivities, whose
 * callback decodes the Base64 JSON body and sorts activities by termCode into list_xs and list_cq.
 * It also counts the unseen "new" ones, then calls bindData to build both adapters and start a
 * one-second timer. Each tick posts to handler, which calls freshViewPager to redraw the countdown
 * digits of the shown page. currentType, the two page indexes and the two new-counts are shared by
 * the click handler, the timer, the page listeners and the EventBus callback. Seen flags persist
 * in FuluSharePreference per activity id and member id.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.PlatformFramewor5_OldActivityAdapter;
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.event.EventBus_RefreshActivityEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.PlatformFramework5_GetActivitiesResponse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyViewPager;
import com.belredex.app.android.ui.widget.ScalePageTransformer;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * currentType selects which list, pager and page index the rl_ljcy button, the timer tick and
 * onActivityResult work on; the two tab clicks are the only places that change it besides
 * resetData.
 */
public class Fragment_OldActivityList extends AbstractFragment {

	private TextView tv_xshd_num;
	private TextView tv_cqhd_num;
	private RelativeLayout rl_xshd_num;
	private RelativeLayout rl_cqhd_num;

	private RelativeLayout rl_ljcy;

	private TextView tv_current_page;

	private TextView tv_total_page;

	private MyViewPager viewpager;

	/**
	 * Holds activities whose termCode is "1". It is created once in getActivities and later only
	 * cleared and refilled, so the same list object is handed to each new adapter.
	 */
	private List<PlatformFramework5_Activity> list_xs;

	/**
	 * currentPage indexes list_xs and cq_currentPage indexes list_cq; each is set by its pager's
	 * listener and restored into the page label when its tab is reselected.
	 */
	private int currentPage;
	private int cq_currentPage;
	/**
	 * Counts of activities with isNew "1" that have no stored seen flag; the tab badges show them
	 * and hide at zero.
	 */
	private int new_number_xs;
	private int new_number_cq;
	private int currentType;// 0新势活动，1常期活动

	private MyViewPager viewpager_cq;

	/**
	 * Holds activities whose termCode is "0"; any other termCode is dropped and lands in neither
	 * list.
	 */
	private List<PlatformFramework5_Activity> list_cq;

	LinearLayout ll_noactivity, ll_page;

	RelativeLayout rl_out;

	private RelativeLayout rl_xshd;

	private TextView tv_xshd;

	private RelativeLayout rl_cqhd;

	private TextView tv_cqhd;

	private PlatformFramewor5_OldActivityAdapter adapter_cq;

	private PlatformFramewor5_OldActivityAdapter adapter;

	private Timer timer;

	/**
	 * Once created, the same fragment is kept for the life of the process and returned by every
	 * later newInstance call.
	 */
	private static Fragment_OldActivityList instance = null;

	private View view_xshd;

	private View view_cqhd;

	private MultiStateView mMultiStateView;

	/**
	 * Assigned whenever the body parses to a non-null object, even when its code is not "10000";
	 * onResume reads it to decide whether restarting the timer is worthwhile.
	 */
	private PlatformFramework5_GetActivitiesResponse response;

	Context context;

	private int mStatus = 0;

	private ImageView public_title_left_img;

	/**
	 * Kept across view recreation so onCreateView inflates the layout only the first time and
	 * returns the same tree afterwards.
	 */
	View rootView = null;

	public static Fragment_OldActivityList newInstance() {
		if (instance == null) {
			instance = new Fragment_OldActivityList();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// onCreateView can run more than once for this fragment, so the isRegistered check keeps
		// it from registering with EventBus a second time.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_oldactivity_list,
					null);
		}
        return rootView;
	}



	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView also starts the network fetch, so every view creation reloads the data.
		initView();
	}

	/**
	 * Looks up all views from rootView, routes both tab clicks and the rl_ljcy click to this
	 * fragment's onClick, puts the state view into LOADING and starts the fetch. onHiddenChanged
	 * calls it again, so listeners and the loading state are set afresh each time.
	 */
	private void initView() {
		rl_xshd = (RelativeLayout) rootView.findViewById(R.id.rl_xshd);
		rl_xshd_num = (RelativeLayout) rootView.findViewById(R.id.rl_xshd_num);
		rl_cqhd = (RelativeLayout) rootView.findViewById(R.id.rl_cqhd);
		rl_cqhd_num = (RelativeLayout) rootView.findViewById(R.id.rl_cqhd_num);
		tv_xshd = (TextView) rootView.findViewById(R.id.tv_xshd);
		tv_xshd_num = (TextView) rootView.findViewById(R.id.tv_xshd_num);
		tv_cqhd = (TextView) rootView.findViewById(R.id.tv_cqhd);
		tv_cqhd_num = (TextView) rootView.findViewById(R.id.tv_cqhd_num);
		view_xshd=rootView.findViewById(R.id.view_xshd);
		view_cqhd=rootView.findViewById(R.id.view_cqhd);
		rl_xshd.setOnClickListener(this);
		rl_cqhd.setOnClickListener(this);

		rl_ljcy = (RelativeLayout) rootView.findViewById(R.id.rl_ljcy);

		rl_ljcy.setOnClickListener(this);

		tv_current_page = (TextView) rootView.findViewById(R.id.tv_current_page);
		tv_total_page = (TextView) rootView.findViewById(R.id.tv_total_page);
		viewpager = (MyViewPager) rootView.findViewById(R.id.viewpager);
		viewpager_cq = (MyViewPager) rootView.findViewById(R.id.viewpager_cq);

		/**
		 * 加载状态视图
		 */
		mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
		// Remains LOADING until the fetch callback switches it to CONTENT or ERROR.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		View errorView = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
		TextView error_retry = (TextView) errorView.findViewById(R.id.error_retry);
		//加载失败点击重试
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a network, retry returns to LOADING and fetches again; without one, the
				// state view is hidden and shown again 10 ms later together with the toast.
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData();
				} else {
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CommToast.getInstance().showToast(FuluApplication.getContext(),"当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}

			}
		});
		//滑过的viewpager事件需要viewpage处理
		rootView.findViewById(R.id.rl_out).setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches landing on rl_out outside the pager are forwarded to viewpager (the
				// termCode "1" pager), whichever tab is showing.
				return viewpager.dispatchTouchEvent(event);
			}
		});
		ll_noactivity = (LinearLayout) rootView.findViewById(R.id.ll_noactivity);
		ll_page = (LinearLayout) rootView.findViewById(R.id.ll_page);
		rl_out = (RelativeLayout) rootView.findViewById(R.id.rl_out);
		initData();
	}

	private void initData() {
		getActivities();
	}
	/**
	 * Must run after getActivities has filled both lists. The page label starts with list_xs
	 * because the first tab is the default. The offscreen limit is set to the list size so every
	 * page stays attached and findViewWithTag can reach its countdown and badge views; with 5
	 * activities all 5 pages stay alive.
	 */
	private void bindData() {
		tv_total_page.setText(list_xs.size()+"");
		tv_current_page.setText(list_xs.size()==0?"0":"1");
		adapter = new PlatformFramewor5_OldActivityAdapter(context,list_xs);
		viewpager.setPageTransformer(true, new ScalePageTransformer());
		viewpager.setAdapter(adapter);
		viewpager.setOffscreenPageLimit(list_xs.size());
		viewpager.setPageMargin(getResources()
				.getDimensionPixelOffset(R.dimen.viewpage_margin));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Stores the new index and shows it one-based, e.g. position 2 displays "3". The
				// countdown is redrawn at once rather than waiting for the next timer tick; both
				// pagers write to the same tv_current_page.
				currentPage = position;
				tv_current_page.setText(""+(currentPage+1));
				freshViewPager(list_xs, currentPage, viewpager, false);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		adapter_cq = new PlatformFramewor5_OldActivityAdapter(context,list_cq);
		viewpager_cq.setPageTransformer(true, new ScalePageTransformer());
		viewpager_cq.setAdapter(adapter_cq);
		viewpager_cq.setOffscreenPageLimit(list_cq.size());
		viewpager_cq.setPageMargin(getResources()
				.getDimensionPixelOffset(R.dimen.viewpage_margin));
		viewpager_cq.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Same as the first pager's listener, but it keeps cq_currentPage so each tab
				// remembers its own position.
				cq_currentPage = position;
				tv_current_page.setText(""+(cq_currentPage+1));
				freshViewPager(list_cq, cq_currentPage, viewpager_cq, false);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		// The first tab is shown initially, so only list_xs decides whether the empty placeholder
		// or the pager and its page counter are visible.
		if (list_xs.size() > 0) {
			ll_noactivity.setVisibility(View.INVISIBLE);
			rl_out.setVisibility(View.VISIBLE);
			viewpager.setVisibility(View.VISIBLE);
			ll_page.setVisibility(View.VISIBLE);
		} else {
			ll_noactivity.setVisibility(View.VISIBLE);
			rl_out.setVisibility(View.GONE);
			viewpager.setVisibility(View.INVISIBLE);
			ll_page.setVisibility(View.GONE);
		}
		// If a timer already exists it is reused and one more one-second task is scheduled on it.
		startTimer();
	}

	/**
	 * Tab clicks swap the highlight color and underline, show the matching pager or the empty
	 * placeholder, and restore that tab's total and current page. rl_ljcy opens the detail of the
	 * page currently shown and marks it seen.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_xshd:

			tv_xshd.setTextColor(Color.parseColor("#ff7902"));
			view_xshd.setVisibility(View.VISIBLE);
			tv_cqhd.setTextColor(Color.parseColor("#606060"));
			view_cqhd.setVisibility(View.INVISIBLE);
			if (list_xs.size() > 0) {
				ll_noactivity.setVisibility(View.INVISIBLE);
				rl_out.setVisibility(View.VISIBLE);
				viewpager.setVisibility(View.VISIBLE);
				ll_page.setVisibility(View.VISIBLE);
			} else {
				ll_noactivity.setVisibility(View.VISIBLE);
				rl_out.setVisibility(View.GONE);
				viewpager.setVisibility(View.INVISIBLE);
				ll_page.setVisibility(View.GONE);
			}
			viewpager_cq.setVisibility(View.GONE);
			tv_total_page.setText(list_xs.size()+"");
			// Shows the remembered page one-based, e.g. currentPage 2 shows "3"; an empty list
			// shows "0" instead.
			tv_current_page.setText((list_xs.size()==0?"0":""+(currentPage+1)));
			currentType = 0;
			break;
		case R.id.rl_cqhd:

			tv_xshd.setTextColor(Color.parseColor("#606060"));
			view_xshd.setVisibility(View.INVISIBLE);
			tv_cqhd.setTextColor(Color.parseColor("#ff7902"));
			view_cqhd.setVisibility(View.VISIBLE);
			// The other pager is hidden before the visibility choice so only one pager is on
			// screen.
			viewpager.setVisibility(View.GONE);
			if (list_cq.size() > 0) {
				ll_noactivity.setVisibility(View.INVISIBLE);
				rl_out.setVisibility(View.VISIBLE);
				viewpager_cq.setVisibility(View.VISIBLE);
				ll_page.setVisibility(View.VISIBLE);
			} else {
				ll_noactivity.setVisibility(View.VISIBLE);
				rl_out.setVisibility(View.GONE);
				viewpager_cq.setVisibility(View.INVISIBLE);
				ll_page.setVisibility(View.GONE);
			}
			tv_total_page.setText(list_cq.size()+"");
			tv_current_page.setText((list_cq.size()==0?"0":""+(cq_currentPage+1)));
			currentType = 1;
			break;
		case R.id.rl_ljcy:
			if (currentType == 0) {
				if (list_xs.size() > 0) {
					goActivityDetail(list_xs.get(currentPage));
					// Passing true makes freshViewPager clear the page's new badge and decrement
					// the tab count instead of updating the countdown.
					freshViewPager(list_xs, currentPage, viewpager, true);
				}
			} else if (currentType == 1) {
				if (list_cq.size() > 0) {
					goActivityDetail(list_cq.get(cq_currentPage));
					freshViewPager(list_cq, cq_currentPage, viewpager_cq, true);
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 去活动详情
	 */
	private void goActivityDetail(PlatformFramework5_Activity activity) {
		Log.i("test", "点击");
		if (!FuluSdkManager.isFuluLogin(context)) {
			Log.i("test", "未登录");
			context.startActivity(new Intent(context,
					LoginActivity.class));
		} else {
			if (activity.templateCode.equals("7")) {
				// h5活动

				Intent intent = new Intent(getActivity(),
						MyWebViewActivity.class);
				intent.putExtra("activityId", activity.id);
				intent.putExtra("contentTitle", "活动详情");
				startActivity(intent);
			} else {
				Bundle bundle = new Bundle();

				ReactManager.putParameter(bundle);

				bundle.putInt("templateCode", Integer.valueOf(activity.templateCode));
				bundle.putString("activityId", activity.id);

				// A null replayCount is passed on as "0".
				bundle.putString("commentCount",
						activity.replayCount == null ? "0" : activity.replayCount);

				// Sent as 1 when FuluSdkManager.checkTaoBaoCooie returns true, else 0.
				bundle.putInt("isTmallAuthorization",
						FuluSdkManager.checkTaoBaoCooie() ? 1 : 0);

				ReactManager.startActivity(context,
						"AppActivityReactNativeActivity", bundle);
			}

		}
	}

	/**
	 * The lists are created only on the first call. Later calls append to the existing lists and
	 * add to the new-counts, so a reload goes through resetData first, as onHiddenChanged does.
	 */
	private void getActivities() {
		if (list_xs == null) {
			list_xs = new ArrayList<PlatformFramework5_Activity>();
		}
		if (list_cq == null) {
			list_cq = new ArrayList<PlatformFramework5_Activity>();
		}

		PlatformFramework5Manager.getOldActivities(new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {

				// An empty or null body shows a toast and the error view without touching the
				// lists.
				if (TextUtils.isEmpty(result)) {
					CommToast.getInstance().showToast(FuluApplication.getContext(),"请求失败");
					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				} else {
					// The body is Base64 text holding JSON. Only code "10000" is treated as
					// success; any other code shows the error view.
					String responseJson = new String(
							Base64.decode(result, Base64.DEFAULT));
					Log.i("fulu", "responseJson :" + responseJson);
					Gson gson = new Gson();

					response = gson.fromJson(responseJson,
							PlatformFramework5_GetActivitiesResponse.class);
					if (response != null && response.code.equals("10000")) {
						List<PlatformFramework5_Activity> list = response.data.activityList;
						// Sorting by termCode. The seen key is "activity_" + id + "_" + member id,
						// so for id 42 the key starts "activity_42_"; a new activity counts only
						// while that key has no stored true.
						for (int i = 0; i < list.size(); i++) {
							PlatformFramework5_Activity activity = list.get(i);
							if (activity.termCode.equals("1")) {
								list_xs.add(list.get(i));
								if (activity.isNew.equals("1")
										&& !FuluSharePreference.getBoolValue(
										FuluApplication.getContext(),
										"activity_" + activity.id + "_"
												+ LoginUtil.getMid(FuluApplication.getContext()), false)) {
									new_number_xs++;
								}
							} else if (activity.termCode.equals("0")) {
								list_cq.add(list.get(i));
								if (activity.isNew.equals("1")
										&& !FuluSharePreference.getBoolValue(
										FuluApplication.getContext(),
										"activity_" + activity.id + "_"
												+ LoginUtil.getMid(FuluApplication.getContext()), false)) {
									new_number_cq++;
								}
							}
						}
						// The badge text is set even when the count is zero; only its visibility
						// changes.
						if (new_number_xs == 0) {
							tv_xshd_num.setVisibility(View.INVISIBLE);
						} else {
							tv_xshd_num.setVisibility(View.VISIBLE);
						}
						tv_xshd_num.setText(new_number_xs + "");
						if (new_number_cq == 0) {
							tv_cqhd_num.setVisibility(View.INVISIBLE);
						} else {
							tv_cqhd_num.setVisibility(View.VISIBLE);
						}
						tv_cqhd_num.setText(new_number_cq + "");
						// The content state is set before bindData fills the pagers and starts the
						// timer.
						mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
						bindData();
					} else {
						mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
					}
				}

			}
			@Override
			public void onFailure() {
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("fulu", "onResume");
		if (response != null && timer == null) {
			startTimer();
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("fulu", "onHiddenChanged:" + hidden);
		if (!hidden) {
			resetData();
			initView();
		}
	}

	/**
	 * Returns to the first tab and zeroes page indexes and new-counts. The lists are cleared in
	 * place, and bindData later builds fresh adapters over these same list objects.
	 */
	public void resetData() {
		list_xs.clear();
		list_cq.clear();
		currentPage = 0;
		cq_currentPage = 0;
		currentType = 0;
		tv_xshd.setTextColor(Color.parseColor("#ff7902"));
		view_xshd.setVisibility(View.VISIBLE);
		tv_cqhd.setTextColor(Color.parseColor("#606060"));
		view_cqhd.setVisibility(View.INVISIBLE);
		viewpager_cq.setVisibility(View.GONE);
		tv_xshd_num.setVisibility(View.INVISIBLE);
		new_number_xs = 0;
		tv_cqhd_num.setVisibility(View.INVISIBLE);
		new_number_cq = 0;
	}
	/**
	 * First tick after 10 ms, then every 1000 ms. The TimerTask runs on the Timer's own thread, so
	 * it only sends message 0 and the view updates happen in handler.
	 */
	private void startTimer(){
		if (timer==null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 10, 1 * 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Nulling the field is what lets onResume's timer == null check restart it.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructed
	 * the fragment; message 0 redraws the countdown of the shown tab's current page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (currentType == 0) {
					freshViewPager(list_xs, currentPage, viewpager, false);
				} else if (currentType == 1) {
					freshViewPager(list_cq, cq_currentPage, viewpager_cq,
							false);
				}
				break;
			}
		}
	};

	/**
	 * Called by EventBus on the main thread; only events whose id is "0" mark an activity as seen.
	 */
	public void onEventMainThread(EventBus_RefreshActivityEvent event) {
		if (event != null && event.id.equals("0")) {
			refreshNew(event.activity);
		}
	}

	/**
	 * Finds the badge view tagged "iv_new_<id>" in the pager that matches termCode. It hides the
	 * badge only when the activity is new, the badge is visible and no seen flag is stored, then
	 * stores the flag and lowers that tab's count.
	 */
	private void refreshNew(PlatformFramework5_Activity activity) {
		ImageView iv_new = null;
		if (activity.termCode.equals("1")) {
			iv_new = (ImageView) viewpager.findViewWithTag("iv_new_"
					+ activity.id);
		} else if (activity.termCode.equals("0")) {
			iv_new = (ImageView) viewpager_cq.findViewWithTag("iv_new_"
					+ activity.id);
		}
		if (activity.isNew.equals("1") && iv_new.getVisibility() == View.VISIBLE
				&& !FuluSharePreference.getBoolValue(FuluApplication.getContext(),
				"activity_" + activity.id + "_"
						+ LoginUtil.getMid(FuluApplication.getContext()),
				false)) {
			iv_new.setVisibility(View.GONE);
			FuluSharePreference.putValue(FuluApplication.getContext(),
					"activity_" + activity.id + "_"
							+ LoginUtil.getMid(FuluApplication.getContext()), true);
			if (activity.termCode.equals("1")) {
				if (new_number_xs > 0) {
					new_number_xs--;
					tv_xshd_num.setText(new_number_xs + "");
					if (new_number_xs == 0) {
						tv_xshd_num.setVisibility(View.INVISIBLE);
					}
				}
			} else if (activity.termCode.equals("0")) {
				new_number_cq--;
				tv_cqhd_num.setText(new_number_cq + "");
				if (new_number_cq == 0) {
					tv_cqhd_num.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * The parameters shadow the currentPage and viewpager fields, so the list, index and pager
	 * passed in are the ones used. With isNew true it marks the page seen. Otherwise it computes
	 * milliseconds to minTime if that is still ahead, else to maxTime, and writes two digits each
	 * for days, hours, minutes and seconds.
	 */
	private void freshViewPager(List<PlatformFramework5_Activity> list,
			int currentPage, MyViewPager viewpager, boolean isNew) {
		if (list.size() != 0) {
			PlatformFramework5_Activity activity = list.get(currentPage);

			if (isNew) {
				// 点击 可能是new或者其他
				ImageView iv_new = (ImageView) viewpager.findViewWithTag("iv_new_"
						+ activity.id);
				if (activity.isNew.equals("1")
						&& iv_new.getVisibility() == View.VISIBLE
						&& !FuluSharePreference.getBoolValue(FuluApplication.getContext(),
						"activity_" + activity.id + "_"
								+ LoginUtil.getMid(FuluApplication.getContext()),
						false)) {
					iv_new.setVisibility(View.GONE);
					FuluSharePreference.putValue(FuluApplication.getContext(),
							"activity_" + activity.id + "_"
									+ LoginUtil.getMid(FuluApplication.getContext()), true);
					if (activity.termCode.equals("1")) {
						if (new_number_xs > 0) {
							new_number_xs--;
							tv_xshd_num.setText(new_number_xs + "");
							if (new_number_xs == 0) {
								tv_xshd_num.setVisibility(View.INVISIBLE);
							}
						}
					} else if (activity.termCode.equals("0")) {
						new_number_cq--;
						tv_cqhd_num.setText(new_number_cq + "");
						if (new_number_cq == 0) {
							tv_cqhd_num.setVisibility(View.INVISIBLE);
						}
					}
				}
			} else {
				long time = 0;
				// An activity that has not started counts down to its start, e.g. minTime 90 s
				// ahead gives time 90000.
				if (Util.dateToLong(activity.minTime) > System.currentTimeMillis()) {
					time = Util.dateToLong(activity.minTime) - System.currentTimeMillis();
				} else {
					// With no maxTime the digits are left unchanged; an end already passed leaves
					// time at 0.
					if (TextUtils.isEmpty(activity.maxTime)) {
						return;
					}
					if (Util.dateToLong(activity.maxTime) - System.currentTimeMillis() > 0) {
						time = Util.dateToLong(activity.maxTime) - System.currentTimeMillis();
					}

				}

				// Each of the first four entries must have at least two characters, since each
				// digit view takes one character by substring.
				String[] timeArr = Util.formatTime(time);

				// Digit views are found by tag "<name>_<id>" inside the given pager. A page that
				// is not attached yields null, and each null check below skips that digit.
				TextView tv_day0 = (TextView) viewpager.findViewWithTag(
						"tv_day0_" + activity.id);
				TextView tv_day1 = (TextView) viewpager.findViewWithTag(
						"tv_day1_" + activity.id);
				TextView tv_hour0 = (TextView) viewpager.findViewWithTag(
						"tv_hour0_" + activity.id);
				TextView tv_hour1 = (TextView) viewpager.findViewWithTag(
						"tv_hour1_" + activity.id);
				TextView tv_minute0 = (TextView) viewpager.findViewWithTag(
						"tv_minute0_" + activity.id);
				TextView tv_minute1 = (TextView) viewpager.findViewWithTag(
						"tv_minute1_" + activity.id);
				TextView tv_second0 = (TextView) viewpager.findViewWithTag(
						"tv_second0_" + activity.id);
				TextView tv_second1 = (TextView) viewpager.findViewWithTag(
						"tv_second1_" + activity.id);
				if (tv_day0 != null) {
					tv_day0.setText(timeArr[0].substring(0, 1));
				}
				if (tv_day1 != null) {
					tv_day1.setText(timeArr[0].substring(1, 2));
				}
				if (tv_hour0 != null) {
					tv_hour0.setText(timeArr[1].substring(0, 1));
				}
				if (tv_hour1 != null) {
					tv_hour1.setText(timeArr[1].substring(1, 2));
				}
				if (tv_minute0 != null) {
					tv_minute0.setText(timeArr[2].substring(0, 1));
				}
				if (tv_minute1 != null) {
					tv_minute1.setText(timeArr[2].substring(1, 2));
				}
				if (tv_second0 != null) {
					tv_second0.setText(timeArr[3].substring(0, 1));
				}
				if (tv_second1 != null) {
					tv_second1.setText(timeArr[3].substring(1, 2));
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// 刷新阅读数
			if (currentType == 0) {
				if (list_xs.size() > 0) {
					TextView tv_browse = (TextView) viewpager
							.findViewWithTag("tv_browse_"
									+ list_xs.get(currentPage).id);
					tv_browse
							.setText(Integer.valueOf(tv_browse.getText().toString())
									+ 1 + "");
				}
			} else if (currentType == 1) {
				if (list_cq.size() > 0) {
					TextView tv_browse = (TextView) viewpager_cq
							.findViewWithTag("tv_browse_"
									+ list_cq.get(cq_currentPage).id);
					tv_browse
							.setText(Integer.valueOf(tv_browse.getText().toString())
									+ 1 + "");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters here while registration happens in onCreateView, so a recreated view after a
		// destroy registers again through the isRegistered check.
		EventBus.getDefault().unregister(this);
	}

}
