/*
 * Test screen that runs account and recharge API calls from buttons, each through its own
 * AsyncTask. The login button only checks the input fields. Auto login saves session fields to the
 * "accounts_pref" preferences on success and shows toasts for failure codes. The recharge and
 * query tasks call the API with fixed test arguments and do not use the results.
 */
package com.belredex.app.android.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belredex.app.android.R;
import com.belredex.app.android.api.PTBAccountApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.ptbdomain.Local;
import com.belredex.app.android.ptbresponse.LoginResponse;

import java.io.UnsupportedEncodingException;

public class TestActivity extends BaseActivity implements View.OnClickListener {
	
	private Button getAppTokenButton;
	public static int LOGIN = 0;
	private Button loginButton;
	private Button autologinButton;
	private EditText userNameEditText;
	private EditText passWdEditText;
	private EditText checkCodeEditText;
	private Button orderHuaFeiButton;
	private Button orderQQButton;
	private View orderGameButton;
	private String userName;
	private String passWd;
	private String checkCode;
	public String checkCodeId;
	public Local local;
	private Button gameButton;
	private Button queryEcardGameButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		
		
		getAppTokenButton = (Button) findViewById(R.id.getapptoken);
		getAppTokenButton.setOnClickListener(this);
		
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		
		autologinButton = (Button) findViewById(R.id.autologin);
		autologinButton.setOnClickListener(this);
		
		orderHuaFeiButton = (Button) findViewById(R.id.orderhuafei);
		orderHuaFeiButton.setOnClickListener(this);
		
		orderQQButton = (Button) findViewById(R.id.orderqq);
		orderQQButton.setOnClickListener(this);
		
		orderGameButton = (Button) findViewById(R.id.ordergame);
		orderGameButton.setOnClickListener(this);
		
		gameButton = (Button) findViewById(R.id.game);
		gameButton.setOnClickListener(this);
		
		queryEcardGameButton = (Button) findViewById(R.id.query_ecard_game);
		queryEcardGameButton.setOnClickListener(this);
		
		
		userNameEditText = (EditText) findViewById(R.id.username);
		passWdEditText = (EditText) findViewById(R.id.passwd);
		checkCodeEditText = (EditText) findViewById(R.id.checkcode);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login:
			{
				// Name and password must be non-empty after trimming. The check code is required
				// only while its field is visible and is compared without trimming.
				userName = userNameEditText.getText().toString();
				if (userName.trim().equals("")) {
					Toast.makeText(TestActivity.this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				passWd = passWdEditText.getText().toString();
				if (passWd.trim().equals("")) {
					Toast.makeText(TestActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				
				checkCode = checkCodeEditText.getText().toString();
				if (checkCodeEditText.getVisibility() == View.VISIBLE) {
					if (checkCode.equals("")) {
						Toast.makeText(TestActivity.this, "请输入验证码!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		    break;
			
			case R.id.autologin:
			{
				// A new task is made per click, because an AsyncTask instance can run only once.
				AutoLoginTask autoLoginTask = new AutoLoginTask();
				autoLoginTask.execute();
			}
			break;
		
			case R.id.query_ecard_game:
			{
				QueryEcardGameTask queryEcardGameTask = new QueryEcardGameTask();
				queryEcardGameTask.execute();
			}
		    break;

			case R.id.orderhuafei:
			{
				PhoneChargeTask phoneChargeTask = new PhoneChargeTask();
				phoneChargeTask.execute();
			}
		    break;
		    
			case R.id.orderqq:
			{
				QQChargeTask qqChargeTask = new QQChargeTask();
				qqChargeTask.execute();				
			}
		    break;
		
		}
	}
	
	public class AutoLoginTask
	extends AsyncTask<String, Integer, LoginResponse> {

		@Override
		protected void onPostExecute(LoginResponse response) {
			super.onPostExecute(response);
			
			// A null response means the call itself failed.
			if(response == null) {
				Toast.makeText(TestActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The first ret entry carries the status and is matched with contains, checking
			// SUCCESS, then FAIL, then SYSTEM_ERROR, then INVALID_TOKEN; an entry matching none
			// shows nothing.
			if (response.ret.get(0) != null) {
				if (response.ret.get(0).contains("SUCCESS")) {
					//登录成功		
					SharedPreferences.Editor editor = getSharedPreferences("accounts_pref", MODE_PRIVATE).edit();
					editor.putString("user_name", response.data.nick);
					editor.putString("user_id", response.data.userId);
					editor.putString("session_token", response.data.token);
					editor.putString("sid", response.data.sid);
					editor.putString("top_session", response.data.topSession);
					editor.putString("ecode", response.data.ecode);
					editor.commit();
				} else if (response.ret.get(0).contains("FAIL")) {
					//登录失败
					if(response.ret.size() > 1) {
						String code = null;
						String errorMsg = null;
						String retMessage = null;
						// The second entry has the form "code::message"; for example "E1::wrong
						// password" yields code "E1" and a toast of "wrong password". An entry
						// without "::" shows no toast.
						retMessage = response.ret.get(1);
						if(!TextUtils.isEmpty(retMessage)) {
							 String ret[] = retMessage.split("::");
							 code = ret[0];
							 if(ret.length > 1) {
								 errorMsg = ret[1];
								 Toast.makeText(TestActivity.this, errorMsg + "", Toast.LENGTH_SHORT).show();
							 }
						}
					}
				} else if (response.ret.get(0).contains("SYSTEM_ERROR")) {
					Toast.makeText(TestActivity.this, "系统错误！", Toast.LENGTH_SHORT).show();
				}  else if (response.ret.get(0).contains("INVALID_TOKEN")) {
					Toast.makeText(TestActivity.this, "Token过期，请重新登录！", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(TestActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected LoginResponse doInBackground(String... params) {
			return PTBAccountApi.autoLogin(TestActivity.this);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
    }
	
	
	public class QueryEcardGameTask
	extends AsyncTask<String, Integer, Local> {

		@Override
		protected void onPostExecute(Local response) {
			super.onPostExecute(response);
		}

		@Override
		protected Local doInBackground(String... params) {
			try {
				// Exceptions are printed and the task returns null, so onPostExecute always
				// receives null.
				PTBRechargeApi.queryEcardGame(TestActivity.this, "13000000000");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
    }
	
	public class QQChargeTask
	extends AsyncTask<String, Integer, Local> {

		@Override
		protected void onPostExecute(Local response) {
			super.onPostExecute(response);
		}

		@Override
		protected Local doInBackground(String... params) {
			try {
				// Only UnsupportedCharsetException is caught here; other runtime exceptions
				// propagate out of doInBackground.
				PTBRechargeApi.qqCharge(TestActivity.this, "100000001", "1个", "1000000001");
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
    }
	
	public class PhoneChargeTask
	extends AsyncTask<String, Integer, Local> {

		@Override
		protected void onPostExecute(Local response) {
			super.onPostExecute(response);
		}

		@Override
		protected Local doInBackground(String... params) {
			try {
				// Calls the phone charge API with a fixed number, amount and id; exceptions are
				// printed, and null is returned.
				PTBRechargeApi.phoneCharge(TestActivity.this, "13000000000", "50元", "10000000002");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
    }
}
