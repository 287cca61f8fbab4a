/*
 * Extends BaseResponse with one GetMessageListData object in data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GetMessageListData;

public class GetAppMessageListResponse  extends BaseResponse{
    public GetMessageListData data;
}
