package com.belredex.app.android.manager;

import android.content.Context;
import android.widget.AdapterView;

import com.belredex.app.android.domain.BaseLoopSubmitResponseData;
import com.belredex.app.android.domain.OrderTestData;

public class GetTbGoodsDataManager {
    private String submitURL;

    public static AdapterView.OnItemClickListener itemClickListener;

    /**
     * Static, so this value is shared by every instance.
     */
    private static int loopCount = 0;

    private OnFinishListener pListener;
    /**
     * Receives the result of the submit.
     */
    public interface OnFinishListener {
        void onSuccess(BaseLoopSubmitResponseData responseData);

        void onFail();
    }

    private OrderTestData data;
    private Context context;

}
