/*
 * Lets the user type an account number or shows a looked-up account's nickname and avatar,
 * switching between the input field and an info panel. Every path (typing, setData, showDefault)
 * ends in setAccount, which starts a GetQQInfoTask. That task fetches the info on a background
 * thread and then, on the UI thread, fills both sets of text fields, stores the nickname in name,
 * and shows or hides the cunchu_layout row. Tapping the info panel returns to input. Tapping
 * cunchu_layout returns to the panel and closes the keyboard.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QQView extends BaseView{

	LinearLayout cunchu_layout;
	RelativeLayout info_layout;
	EditText edit;
	TextView history_qq,history_name,history_ok;
	TextView ice_detail_qqnum,ice_detail_qqNike;
	ImageView ice_detail_qqPhoto;
	TextView addbt;
	/**
	 * Holds the last number typed or passed to setAccount; name stays empty until a lookup
	 * succeeds.
	 */
	public String qqString = "";
	public String name = "";
	DisplayImageOptions options  =Util.getCycleOptions(R.drawable.ic_launcher);
	public QQView(Context context) {
		super(context);
	}
	/**
	 * Shows the panel for a given number and looks it up with isShow false, so the cunchu_layout
	 * row stays hidden.
	 */
	public void setData(String string){
		Log.i("test","444"+string);
		info_layout.setVisibility(View.VISIBLE);
		edit.setVisibility(View.GONE);
		setAccount(string,false);
	} 
	
    public void addTextWathcher(TextWatcher textWathcher){
    	edit.addTextChangedListener(textWathcher);
    }
    
    public void hideOk(){
    	history_ok.setVisibility(View.GONE);
    }
    @Override
    protected int getLayoutID() {
    	return R.layout.view_qq;
    }
	
	@Override
	protected void initView() {
		history_ok = (TextView) mView.findViewById(R.id.history_ok);
		info_layout = (RelativeLayout) mView.findViewById(R.id.info_layout);
		edit = (EditText) mView.findViewById(R.id.edit);
		cunchu_layout = (LinearLayout)mView.findViewById(R.id.cunchu_layout);
		// Clearing the text here fires afterTextChanged, which starts a lookup for an empty
		// number.
		info_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				info_layout.setVisibility(View.GONE);
				edit.setText("");
				edit.setVisibility(View.VISIBLE);
			}
		});
		history_qq = (TextView) mView.findViewById(R.id.history_qq);
		history_name = (TextView) mView.findViewById(R.id.history_name);
		ice_detail_qqPhoto = (ImageView) mView.findViewById(R.id.ice_detail_qqPhoto);
		ice_detail_qqNike= (TextView) mView.findViewById(R.id.ice_detail_qqNike);
		ice_detail_qqnum = (TextView) mView.findViewById(R.id.ice_detail_qqnum);
		// Acts as a confirm step: it hides itself and the input, shows the filled panel and
		// dismisses the soft keyboard.
		cunchu_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cunchu_layout.setVisibility(View.GONE);
				edit.setVisibility(View.GONE);
				info_layout.setVisibility(View.VISIBLE);
				 InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); 
			}
		});
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Runs for every edit, including setText calls, so each keystroke starts its own task.
			// Results come back in any order, and each one overwrites the fields.
			@Override
			public void afterTextChanged(Editable s) {
				qqString = edit.getText().toString();
				setAccount(qqString,true);
			}
		});
	}

	/**
	 * With isLast true the saved number comes from FuluAccountPreference. If isLast is false or
	 * nothing is saved, the input stays visible. addbt is only looked up here, so setAddListener
	 * and hideAddButton need this call first.
	 */
	public void showDefault(boolean isLast){
		qqString = "";
		if(isLast)
		qqString = FuluAccountPreference.getQQ();
		if(qqString.equals("")){
			info_layout.setVisibility(View.GONE);
			edit.setVisibility(View.VISIBLE);
		}else{
			info_layout.setVisibility(View.VISIBLE);
			edit.setVisibility(View.GONE);
			setAccount(qqString,false);
		}
		addbt = (TextView) mView.findViewById(R.id.addbt_t);
	}
	
	public void setAddListener(View.OnClickListener mListener){
		addbt.setOnClickListener(mListener);
	}
	
	public void hideAddButton(){
		addbt.setVisibility(View.GONE);
	}
	
	/**
	 * isShow decides whether a successful lookup reveals the cunchu_layout row.
	 */
	public void setAccount(String QQnum,boolean isShow)
	{
		qqString = QQnum;
		GetQQInfoTask task = new GetQQInfoTask(QQnum,isShow);
		task.execute();
	}
	
	/**
	 * Keeps its own copy of the number and flag, so the fields are labelled with the number that
	 * was requested, not whatever is typed now.
	 */
	class GetQQInfoTask extends AsyncTask<String, Integer, String>{
		String qqNum;
		boolean isShow;
		public GetQQInfoTask(String string,boolean isShow){
			qqNum = string;
			this.isShow = isShow;
		}
		
		@Override
		protected String doInBackground(String... params) {
			return FuluApi.getQQInfo(mContext, qqNum);
		}
		
	      @Override
	      protected void onPostExecute(String result) {
	    	  super.onPostExecute(result);
	    	  // A null result changes nothing and shows no toast. A parsed response without data
	    	  // shows the failure toast.
	    	  if(result!=null){
	    		  
	    	  Gson gson = new Gson();
	    	  // Gson's fromJson reads leniently, so single-quoted names and strings still parse. A
	    	  // double quote inside a value also becomes a single quote; an apostrophe is escaped first.
	    	  result = result.replace("'", "\\'").replace("\"", "'");
	    	  QQinfoRespons rsp = gson.fromJson(result, QQinfoRespons.class);
	    	  if(rsp!=null&&rsp.data!=null){
					history_qq.setText(qqNum);
					ice_detail_qqnum.setText(qqNum);
					history_name.setText(rsp.data.nickName);
					ice_detail_qqNike.setText(rsp.data.nickName);
					name = rsp.data.nickName;
					ImageLoader.getInstance().displayImage(rsp.data.avatar, ice_detail_qqPhoto, options);
					// The row appears only for a non-empty number with isShow true. Typing "123"
					// shows it; setData("123") hides it.
					if(qqNum.equals("")){
						cunchu_layout.setVisibility(View.GONE);
					}else{
						if(isShow)
						cunchu_layout.setVisibility(View.VISIBLE);
						else 
							cunchu_layout.setVisibility(View.GONE);
					}
	    	  }else{
	    		  CommToast.getInstance().showToast(FuluApplication.getContext(), "qq昵称获取失败");
	    	  }
	    	}
	      }
	}
	class QQinfoRespons { 
		public QQinfoBean data;
		public String code,msg;
	}
	
	class QQinfoBean {
		public String qq,nickName,avatar;
	}
}
