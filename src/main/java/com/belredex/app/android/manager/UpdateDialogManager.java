/*
 * Shows an update dialog for one app version, downloads its APK through the shared DownloadManager
 * and keeps a progress bar in step with that download. showUpdataDialog looks up any existing
 * download for the version and registers a Watcher with DataChanger, so each reported change
 * reloads downloadInfo and calls refresh. It also refreshes once on the bar's first pre-draw.
 * refresh turns the download state into the bar's look and into the action its click runs: start
 * creates a download, stop pauses or resumes it, and install hands the saved file to the
 * installer. The instance fields hold the dialog, version, download record and last state, so
 * refresh, stop, start and install only work after showUpdataDialog has set them.
 */
package com.belredex.app.android.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.download.DataChanger;
import com.belredex.app.android.download.DownloadInfo;
import com.belredex.app.android.download.DownloadManager;
import com.belredex.app.android.download.DownloadRequestCallBack;
import com.belredex.app.android.download.DownloadService;
import com.belredex.app.android.download.Watcher;
import com.belredex.app.android.event.EventBus_UpdateExitAppEvent;
import com.belredex.app.android.response.CheckUpdateResponse;
import com.belredex.app.android.ui.widget.UpdateProgressBar;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 版本更新Dialog
 */
public class UpdateDialogManager {
    /**
     * Set by showUpdataDialog and read by start for the network check and by install.
     */
    public Context context;
    public CheckUpdateResponse.VersionInfo versionInfo;
    private DownloadManager downloadManager;//下再管理器
    /**
     * Stays null until a download exists for this version. The watcher replaces it on each change,
     * and a failed install clears it.
     */
    public DownloadInfo downloadInfo;
    public Dialog dialog;
    public UpdateProgressBar updateProgressBar;
    /**
     * The state read from downloadInfo by the last refresh. It starts as DEFAULT, and refresh
     * leaves it unchanged while downloadInfo is null.
     */
    public HttpHandler.State state = HttpHandler.State.DEFAULT;

