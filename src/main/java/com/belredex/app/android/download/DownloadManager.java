package com.belredex.app.android.download;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理（xUtils 的 HttpUtils.download）：每个下载的进度与状态记在 DownloadInfo，
 * 每次变化都通告 DataChanger，再转给调用方的回调。
 */
public class DownloadManager {

    private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
    DownloadManager() {
    }

    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    public DownloadInfo getDownloadInfoByGameId(int gameId) {
        for (DownloadInfo info : downloadInfoList) {
            if (info.gameId == gameId) {
                return info;
            }
        }
        return null;
    }

    public DownloadInfo getDownloadInfoByVersionName(String versionName) {
        for (DownloadInfo info : downloadInfoList) {
            if (versionName != null && versionName.equals(info.versionName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 游戏安装包下载
     */
    public DownloadInfo addNewDownload(String gameName, int versionCode, String icon, int gameId, boolean isFirstLoadSeccess,
                                       String packageName, String url, String fileName, String target, boolean autoResume,
                                       boolean autoRename, RequestCallBack<File> callback) throws DbException {
        DownloadInfo info = new DownloadInfo();
        info.gameName = gameName;
        info.versionCode = versionCode;
        info.icon = icon;
        info.gameId = gameId;
        info.isFirstLoadSeccess = isFirstLoadSeccess;
        info.packageName = packageName;
        return start(info, url, fileName, target, autoResume, autoRename, callback);
    }

    /**
     * 应用更新包下载
     */
    public DownloadInfo addNewDownload(String versionName, String packageName, boolean isFirstLoadSeccess, String url,
                                       String fileName, String target, boolean autoResume, boolean autoRename,
                                       RequestCallBack<File> callback) throws DbException {
        DownloadInfo info = new DownloadInfo();
        info.versionName = versionName;
        info.packageName = packageName;
        info.isFirstLoadSeccess = isFirstLoadSeccess;
        return start(info, url, fileName, target, autoResume, autoRename, callback);
    }

    private DownloadInfo start(DownloadInfo info, String url, String fileName, String target, boolean autoResume,
                               boolean autoRename, RequestCallBack<File> callback) {
        info.downloadUrl = url;
        info.fileName = fileName;
        info.fileSavePath = target;
        info.autoResume = autoResume;
        info.autoRename = autoRename;
        new File(target).getParentFile().mkdirs();
        info.handler = new HttpUtils().download(url, target, autoResume, autoRename, new ManagerCallBack(info, callback));
        info.state = info.handler.getState();
        downloadInfoList.add(info);
        DataChanger.getInstance().notifyDataChange();
        return info;
    }

    public void resumeDownload(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
        info.handler = new HttpUtils().download(info.downloadUrl, info.fileSavePath, info.autoResume, info.autoRename,
                new ManagerCallBack(info, callback));
        info.state = info.handler.getState();
        DataChanger.getInstance().notifyDataChange();
    }

    public void stopDownload(DownloadInfo info) throws DbException {
        HttpHandler<File> handler = info.handler;
        if (handler != null) {
            handler.cancel();
        }
        info.state = HttpHandler.State.CANCELLED;
        DataChanger.getInstance().notifyDataChange();
    }

    public void removeDownload(DownloadInfo info) throws DbException {
        HttpHandler<File> handler = info.handler;
        if (handler != null) {
            handler.cancel();
        }
        downloadInfoList.remove(info);
        DataChanger.getInstance().notifyDataChange();
    }

    /**
     * 打开安装后记下，下次不再自动打开
     */
    public void setFirstDownSeccess(DownloadInfo info) throws DbException {
        info.isFirstLoadSeccess = true;
        DataChanger.getInstance().notifyDataChange();
    }

    /**
     * 记录进度与状态后转给 baseCallBack；userTag 也转给它（列表行）
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        private final DownloadInfo downloadInfo;
        private RequestCallBack<File> baseCallBack;

        private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
            this.downloadInfo = downloadInfo;
            this.baseCallBack = baseCallBack;
        }

        public RequestCallBack<File> getBaseCallBack() {
            return baseCallBack;
        }

        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
        }

        @Override
        public void setUserTag(Object userTag) {
            super.setUserTag(userTag);
            if (baseCallBack != null) {
                baseCallBack.setUserTag(userTag);
            }
        }

        private void changed() {
            HttpHandler<File> handler = downloadInfo.handler;
            if (handler != null) {
                downloadInfo.state = handler.getState();
            }
            DataChanger.getInstance().notifyDataChange();
        }

        @Override
        public void onStart() {
            changed();
            if (baseCallBack != null) {
                baseCallBack.onStart();
            }
        }

        @Override
        public void onCancelled() {
            changed();
            if (baseCallBack != null) {
                baseCallBack.onCancelled();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            downloadInfo.fileLength = total;
            downloadInfo.progress = current;
            changed();
            if (baseCallBack != null) {
                baseCallBack.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            changed();
            if (baseCallBack != null) {
                baseCallBack.onSuccess(responseInfo);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            changed();
            if (baseCallBack != null) {
                baseCallBack.onFailure(error, msg);
            }
        }
    }
}
