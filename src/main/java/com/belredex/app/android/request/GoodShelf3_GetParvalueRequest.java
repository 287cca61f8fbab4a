/*
 * Builds a parvalue query whose systemName and both version fields are filled when the object is
 * built, plus an optional list of automatic and official price pairs.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class GoodShelf3_GetParvalueRequest extends AsyncTaskCommRequest {
    public String conciseCode;
    public String enterType;
    public String systemName = "android";
    public String supplyId;
    public String goodsId;
    public String tbName;
    public String type;
    public String catalogId;
    /**
     * Config and Util are read once for each new instance, so later changes to them do not reach
     * an instance already built.
     */
    public String versionName = Config.getVersionTypeName();
    public String currentVersionNumber = Util.getVersionName();

    public List<AutoSupplyRequestInfo> autoSupply;
    /**
     * As a non-static inner class, each instance is tied to an enclosing request and is created as
     * outer.new AutoSupplyRequestInfo().
     */
    public class AutoSupplyRequestInfo {
        public String autoPrice;
        public String officialPrice;
    }
}
