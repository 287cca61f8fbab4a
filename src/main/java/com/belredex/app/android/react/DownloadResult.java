/*
 * Mutable result of a download: bytes written, status code and any exception raised.
 */
package com.belredex.app.android.react;

public  class DownloadResult {
    public int bytesWritten;
    public int statusCode;
    public Exception exception;
}
