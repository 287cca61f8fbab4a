package com.belredex.app.android.request;

/**
 * 旧版货架（goodsShelves/getGoodsList、getParListV4、getCustomPriceListV5、toPayPageInfoV2、getCatalog）
 */
public class GoodShelfRequest extends AsyncTaskCommRequest {
    public String catalogId;
    public String goodsId;
    public String parId;
    public String supplyId;
    public String url;
}
