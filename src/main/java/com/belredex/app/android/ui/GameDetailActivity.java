/*
 * Shows one game's details, fetched from the server by ID, and drives a single button that starts,
 * pauses, resumes, installs, updates or opens the game. onCreate reads gameId and packageName from
 * the intent, loads the installed-package map and any stored download record, registers a watcher
 * with DataChanger, and calls getDetailInfo. Its background result is Base64-decoded, parsed with
 * Gson, then passed to initView and refresh. refresh merges installed state, installed version
 * code and the download record into one HttpHandler.State, draws it on the button and rebinds the
 * button's click to start, stop or install. The download watcher, onResume and the cancel dialog
 * all call refresh again so the button follows the current state.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.GameDetailInfo;
import com.belredex.app.android.download.DataChanger;
import com.belredex.app.android.download.DownloadInfo;
import com.belredex.app.android.download.DownloadManager;
import com.belredex.app.android.download.DownloadRequestCallBack;
import com.belredex.app.android.download.DownloadService;
import com.belredex.app.android.download.Watcher;
import com.belredex.app.android.manager.AppManager;
import com.belredex.app.android.manager.GameManager;
import com.belredex.app.android.response.GameDetailInfoResponse;
import com.belredex.app.android.ui.widget.GoodsEmptyDialog;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyScrollView;
import com.belredex.app.android.ui.widget.TextProgressBar;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GameDetailActivity extends BaseActivity {
	@ViewInject(R.id.game_detail_pic)
	ImageView game_detail_pic;
	@ViewInject(R.id.game_detail_gamename)
	TextView game_detail_gamename;
	@ViewInject(R.id.game_detail_game_btn)
	TextProgressBar game_detail_game_btn;
	@ViewInject(R.id.game_detail_count)
	TextView game_detail_count;
	@ViewInject(R.id.game_detail_game_version)
	TextView game_detail_game_version;
	@ViewInject(R.id.game_detail_game_time)
	TextView game_detail_game_time;
	@ViewInject(R.id.game_detail_game_desc)
	TextView game_detail_game_desc;
	@ViewInject(R.id.game_detail_game_head_tv)
	TextView game_detail_game_head_tv;
	@ViewInject(R.id.game_detail_game_head_rl)
	RelativeLayout game_detail_game_head_rl;
	@ViewInject(R.id.game_detail_game_btn_showall)
	TextView game_detail_game_btn_showall;
	@ViewInject(R.id.game_detail_game_btn_cancel)
	ImageView game_detail_game_btn_cancel;
	@ViewInject(R.id.game_detail_top_rl)
	RelativeLayout game_detail_top_rl;
	@ViewInject(R.id.game_detail_top_scrollview)
	MyScrollView game_detail_top_scrollview;
	@ViewInject(R.id.btn_back)
	ImageView btn_back;
	@ViewInject(R.id.game_detail_game_imglist)
	LinearLayout game_detail_game_imglist;
	@ViewInject(R.id.game_detail_game_loading_rl)
	RelativeLayout game_detail_game_loading_rl;
	/**
	 * options is for the screenshot thumbnails; optionsRound is for the game icon.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions optionsRound;
	/**
	 * Null until the first successful fetch; onResume and several refresh branches check it before
	 * use.
	 */
	private GameDetailInfo gameDetailInfo;
	/**
	 * Stored download record for gameId, or null when there is none; it is replaced by the watcher
	 * and createDownload, and set to null after a record is removed.
	 */
	private DownloadInfo downloadInfo;
	private DownloadManager downloadManager;
	int gameId;
	String packageName;
	/**
	 * Keyed by package name; this class only checks whether packageName is a key.
	 */
	Map<String, Integer> installPackages = new HashMap<String, Integer>();
	/**
	 * Last state computed by refresh; stop() switches on it, so a tap acts on the state the button
	 * was showing.
	 */
	HttpHandler.State state = HttpHandler.State.DEFAULT;
	private MultiStateView mMultiStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamedetail);
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// The multi-state view starts in LOADING and switches to CONTENT or ERROR in
		// onPostExecute.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry refetches only when the network is up; otherwise the state view is hidden
				// for 10 ms, a toast is shown, and the view is made visible again.
				if (NetworkUtil.isAvailable(GameDetailActivity.this)) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					getDetailInfo();
				} else {
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}
			}
		});
		mContext = this;
		// Must run before initHeight and any other use of the injected views, which would
		// otherwise be null.
		ViewUtils.inject(this);
		initHeight();
		downloadManager = DownloadService.getDownloadManager(this);
		// Defaults to -1 when the extra is missing; the value is passed as is to the server fetch
		// and the download lookup.
		gameId = getIntent().getIntExtra("gameId", -1);
		Log.i("test", "gameId:" + gameId);
		packageName = getIntent().getStringExtra("packageName");
		installPackages = AppManager.getInstallPackages(this);
		options = Util.getOptions(R.drawable.gamedetail_defult);
		optionsRound = Util.getRoundOptions(R.drawable.gamepic_default);
		downloadInfo = downloadManager.getDownloadInfoByGameId(gameId);
		// Registered here and removed in onDestroy; the two calls are paired.
		DataChanger.getInstance().addObserver(watcher);
		game_detail_game_loading_rl.setVisibility(View.VISIBLE);
		getDetailInfo();
		game_detail_top_scrollview.setOnScrollListener(new MyScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				// Worked example with a density of 3: height is 180 px, and at scroll offset 210
				// the fraction is (210 - 180) / 60 = 0.5, so the header is half opaque and the red
				// back icon is used. At 240 it reaches 1.0. The fraction reads getScrollY() from
				// the view, not the scrollY argument.
				float height = Util.dip2px(GameDetailActivity.this, 60);
				if (scrollY > height) {
					float y = game_detail_top_scrollview.getScrollY();
					float persent = (y - height) / (height / 3);
					game_detail_game_head_rl.setAlpha(persent);
					if (persent < .5) {
						btn_back.setImageResource(R.drawable.public_title_back_white);
					} else {
						btn_back.setImageResource(R.drawable.public_title_back_red);
					}
					game_detail_game_head_rl.invalidate();
				} else {
					game_detail_game_head_rl.setAlpha(0);
					btn_back.setImageResource(R.drawable.public_title_back_white);
				}
			}
		});
		game_detail_game_btn.showTag = 1;
		ViewTreeObserver vto = game_detail_game_btn.getViewTreeObserver();
		// On the first pre-draw pass, after layout, refresh runs once so the button gets its
		// state; hasMeasured limits this to one call, and returning true lets drawing go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;
					refresh();
				}
				return true;
			}
		});
	}

	boolean hasMeasured = false;

	// 为沉浸模式准备
	public void initHeight() {
		// On API 19 and above the status bar is translucent, so the top bar and the fading header
		// each grow by the status bar height. The back button is pushed down by the same amount.
		if (Build.VERSION.SDK_INT >= 19) {
			int statusBarHeight = Util.getStatusBarHeight(GameDetailActivity.this);
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) game_detail_top_rl.getLayoutParams();
			params.height += statusBarHeight;
			game_detail_top_rl.setLayoutParams(params);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) game_detail_game_head_rl.getLayoutParams();
			params1.height += statusBarHeight;
			game_detail_game_head_rl.setLayoutParams(params1);
			btn_back.setPadding(btn_back.getPaddingTop(), btn_back.getPaddingTop() + statusBarHeight, btn_back.getPaddingTop(), btn_back.getPaddingTop());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Installed packages are reloaded because the app may have been installed or removed while
		// away. This is skipped until the details have loaded.
		if (gameDetailInfo != null) {
			installPackages = AppManager.getInstallPackages(this);
			refresh();
		}
	}

	@Override
	protected void onDestroy() {
		DataChanger.getInstance().deleteObserver(watcher);
		super.onDestroy();
	}

	private Watcher watcher = new Watcher() {
		@Override
		public void ontifyDownloadDataChange() {
			downloadInfo = downloadManager.getDownloadInfoByGameId(gameId);
			if (downloadInfo != null) {
				refresh();
			}
		}
	};

	Context mContext = null;

	/**
	 * 获取游戏详情
	 */
	private void getDetailInfo() {
		// The fetch runs off the main thread; onPostExecute runs on the main thread, where it
		// updates views.
		AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {
			@Override
			protected String doInBackground(Object[] params) {
				return GameManager.getGameDetailInfo(mContext, gameId);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					// An empty result shows the ERROR view with its retry. A non-empty one
					// switches to CONTENT and is decoded and parsed; a response without gameInfo
					// shows a toast and closes the screen. Any exception from decoding, parsing or
					// initView also shows a toast and closes the screen.
					if (!TextUtils.isEmpty(result)) {
						mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
						String string = new String(Base64.decode(result, Base64.DEFAULT));
						Log.i("test", string);
						GameDetailInfoResponse gameDetailInfoResponse = new Gson().fromJson(string, GameDetailInfoResponse.class);
						if (gameDetailInfoResponse != null && gameDetailInfoResponse.gameInfo != null) {
							gameDetailInfo = gameDetailInfoResponse.gameInfo;
							initView();
							refresh();
						} else {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "游戏已下架");
							finish();
						}
					} else {
						mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
					}
				} catch (Exception e) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "数据加载失败，请稍后再试");
					finish();
				}
			}
		};
		task.execute();

	}

	/**
	 * Whether the description is fully expanded; toggled by showAll.
	 */
	boolean isOpen = false;

	private void initView() {
		game_detail_game_btn.setEnabled(true);
		game_detail_gamename.setText(gameDetailInfo.gameName);
		game_detail_game_head_tv.setText(gameDetailInfo.gameName);
		// gamePicList holds URLs separated by semicolons. Each becomes a 130x235 dp thumbnail,
		// with a 6 dp left margin after the first. A tap opens the large image screen with the
		// whole URL array and the tapped index.
		final String[] imgsUrl = gameDetailInfo.gamePicList.split(";");
		for (int i = 0; i < imgsUrl.length; i++) {
			try {
				ImageView imageView = new ImageView(this);
				ImageLoader.getInstance().displayImage(imgsUrl[i], imageView, options);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(this, 130), Util.dip2px(this, 235));
				if (i > 0) {
					params.setMargins(Util.dip2px(this, 6), 0, 0, 0);
				}
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final int finalI = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GameDetailActivity.this, GameDetailBigImgActivity.class);
						intent.putExtra("imgsUrl", imgsUrl);
						intent.putExtra("index", finalI);
						startActivity(intent);
					}
				});
				game_detail_game_imglist.addView(imageView);
			} catch (Exception e) {

			}
		}
		ImageLoader.getInstance().displayImage(gameDetailInfo.gameIcon, game_detail_pic, optionsRound);
		String downloadCountStr;
		// Counts of 10000 and above are shown in units of ten thousand. 123456 gives 12.3456,
		// formatted as "12.3", so "12.3万". 150000 gives "15.0", which ends in 0 and is cut to
		// "15", so "15万". Smaller counts are shown raw. US symbols keep '.' as the decimal point,
		// so parseDouble can read the string.
		if (gameDetailInfo.gameDownloadCount >= 10000) {
			DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
			String count = df.format(gameDetailInfo.gameDownloadCount / 10000.0);
			if (count.endsWith("0")) {
				count = "" + (int) Double.parseDouble(count);
			}
			downloadCountStr = count + "万";
		} else {
			downloadCountStr = gameDetailInfo.gameDownloadCount + "";
		}
		game_detail_count.setText(downloadCountStr + "次下载" + "   |   " + gameDetailInfo.gameTypeName + "   |   " + gameDetailInfo.clientSize + "M");
		game_detail_game_version.setText(gameDetailInfo.gameVersionName);
		// addTime is parsed with yyyy-MM-dd and formatted back with the same pattern. Any text
		// after the date part is dropped, and a value that cannot be parsed is shown unchanged.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(gameDetailInfo.addTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (date != null) {
			game_detail_game_time.setText(df.format(date));
		} else {
			game_detail_game_time.setText(gameDetailInfo.addTime);
		}
		// Html.fromHtml strips markup and the text is trimmed. With more than three lines the text
		// is limited to three and the toggle stays visible; otherwise the toggle is hidden.
		game_detail_game_desc.setText(Html.fromHtml(gameDetailInfo.gameBrief.trim()).toString().trim());
		if (game_detail_game_desc.getLineCount() > 3) {
			game_detail_game_desc.setMaxLines(3);
		} else {
			game_detail_game_btn_showall.setVisibility(View.GONE);
		}
		game_detail_game_loading_rl.setVisibility(View.GONE);
	}

	private void refresh() {
		// First the install state is found: INSTALLED, or UPDATE when the installed version code
		// is below the server's; otherwise DEFAULT. Then the download record adds a progress
		// percent and may override that state.
		float progress = 0;
		if (installPackages.containsKey(packageName)) {
			state = HttpHandler.State.INSTALLED;
			if (gameDetailInfo != null) {
				if (AppManager.getVersionCode(this, packageName) < gameDetailInfo.gameVersionCode) {
					state = HttpHandler.State.UPDATE;
				}
			}
		} else {
			state = HttpHandler.State.DEFAULT;
		}
		if (downloadInfo != null) {
			if (downloadInfo.getFileLength() > 0) {
				// Progress is a percent of the file length: 25 MB received of 100 MB gives 25.0. A
				// length of zero or less gives 0.
				progress = downloadInfo.getProgress() * 100.0F / downloadInfo.getFileLength();
			} else {
				progress = 0;
			}
			// The record's state wins unless the app is INSTALLED, or it is UPDATE and the record
			// is for an older version. Example: installed v3, server v5, record v4 keeps UPDATE; a
			// v5 record replaces it with the record's state, such as LOADING.
			if (state != HttpHandler.State.INSTALLED && !(state == HttpHandler.State.UPDATE && downloadInfo.versionCode < gameDetailInfo.gameVersionCode)) {
				state = downloadInfo.getState();
			}
		}
		game_detail_game_btn.setState(state, progress);
		// The cancel icon is hidden first, and only the LOADING, STARTED, WAITING, CANCELLED and
		// FAILURE branches show it again.
		game_detail_game_btn_cancel.setVisibility(View.GONE);
		switch (state) {
			case UPDATE:
				game_detail_game_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						start();
					}
				});
				break;
			case INSTALLED:
				game_detail_game_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppManager.startApp(GameDetailActivity.this, packageName);

					}
				});
				break;
			case LOADING:
			case STARTED:
			case WAITING:
				game_detail_game_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stop();
					}
				});
				game_detail_game_btn_cancel.setVisibility(View.VISIBLE);
				break;
			case CANCELLED:
				game_detail_game_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stop();
					}
				});
				game_detail_game_btn_cancel.setVisibility(View.VISIBLE);
				break;
			case FAILURE:
				game_detail_game_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stop();
					}
				});
				game_detail_game_btn_cancel.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				// A finished download installs itself automatically once. A successful install
				// marks the record through setFirstDownSeccess, so later refreshes only rebind the
				// button.
				if (!downloadInfo.isFirstLoadSeccess)
					install();
				game_detail_game_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						install();
					}
				});
				break;
			case DEFAULT:
				game_detail_game_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						start();
					}
				});

				break;
		}
	}

	/**
	 * 暂停、继续或重新开始下载任务
	 */
	public void stop() {
		// In-progress states pause the download, CANCELLED resumes it, and FAILURE deletes the
		// partial file and then resumes. Every other state does nothing.
		String target = downloadInfo != null ? downloadInfo.getFileSavePath() : null;
		switch (state) {
			case WAITING:
			case STARTED:
			case LOADING:
				try {
					downloadManager.stopDownload(downloadInfo);
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			case CANCELLED:
				try {
					downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			case FAILURE:
				try {
					// 删除已下载文件
					AppManager.checkAndDeleteFile(target);
					// 重新开始下载
					downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 开始下载任务
	 */
	public void start() {
		// With no network a toast is shown. On a connection other than Wi-Fi a confirm dialog
		// appears, and only its positive button creates the download.
		if (NetworkUtil.isAvailable(GameDetailActivity.this)) {
			if (!NetworkUtil.isWIFIActivate(GameDetailActivity.this)) {
				GoodsEmptyDialog.showDialog(GameDetailActivity.this, "当前网络环境非wifi网络，确定继续下载？", R.layout.popup_cancel_gamedownload, false, new GoodsEmptyDialog.DialogOnclickListener() {
					@Override
					public void onPositiveClick() {
						createDownload();
					}

					@Override
					public void onNativeClick() {
					}

					@Override
					public void onDismiss() {
					}

					@Override
					public void onCheckBoxChecked(boolean b) {
					}
				});
			} else {
				createDownload();
			}
		} else {
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
		}
	}

	public void createDownload() {
		// The target is gameFilePath plus packageName, "_", the version code and ".apk", so
		// version 5 of a package ends in "_5.apk". Any file already at that path is deleted before
		// the record is added.
		String target = ApiConstants.gameFilePath + packageName + "_" + gameDetailInfo.gameVersionCode + ".apk";
		AppManager.checkAndDeleteFile(target);
		try {
			String url = gameDetailInfo.packageUrl;
			downloadInfo = downloadManager.addNewDownload(gameDetailInfo.gameName, gameDetailInfo.gameVersionCode, gameDetailInfo.gameIcon, gameId, false, packageName, url, gameDetailInfo.gameName, target, true,
					true, new DownloadRequestCallBack());
			// The download count is reported on a separate thread and its result is not used; it
			// is sent when the download is created, whatever its outcome.
			new Thread(new Runnable() {

				@Override
				public void run() {
					GameManager.addDownLoadCount(mContext, gameDetailInfo.id);
				}
			}).start();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void install() {
		// On success the record is marked so SUCCESS does not install it again. On failure a toast
		// is shown, the button is disabled, the record is removed and cleared, and refresh and
		// getDetailInfo run; initView enables the button again after a successful fetch.
		boolean result = AppManager.installApk(mContext, downloadInfo.getFileSavePath());
		if (result) {
			try {
				downloadManager.setFirstDownSeccess(downloadInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "下载失败，请稍后再试");
			game_detail_game_btn.setEnabled(false);
			try {
				downloadManager.removeDownload(downloadInfo);
				downloadInfo = null;
				game_detail_game_btn_cancel.setVisibility(View.GONE);
				refresh();
				getDetailInfo();
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
	}

	@OnClick(R.id.btn_back)
	public void btn_back(View v) {
		finish();
	}

	@OnClick(R.id.game_detail_game_btn_showall)
	public void showAll(View v) {
		// Toggles between three lines and up to 100 lines, switching the label text to match.
		if (isOpen) {
			game_detail_game_desc.setMaxLines(3);
			game_detail_game_btn_showall.setText("展开");
			isOpen = false;
		} else {
			game_detail_game_desc.setMaxLines(100);
			game_detail_game_btn_showall.setText("收起");
			isOpen = true;
		}
	}

	@OnClick(R.id.game_detail_game_btn_cancel)
	public void deleteDownLoadInfo(View v) {
		// Asks for confirmation first. A positive answer removes any record and then calls
		// refresh, which runs even when there was no record.
		GoodsEmptyDialog.showDialog(GameDetailActivity.this, "确定放弃下载" + gameDetailInfo.gameName + "吗？", R.layout.popup_cancel_gamedownload, false, new GoodsEmptyDialog.DialogOnclickListener() {
			@Override
			public void onPositiveClick() {
				if (downloadInfo != null) {
					try {
						downloadManager.removeDownload(downloadInfo);
						downloadInfo = null;
						game_detail_game_btn_cancel.setVisibility(View.GONE);
					} catch (DbException e) {
						LogUtils.e(e.getMessage(), e);
					}

				}
				refresh();
			}

			@Override
			public void onNativeClick() {
			}

			@Override
			public void onDismiss() {
			}

			@Override
			public void onCheckBoxChecked(boolean b) {
			}
		});
	}

	@OnClick(R.id.game_detail_game_head_tv)
	public void headClick(View v) {
	}
}
