package com.belredex.app.android.bean;

import java.util.List;

/** The game regions of a goods: the list and whether its regions have servers ("y"/"n"). */
public class RegionInfo {
    public String haveChild;
    public List<GoodShelf5_GetKmRegionServer_Region> regionList;
}
