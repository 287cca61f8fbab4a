// Stand-in for xUtils 2 HttpHandler: runs one GET (string or file download with resume) on a background thread and reports through its RequestCallBack on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> {
    /** Download states; DEFAULT, INSTALLED and UPDATE are the app's own states of a game entry. */
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS, DEFAULT, INSTALLED, UPDATE
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    public HttpHandler(String url, File target, boolean autoResume, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public void cancel() {
        cancelled = true;
    }

    public void start() {
        new Thread(new Runnable() {
            public void run() {
                HttpHandler.this.run();
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private void run() {
        HttpURLConnection conn = null;
        try {
            post(State.STARTED, 0, 0, null, null);
            conn = (HttpURLConnection) new URL(url).openConnection();
            long have = target != null && autoResume && target.isFile() ? target.length() : 0;
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            int code = conn.getResponseCode();
            if (code >= 300) throw new HttpException(code, conn.getResponseMessage());
            if (code != HttpURLConnection.HTTP_PARTIAL) have = 0;
            long total = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + have;
            InputStream in = conn.getInputStream();
            OutputStream out = target != null ? new FileOutputStream(target, have > 0) : new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                long current = have;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) {
                        post(State.CANCELLED, 0, 0, null, null);
                        return;
                    }
                    out.write(buf, 0, n);
                    current += n;
                    post(State.LOADING, total, current, null, null);
                }
            } finally {
                in.close();
                out.close();
            }
            Object result = target != null ? target : new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
            post(State.SUCCESS, 0, 0, new ResponseInfo<T>((T) result, code, total), null);
        } catch (HttpException e) {
            post(State.FAILURE, 0, 0, null, e);
        } catch (IOException e) {
            post(cancelled ? State.CANCELLED : State.FAILURE, 0, 0, null, new HttpException(e));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void post(final State newState, final long total, final long current, final ResponseInfo<T> info,
            final HttpException error) {
        state = newState;
        mainHandler.post(new Runnable() {
            public void run() {
                RequestCallBack<T> cb = callBack;
                if (cb == null) return;
                switch (newState) {
                    case STARTED:
                        cb.onStart();
                        break;
                    case LOADING:
                        cb.onLoading(total, current, false);
                        break;
                    case SUCCESS:
                        cb.onSuccess(info);
                        break;
                    case CANCELLED:
                        cb.onCancelled();
                        break;
                    default:
                        cb.onFailure(error, error == null ? null : error.getMessage());
                }
            }
        });
    }
}
