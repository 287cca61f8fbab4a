/*
 * Lets the user pick a saved account number or type one, and returns it to the calling activity as
 * the "account" extra with RESULT_OK. When the activity is created, it loads saved CommonQQ rows
 * whose isChange is "1", newest createTime first, through an ORMLite helper that getHelper obtains
 * lazily. The list panel is shown only when rows exist. Typed input must be non-empty and pass
 * ChongZhiQQFragment2.isQQNO before it is returned, while tapping a row returns that row's qqNo.
 * onDestroy releases the helper.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountChoiceAdapter;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CommonQQ;

import java.sql.SQLException;
import java.util.ArrayList;

public class AccountChoiceFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageButton backButton;
	private TextView sureButton;
	private ListView listView;
	private EditText account;
	private View contentView;
	private RelativeLayout rl;
	/**
	 * Null until getHelper first runs; onDestroy releases it and resets it to null, so each
	 * acquire from OpenHelperManager is matched by one release.
	 */
	private DatabaseHelper databaseHelper = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.activity_account_choice, null);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		account = (EditText) contentView.findViewById(R.id.account);
		listView = (ListView) contentView.findViewById(R.id.account_list);
		sureButton = (TextView) contentView.findViewById(R.id.sure_button);
		backButton = (ImageButton) contentView.findViewById(R.id.back_button);
		rl = (RelativeLayout) contentView.findViewById(R.id.rl);
		sureButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Clears the input each time the views are set up, so no earlier text is returned by
		// mistake.
		account.setText("");
		AccountChoiceAdapter adapter = new AccountChoiceAdapter(this);
		listView.setAdapter(adapter);
		// Runs the database query synchronously on the calling thread and fills commonQQList; if
		// it throws, the list keeps its earlier value (null on first run), so the panel is hidden.
		queryAccount();//查询QQ账号
		if(commonQQList!=null&&commonQQList.size()>0){
			adapter.setDBQuickGameList(commonQQList);
			adapter.notifyDataSetChanged();
			rl.setVisibility(View.VISIBLE);
		}else{
			rl.setVisibility(View.GONE);
		}
	}
	/**
	 * Filled only by queryAccount; onItemClick indexes it by list position, so its order must
	 * match the adapter's rows.
	 */
	private ArrayList<CommonQQ> commonQQList;
	
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(),DatabaseHelper.class);
		}
		return databaseHelper;
	}
	/**
	 * Deletes a saved QQ number; the list panel is hidden when it was the last one.
	 */
	public void deleteAccount(CommonQQ dbAccount, boolean isLastOne) {
		// Visibility is set before the delete and does not depend on whether the delete succeeds.
		rl.setVisibility(isLastOne ? View.GONE : View.VISIBLE);
		try {
			getHelper().getCommonQQDao().delete(dbAccount);
		} catch (SQLException e) {
			// A failed delete is only printed; the row stays in the database and the caller is not
			// told.
			e.printStackTrace();
		}
	}

	private void queryAccount(){

		try {
			Dao<CommonQQ,Integer> dao = getHelper().getCommonQQDao();
			// Sorting on createTime with ascending false gives newest first; only rows whose
			// isChange column equals "1" are returned.
			commonQQList = (ArrayList<CommonQQ>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			getActivity().finish();
			break;
		case R.id.sure_button:
			// The empty check comes first, so isQQNO never sees an empty string and each case gets
			// its own toast.
			if (TextUtils.isEmpty(account.getText().toString())) {
				Toast.makeText(getActivity(), "请输入QQ号码！", Toast.LENGTH_SHORT).show();
			} else if (!ChongZhiQQFragment2.isQQNO(account.getText().toString())) {
				Toast.makeText(getActivity(), "请输入正确的QQ号码！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("account", account.getText().toString());
				// The result is set before finish so the activity that started this one for a
				// result receives the "account" extra.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
			break;

		default:
			break;
		}
	}
	 
	public void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards against a null or empty list; the tapped position is used directly as the index.
		if(commonQQList!=null&&commonQQList.size()>0){
			Intent intent = new Intent();
			intent.putExtra("account", commonQQList.get(position).qqNo);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

}
