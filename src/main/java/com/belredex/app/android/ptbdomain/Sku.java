package com.belredex.app.android.ptbdomain;

/** One SKU of a Taobao goods item (GoodsItem.sku); nothing reads its fields. */
public class Sku {
}
