/*
 * Writes request and response log text to timestamped files through a background AsyncTask.
 * saveReqLog and saveRespLog prefix the message, build a path from the current time and hand both
 * to FileTask. FileTask then calls saveFile off the main thread.
 */
package com.belredex.app.android.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.belredex.app.android.response.ColumnResponse;
import com.belredex.app.android.utils.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志类，记录请求参数和响应参数
 */
public class LogSimple {
	private String LOG_PATH_SDCARD_DIR;// 日志文件在sdcard中的路径
	private String LOG_PATH_MEMORY_DIR;// 日志文件在内存中的路径
	/**
	 * Resolution is one second, so two logs of the same kind within the same second share a file
	 * name.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HHmmss");
	
	// 相关参数
	private final int SDCARD_TYPE = 0;
	private final int MEMORY_TYPE = 1;
	/**
	 * init sets this to MEMORY_TYPE and nothing here changes it, so paths always point into the
	 * internal files directory.
	 */
	private int CURR_LOG_TYPE = MEMORY_TYPE;// 默认是内存
	private Context context;
	private String CURR_INSTALL_LOG_NAME;
	
	public LogSimple(Context context) {
		this.context = context;
		init();
	}
	
	private void init() {
		// 初始化内存的路径
		LOG_PATH_MEMORY_DIR = context.getFilesDir().getAbsolutePath()
				+ File.separator + "log";
		// 初始化sdcard的路径
		LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "fuluapp" + File.separator
				+ "log";
		// 日志只写入应用内部存储
		CURR_LOG_TYPE = MEMORY_TYPE;
	}
	
	/**
	 * 判断sdcard是否可用
	 */
	public int getCurrLogType() {
		// Only reports storage state; it does not update CURR_LOG_TYPE.
		int type = MEMORY_TYPE;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			type = SDCARD_TYPE;
		}
		return type;
	}
	
	/**
	 * 写入请求日志到本地文件
	 */
	public void saveReqLog(String logMsg) {
		FileTask fileTask = new FileTask();
		// The text written is "req" followed directly by the message, with no separator.
		fileTask.execute("req" + logMsg, getReqLogPath());
	}
	
	public class FileTask extends AsyncTask<String, Integer, ColumnResponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ColumnResponse doInBackground(String... params) {
			String log = params[0];
			String path = params[1];
			saveFile(log, path);
			return null;
		}

		@Override
		protected void onPostExecute(ColumnResponse result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 写入响应日志到本地文件
	 */
	public void saveRespLog(String logMsg) {
		FileTask fileTask = new FileTask();
		fileTask.execute("resp" + logMsg, getRespLogPath());
	}
	
	/**
	 * 获得请求日志文件的路径
	 */
	public String getReqLogPath() {
		// Yields <filesDir>/log/req_<yyyy-MM-dd HHmmss>.log while CURR_LOG_TYPE is MEMORY_TYPE.
		String reqName = "req_" + sdf.format(new Date()) + ".log";
		return CURR_LOG_TYPE == MEMORY_TYPE ? LOG_PATH_MEMORY_DIR
				+ File.separator + reqName : LOG_PATH_SDCARD_DIR
				+ File.separator + reqName;
	}
	
	/**
	 * 获得响应日志文件的路径
	 */
	public String getRespLogPath() {
		String reqName = "resp_" + sdf.format(new Date()) + ".log";
		return CURR_LOG_TYPE == MEMORY_TYPE ? LOG_PATH_MEMORY_DIR
				+ File.separator + reqName : LOG_PATH_SDCARD_DIR
				+ File.separator + reqName;
	}
	
	/**
	 * 方法描述：保存文件到指定的路径
	 */
	private void saveFile(String toSaveString, String filePath) {
		// Creates missing parent directories first. The stream opens without append, so a second
		// write to the same second's file replaces the first. Bytes use the platform default
		// charset, and any exception is only logged.
		try {
			File saveFile = new File(filePath);
			if (!saveFile.exists()) {
				File dir = new File(saveFile.getParent());
				dir.mkdirs();
				saveFile.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(saveFile);
			outStream.write(toSaveString.getBytes());
			outStream.close();
		} catch (Exception e) {
			// 打印出错时的堆栈信息
			Logs.i(e.toString());
		}
	}
}
