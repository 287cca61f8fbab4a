package com.belredex.app.android.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 一个下载：地址、保存路径、进度与状态；游戏下载另记 gameId、包名与版本号，更新包记版本名
 */
public class DownloadInfo {
    public int gameId;
    public String gameName;
    public String icon;
    public String versionName;
    public int versionCode;
    public String packageName;
    public String downloadUrl;
    public String fileName;
    public String fileSavePath;
    public boolean autoResume;
    public boolean autoRename;
    public long progress;
    public long fileLength;
    /** 下载完成并已打开安装 */
    public boolean isFirstLoadSeccess;
    HttpHandler.State state = HttpHandler.State.WAITING;
    HttpHandler<File> handler;

    public long getFileLength() {
        return fileLength;
    }

    public long getProgress() {
        return progress;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }
}
