package com.belredex.app.android.request;

import com.belredex.app.android.domain.BaseH5Domain;

/**
 * 话费货品（order/GetPhoneGoods/，H5 Base64 形式）
 */
public class PhoneGoodsRequest extends BaseH5Domain {
    public String mid;
    public String mkey;
    public String phoneNo;
}