    /**
     * Returns null without showing anything when context is null or its activity is finishing.
     * Otherwise it returns the dialog already shown. The cast means context must be an Activity.
     */
    public Dialog showUpdataDialog(final Context context, final CheckUpdateResponse.VersionInfo versionInfo) {
        if (context == null)
            return null;

        if (((Activity) context).isFinishing())
            return null;

        downloadManager = DownloadService.getDownloadManager(context);
        // Lookups use the version name, the same key createDownload registers. A null result means
        // no download has been started for this version yet.
        downloadInfo = downloadManager.getDownloadInfoByVersionName(versionInfo.version);

        final Watcher watcher = new Watcher() {
            @Override
            public void ontifyDownloadDataChange() {
                // Reloads by version on every change DataChanger reports, whichever download
                // changed. If no record is found, the bar is left as it was.
                UpdateDialogManager.this.downloadInfo = downloadManager.getDownloadInfoByVersionName(versionInfo.version);
                if (UpdateDialogManager.this.downloadInfo != null) {
                    refresh();
                }
            }
        };
        // Registered before the dialog is built. The onStop override below is where it is removed
        // again.
        DataChanger.getInstance().addObserver(watcher);

        // Stored only after the lookups, because refresh, start, stop and install read these
        // fields later.
        this.versionInfo = versionInfo;
        this.context = context;

        dialog = new Dialog(context, R.style.myDialog) {
            @Override
            protected void onStop() {
                super.onStop();
                // Dismissed, however closed: the watcher stops refreshing it and lets go of it.
                DataChanger.getInstance().deleteObserver(watcher);
            }
        };
        dialog.setContentView(R.layout.dialog_update);

        TextView tv_app_version = (TextView) dialog.findViewById(R.id.tv_app_version);
        TextView tv_app_size = (TextView) dialog.findViewById(R.id.tv_app_size);
        TextView content_text = (TextView) dialog.findViewById(R.id.content_text);
        updateProgressBar = ((UpdateProgressBar) dialog.findViewById(R.id.upb));

        tv_app_version.setText("新版本：" + versionInfo.version);

        // totalSize is shown exactly as the server sent it, with "MB" appended.
        tv_app_size.setText("大小：" + versionInfo.totalSize + "MB");
        content_text.setText(versionInfo.updateRemark);

        //更新说明可滚动
        content_text.setMovementMethod(ScrollingMovementMethod.getInstance());

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also runs onStop, which unregisters the watcher, and runs any dismiss
                // listener the caller set on the returned dialog.
                dialog.dismiss();
                dialog = null;
            }
        });

        // A forced update ("1") hides the close button and makes the dialog non-cancelable. The
        // back key then works as a press-twice-to-exit control.
        if ("1".equals(versionInfo.isCompelUpdate)) {
            dialog.findViewById(R.id.iv_close).setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                    Log.i("test", "event.getRepeatCount():" + event.getRepeatCount());
                    // Only the back key's down event is consumed (true). Other keys and the back
                    // key's up event return false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.i("test", "exitTime:" + exitTime);
                        Log.i("test", "(System.currentTimeMillis() - exitTime):" + (System.currentTimeMillis() - exitTime));
                        // exitTime starts at 0, so the first press always shows the toast and
                        // records the time. For example, a first press at t and a second at t+1500
                        // ms posts the exit event. A second press at t+2500 ms shows the toast
                        // again and resets exitTime.
                        if (System.currentTimeMillis() - exitTime > 2000) {
                            CommToast.getInstance().showToast(FuluApplication.getContext(), "再按一次退出程序");
                            exitTime = System.currentTimeMillis();
                        } else {
                            Log.i("test", "发送事件");
                            EventBus.getDefault().post(new EventBus_UpdateExitAppEvent());
                        }
                        return true;
                    }

                    return false;
                }
            });
        }


        ViewTreeObserver vto = updateProgressBar.getViewTreeObserver();
        // The bar has been laid out by its first pre-draw, so refresh runs once there, guarded by
        // hasMeasured. Returning true lets every frame draw.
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

        dialog.show();
        return dialog;
    }

    /**
     * Set once per dialog by the first pre-draw, so later frames do not refresh again.
     */
    boolean hasMeasured = false;
    /**
     * Time in ms of the last back press that showed the exit toast. 0 means none yet.
     */
    private long exitTime = 0;

    /**
     * 刷新界面
     */
    private void refresh() {
        float progress = 0f;
        if (downloadInfo != null) {
            if (downloadInfo.getFileLength() > 0) {
                // Percent of bytes received. For example, 5,000,000 of 20,000,000 gives 25.0. An
                // unknown or zero length leaves progress at 0 and avoids dividing by zero.
                progress = downloadInfo.getProgress() * 100.0F / downloadInfo.getFileLength();
            }
            state = downloadInfo.getState();
        }

        updateProgressBar.setState(state, progress);


        switch (state) {
            case SUCCESS:
                // On SUCCESS the installer opens by itself only while the record's
                // isFirstLoadSeccess is false. install marks the record through
                // setFirstDownSeccess once installApk returns true.
                if (downloadInfo != null && !downloadInfo.isFirstLoadSeccess)
                    install();
                break;
            default:
                break;
        }


        // The click listener is replaced on every refresh. WAITING, STARTED, LOADING, CANCELLED
        // and FAILURE all go to stop, which branches on state again. SUCCESS installs, UPDATE and
        // DEFAULT start a download, and INSTALLED does nothing.
        switch (state) {
            case WAITING:
            case STARTED:
            case LOADING:
                updateProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stop();
                    }
                });
                break;
            case CANCELLED:
                updateProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stop();
                    }
                });
                break;
            case FAILURE:
                updateProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stop();
                    }
                });
                break;
            case SUCCESS:
                updateProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        install();
                    }
                });
                break;
            case UPDATE:
                updateProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start();
                    }
                });
                break;
            case INSTALLED:
                updateProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case DEFAULT:
                updateProgressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("test", "点击了下载按钮");
                        start();
                    }
                });
                break;
            default:
                break;
        }
    }

    public void stop() {
        // Used only by the FAILURE case below, where the partial file is deleted before resuming.
        String target = ApiConstants.updateFilePath + "R_" + versionInfo.version + ".apk"; // 保存文件全路径地址
        // Acts on the state from the last refresh: it pauses an active download and resumes a
        // cancelled or failed one. A DbException is only logged, and the bar changes only when the
        // watcher reports the new state.
        switch (state) {
            case STARTED:
            case WAITING:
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
                    AppManager.checkAndDeleteFile(target);
                    downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                break;
            default:
                break;
        }
    }

    public void start() {
        // Without a network it only shows a toast and no download record is created.
        if (NetworkUtil.isAvailable(context)) {
            createDownload();
        } else {
            CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
        }
    }

    public void createDownload() {
        // For example, version "2.3.0" saves to "<cache dir>/R_2.3.0.apk". getDiskCacheRootDir
        // returns a path without a trailing slash, so "/" is added here.
        String target = getDiskCacheRootDir() + "/R_" + versionInfo.version + ".apk"; // 保存文件全路径地址
        Log.i("test", "开始下载 target：" + target);
        // Any earlier file at the target is removed, so the new download starts from an empty
        // file.
        AppManager.checkAndDeleteFile(target);

        try {
            String url = versionInfo.versionUrl;
            // The record is keyed by version name so the watcher and showUpdataDialog can find it
            // again. These callbacks only log; the bar is updated through the watcher.
            downloadInfo = downloadManager.addNewDownload(versionInfo.version, "", false, url, "福禄充值V" + versionInfo.version, target, true, true, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    Log.i("test", "responseInfo:" + responseInfo.contentLength);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i("test", "msg:" + s);
                }
            });
        } catch (DbException e) {
            Log.i("test", "");
            e.printStackTrace();
        }
    }


    public void install() {
        // Uses the save path stored in the current download record, so downloadInfo must be
        // non-null here.
        boolean result = AppManager.installApk(context, downloadInfo.getFileSavePath());
        Log.i("test", "install.result" + result);


        if (result) {
            //保存用户第一次成功下载
            try {
                downloadManager.setFirstDownSeccess(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            // When installApk returns false, the bar is disabled, the download record is deleted
            // and downloadInfo is cleared before refreshing. If removal throws, the error is
            // logged and no refresh happens.
            CommToast.getInstance().showToast(FuluApplication.getContext(), "下载失败，请稍后再试");
            updateProgressBar.setEnabled(false);
            try {
                downloadManager.removeDownload(downloadInfo);
                downloadInfo = null;
                refresh();
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }


        }

    }


    /**
     * Uses the external cache directory when existsSdcard is true and the internal cache directory
     * otherwise. If that directory is null, it falls back to a "fuluapk" folder under the external
     * storage root, creating it when absent.
     */
    public static String getDiskCacheRootDir() {
        String cachePath = "";
        File diskRootFile = null;
        if (existsSdcard()) {
            diskRootFile = FuluApplication.getContext().getExternalCacheDir();
        } else {
            diskRootFile = FuluApplication.getContext().getCacheDir();
        }

        if (diskRootFile != null) {
            cachePath = diskRootFile.getPath();
        } else {
            File appDir = new File(Environment.getExternalStorageDirectory(), "fuluapk");
            if (!appDir.exists()) {
                appDir.mkdir();
            }

            cachePath = appDir.getPath();
        }

        return cachePath;
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    public static Boolean existsSdcard() {
        String state = Environment.getExternalStorageState();
        // True when external storage is mounted, or when it is built in (not removable) even if it
        // is not mounted.
        return Environment.MEDIA_MOUNTED.equals(state) || !Environment.isExternalStorageRemovable();
    }

}
