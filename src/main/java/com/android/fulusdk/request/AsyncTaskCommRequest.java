/*
 * Base request body that gives its subclasses a shared LogInfo field.
 */
package com.android.fulusdk.request;

import com.android.fulusdk.bean.LogInfo;

public class AsyncTaskCommRequest {

    public LogInfo logInfo;

}
