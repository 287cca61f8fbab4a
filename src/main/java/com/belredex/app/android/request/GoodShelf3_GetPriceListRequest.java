/*
 * Holds price-list query fields; systemName starts as "android" and both version fields are read
 * from Config and Util each time an instance is built.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.utils.Util;

public class GoodShelf3_GetPriceListRequest extends AsyncTaskCommRequest {
    public String type;
    public String systemName = "android";
    public String versionName = Config.getVersionTypeName();
    public String currentVersionNumber = Util.getVersionName();

    public String parId;
    public String goodsId;
    /**
     * The quantity is kept as a string, so a number must be formatted before it is assigned.
     */
    public String count;
    public String enterType;
}
