/*
 * Looks up the device's city from an IP-lookup JSON service over HttpURLConnection. The lookup
 * runs either through an AsyncTask that reports to a CallBack on the main thread, or synchronously
 * via GetNetIp. Both paths send the same GET, read the body line by line, treat a "code" of "0" as
 * success and take data.city as the result. On failure the async path passes a status text onward,
 * while GetNetIp returns an empty string.
 */
package com.belredex.app.android.utils;

import android.os.AsyncTask;

import com.belredex.app.tools.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 描述：获取运营商当前城市地址工具类
 */
public class IPUtil {

    public static void requstByAsyncTaskGet(final CallBack callBack) {

        AsyncTask<Object, Object, String> asyncTask = new AsyncTask<Object, Object, String>() {
            // Holds the status text returned when no city is found. The combined ip-and-location
            // string written on success is not returned, because that branch returns the city
            // directly.
            String IP = "";

            @Override
            protected String doInBackground(Object[] params) {
                try {
                    String address = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
                    URL url = new URL(address);

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    int responseCode = connection.getResponseCode();
                    // Only HTTP 200 is read; any other status leaves the network-error text as the
                    // result.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inStream = connection.getInputStream();
                        //利用流，对得到的数据进行读取
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                        StringBuilder retJSON = new StringBuilder();
                        String tmpString = "";
                        while ((tmpString = reader.readLine()) != null) {
                            retJSON.append(tmpString + "\n");
                        }
                        //内容是JSON 主要需要data对象中的IP city
                        JSONObject jsonObject = new JSONObject(retJSON.toString());

                        // getString throws JSONException when "code" or a data field is missing,
                        // and the catch turns that into the generic error text.
                        if (jsonObject.getString("code").equals("0")) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            IP = jsonData.getString("ip") + "(" + jsonData.getString("country") + jsonData.getString("area") + "区" + jsonData.getString("region")
                                + jsonData.getString("city") + jsonData.getString("isp") + ")";
                            Log.e("fulu", "您所在的城市是：" + jsonData.getString("city"));
                            return jsonData.getString("city");
                        } else {
                            IP = "无法定位当前城市";
                            Log.e("fulu", "IP接口异常，无法获取IP地址！");
                        }
                    } else {
                        IP = "网络连接异常，无法定位当前城市";
                        Log.e("fulu", "网络连接异常，无法获取IP地址！");
                    }
                } catch (Exception e) {
                    IP = "出现异常";
                    Log.e("提示", "获取IP地址时出现异常，异常信息是：" + e.toString());
                }

                return IP;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("test", "result:" + result);

                // onFailure runs only for this exact literal; the city and each status text set in
                // doInBackground are passed to onSuccess.
                if ("失败".equals(result)) {
                    callBack.onFailure();
                } else {
                    callBack.onSuccess(result);
                }
            }
        };

        // AsyncTask must be executed on the main thread for onPostExecute to run there, and each
        // call creates a new task with its own IP field.
        asyncTask.execute();
    }

    /**
     * Blocks the calling thread on the network request, so it has to run off the main thread,
     * where Android throws NetworkOnMainThreadException. It returns the city on success, and an
     * empty string for a non-200 status, a code other than "0", or any exception.
     */
    public static String GetNetIp() {

        String IP = "";

        try {
            String address = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
            URL url = new URL(address);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inStream = connection.getInputStream();
                //利用流，对得到的数据进行读取
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                StringBuilder retJSON = new StringBuilder();
                String tmpString = "";
                while ((tmpString = reader.readLine()) != null) {
                    retJSON.append(tmpString + "\n");
                }
                //内容是JSON 主要需要data对象中的IP city
                JSONObject jsonObject = new JSONObject(retJSON.toString());

                if (jsonObject.getString("code").equals("0")) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    IP = jsonData.getString("ip") + "(" + jsonData.getString("country") + jsonData.getString("area") + "区" + jsonData.getString("region")
                        + jsonData.getString("city") + jsonData.getString("isp") + ")";
                    Log.e("fulu", "您所在的城市是：" + jsonData.getString("city"));
                    // Overwrites the combined ip-and-location string, so only the city is
                    // returned.
                    IP = jsonData.getString("city");
                } else {
                    Log.e("fulu", "IP接口异常，无法获取IP地址！");
                }
            } else {
                Log.e("提示", "网络连接异常，无法获取IP地址！");
            }
        } catch (Exception e) {
            IP = "";
            Log.e("提示", "获取IP地址时出现异常，异常信息是：" + e.toString());
        }

        return IP;
    }

    /**
     * Receives the outcome of the async lookup on the main thread.
     */
    public interface CallBack {
        void onSuccess(String result);

        void onFailure();
    }

}
