package com.belredex.app.android.manager;

import android.os.Handler;
import android.os.Looper;

import com.belredex.app.android.common.Config;
import com.belredex.app.tools.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * The wallet's TCP channel. Each message opens one connection to the app server's host on the
 * port after its HTTP port, sends the message as one UTF-8 line and reads one line back. The reply
 * goes to callBack on the main thread: onSuccess(line), or onFailure() on any error.
 */
public class TcpClient {

    public static AsyncTaskCommManager.CallBack callBack;

    private static final int TIMEOUT = 30 * 1000;

    public static void sendMsg(final String msg) {
        final AsyncTaskCommManager.CallBack target = callBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String line = null;
                Socket socket = new Socket();
                try {
                    URL server = new URL(Config.API_FULUGOU);
                    int port = (server.getPort() == -1 ? server.getDefaultPort() : server.getPort()) + 1;
                    socket.connect(new InetSocketAddress(server.getHost(), port), TIMEOUT);
                    socket.setSoTimeout(TIMEOUT);
                    OutputStream out = socket.getOutputStream();
                    out.write((msg + "\n").getBytes("UTF-8"));
                    out.flush();
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    line = in.readLine();
                } catch (Exception e) {
                    Log.i("fulu_safe", "tcp: " + e);
                } finally {
                    try {
                        socket.close();
                    } catch (Exception e) {
                    }
                }
                final String reply = line;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target == null) {
                            return;
                        }
                        if (reply == null) {
                            target.onFailure();
                        } else {
                            target.onSuccess(reply);
                        }
                    }
                });
            }
        }).start();
    }
}
