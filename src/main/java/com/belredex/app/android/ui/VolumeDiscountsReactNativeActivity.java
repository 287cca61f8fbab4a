package com.belredex.app.android.ui;

/**
 * Hosts the React Native coupon screen "Coupon"; the intent extras (mid, mkey, apiVer, order, market,
 * webViewRequest...) are its initial props. The chosen coupon is returned to the caller by
 * FLRNModule.orderUseCoupon, which sets this activity's result and finishes it.
 */
public class VolumeDiscountsReactNativeActivity extends ReactNativeHostActivity {

    public VolumeDiscountsReactNativeActivity() {
        super("index.android.fqbundle", "fq.android", "Coupon");
    }
}
