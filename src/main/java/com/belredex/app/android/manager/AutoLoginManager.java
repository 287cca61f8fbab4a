/*
 * Runs a three-step auto-login chain that starts as soon as the object is constructed.
 * AutoLoginUrlTask fetches a URL and post data. AutoLoginV1Task posts them and stores the returned
 * ecode and sid. TbAutoLoginTask then logs in and stores its key. Each step hands off to the next
 * through the Handler, so every task's result is handled back on the Handler's thread. A null or
 * failed result at any step ends the chain with onFinish(false); only the last step can report
 * true.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBAccountApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.domain.UrlData;
import com.belredex.app.android.ptbresponse.AutoLoginV1Response;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.LoginResponse;

public class AutoLoginManager implements Handler.Callback {

	private Context context;
	private OnAutoFinishListener mOnFinishListener;
	/**
	 * These are message what-codes, but handleMessage switches on the literals 1 and 2, so
	 * changing these values breaks the hand-off.
	 */
	public static int AUTO_LOGIN_V1 = 1;
	public static int TB_AUTO_LOGIN = 2;
	private String mAutoLoginV1Url = "";

	public interface OnAutoFinishListener {
		public void onFinish(boolean isSuccess);
	}

	/**
	 * Construction starts the first task at once, so the listener must already be usable. The
	 * handler field is initialized before this body runs, which means construction needs a thread
	 * with a Looper.
	 */
	public AutoLoginManager(Context context,
			OnAutoFinishListener onFinishListener) {
		this.context = context;
		this.mOnFinishListener = onFinishListener;

		AutoLoginUrlTask loginUrlTask = new AutoLoginUrlTask();
		loginUrlTask.execute();
	}

	/**
	 * Handler(Callback) binds to the constructing thread's Looper, and messages 1 and 2 are
	 * processed on that thread.
	 */
	Handler handler = new Handler(this);

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UrlData urlData = (UrlData) msg.obj;
			AutoLoginV1Task loginV1Task = new AutoLoginV1Task();
			loginV1Task.execute(urlData.url, urlData.postData);
			break;
		case 2:
			TbAutoLoginTask tbAutoLoginTask = new TbAutoLoginTask();
			tbAutoLoginTask.execute();
			break;
		default:
			break;
		}
		// Returning false lets Handler's own handleMessage run as well; this plain Handler does
		// nothing more there.
		return false;
	}

	public class AutoLoginUrlTask extends
			AsyncTask<String, Integer, GetUrlResponse> {
		private long mAutoLoginUrlStartTime;

		public AutoLoginUrlTask() {
			mAutoLoginUrlStartTime = System.currentTimeMillis();
		}

		@Override
		protected GetUrlResponse doInBackground(String... params) {

			return PTBFuluApi.getAutoLoginV1Url(context);

		}

		@Override
		protected void onPostExecute(GetUrlResponse result) {
			super.onPostExecute(result);

			// Only status "0" counts as success; a null result, an empty status or any other
			// status ends the chain with failure.
			if (result != null && !TextUtils.isEmpty(result.status)&&"0".equals(result.status)) {

				// result.data becomes the message object and is cast to UrlData in handleMessage,
				// supplying url and postData as params 0 and 1 of the next task.
				handler.sendMessage(handler.obtainMessage(AUTO_LOGIN_V1,
						result.data));

			}
			else{
				mOnFinishListener.onFinish(false);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	public class AutoLoginV1Task extends
			AsyncTask<String, Integer, AutoLoginV1Response> {
		private long mAutoLoginV1StartTime;

		public AutoLoginV1Task() {
			mAutoLoginV1StartTime = System.currentTimeMillis();
		}

		@Override
		protected AutoLoginV1Response doInBackground(String... params) {
			// Stores the URL in the outer field from the background thread.
			mAutoLoginV1Url=params[0];
			return PTBAccountApi.getAutoLoginV1(context, params[0], params[1]);
		}

		@Override
		protected void onPostExecute(AutoLoginV1Response result) {
			super.onPostExecute(result);

			// The first entry of ret decides the outcome, so the list must hold at least one
			// entry.
			if (result != null && result.ret != null && result.ret.get(0)!=null) {

				// Success means the first entry contains "SUCCESS". The ecode and sid are saved
				// before the final step is triggered.
				if (result.ret.get(0).contains("SUCCESS")) {
					FuluAccountPreference.putEcode(result.data.model.ecode);
					FuluAccountPreference.putSid(result.data.model.sid);

					handler.sendMessage(handler
							.obtainMessage(TB_AUTO_LOGIN));
				}else{
					mOnFinishListener.onFinish(false);
				}

			}else{
				mOnFinishListener.onFinish(false);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class TbAutoLoginTask extends
			AsyncTask<String, Integer, LoginResponse> {
		private long mTbAutoLoginStartTime;

		public TbAutoLoginTask() {
			mTbAutoLoginStartTime = System.currentTimeMillis();
		}

		@Override
		protected LoginResponse doInBackground(String... params) {

			return FuluApi.TaoBaoAutoLogin(context);
		}

		@Override
		protected void onPostExecute(LoginResponse result) {
			super.onPostExecute(result);

			// A non-empty YzmKey is the only success test. It is stored as the TB out key before
			// onFinish(true).
			if (result != null && !TextUtils.isEmpty(result.YzmKey)) {
				FuluSharePreference.putTBOutKey(result.YzmKey);

				mOnFinishListener.onFinish(true);
			}else{
				mOnFinishListener.onFinish(false);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
