/*
 * Request pairing a goods id string with a RegionInfo object, on top of the fields inherited from
 * AsyncTaskCommRequest.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.RegionInfo;

/**
 * @fileName UploadGameRegionRequest.java
 */
public class UploadGameRegionRequest extends AsyncTaskCommRequest {
    public String goodsId;
    public RegionInfo regionInfo;
}
