/*
 * Holds one game's detail record as public fields: id, gameDownloadCount and gameVersionCode are
 * ints, and every other value, including size, times and the picture list, is a string.
 */
package com.belredex.app.android.bean;

public class GameDetailInfo{
    public String clientSize;
    public String gameBrief;
    public String packageUrl;
    public String gameTitleContent;
    public int id;
    public String addTime;
    public int gameDownloadCount;
    public String gameName;

    public String gameCg;
    public String gameIcon;
    public String gamePackageName;

    public String gamePicList;
    public int gameVersionCode;
    public String gameVersionName;

    public String gameTypeName;
}
