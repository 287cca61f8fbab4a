package com.belredex.app.android.request;

/**
 * 日志上报（commonapi/pushLog）：logs 为 KamenOrderLogInfo 列表的JSON
 */
public class PushLogRequest extends AsyncTaskCommRequest {
    public String logs;
    public String apiName;
}
