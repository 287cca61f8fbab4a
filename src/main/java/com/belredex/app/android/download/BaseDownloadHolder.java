package com.belredex.app.android.download;

/**
 * 列表中显示一个下载的行；下载进度变化时由 DownloadRequestCallBack 调 refresh()
 */
public abstract class BaseDownloadHolder {
    public DownloadInfo downloadInfo;

    public abstract void refresh();
}
