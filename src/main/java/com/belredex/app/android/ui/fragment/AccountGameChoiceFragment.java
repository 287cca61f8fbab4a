/*
 * Shows the saved game accounts for one game and hands the user's choice back to the calling
 * activity as its result. onActivityCreated wires the views and reads "gameId" from the host
 * activity's intent. It then loads CommonGame rows whose isChange is "1" through an ORMLite DAO,
 * newest createTime first, and shows the list container only when rows exist. Tapping a row
 * returns type "old" with that row's fields, and the confirm button returns the typed text with
 * type "new_account". The database helper is fetched lazily and released in onDestroy, so each DAO
 * use goes through getHelper.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountGameChoiceAdapter;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CommonGame;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class AccountGameChoiceFragment extends BaseFragment implements OnClickListener,OnItemClickListener{
    private View contentView;
    private EditText account;  
    private ListView listView;
    private TextView sureButton;
    private ImageButton backButton;
    private RelativeLayout rl;
    private DatabaseHelper databaseHelper = null; 
    /**
     * Rows loaded by queryAccount, in the order handed to the adapter; onItemClick indexes this
     * list by list position, so it has to match what the adapter shows.
     */
    private ArrayList<CommonGame> commonQQList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView so that onActivityCreated can look up the child views after
        // inflation.
        contentView = inflater.inflate(R.layout.activity_game_account_choice, null);
        return contentView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setMidTitle(contentView, "选择账号");
        setLeftListener(contentView);
        
        account = (EditText) contentView.findViewById(R.id.account);
        listView = (ListView) contentView.findViewById(R.id.account_list);
        sureButton = (TextView) contentView.findViewById(R.id.sure_button);
        backButton = (ImageButton) contentView.findViewById(R.id.back_button);
        rl = (RelativeLayout) contentView.findViewById(R.id.rl);

        sureButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        // Starts the field empty, so pressing the confirm button shows the toast until the user
        // types something.
        account.setText("");
        AccountGameChoiceAdapter adapter = new AccountGameChoiceAdapter(this);
        listView.setAdapter(adapter);
        
        // The extra may be absent or empty, in which case queryAccount filters on isChange alone.
        String gameID =getActivity().getIntent().getStringExtra("gameId");
        queryAccount(gameID);
        // The list stays null when the query throws SQLException, so this check covers a failed
        // load as well as an empty one.
        if (commonQQList != null && commonQQList.size() > 0) {
            rl.setVisibility(View.VISIBLE);
            adapter.setDBQuickGameList(commonQQList);
            adapter.notifyDataSetChanged();
        }else {
            rl.setVisibility(View.GONE);
        }
    }
    
    /**
     * Caches the shared ORMLite helper on first use, so onDestroy releases it once and only when
     * it was acquired.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return databaseHelper;
    }
    
    /**
     * Deletes one row through the DAO and sets the container's visibility: isLastOne hides it and
     * anything else shows it. Visibility changes before the delete, and a SQLException is only
     * printed.
     */
    public void deleteAccount(CommonGame dbAccount, boolean isLastOne) {
        Dao<CommonGame, Integer> dao;
        try {
            if (isLastOne) {
                rl.setVisibility(View.GONE);
            }else {
                rl.setVisibility(View.VISIBLE);
            }
            dao = getHelper().getCommonGameDao();
            dao.delete(dbAccount);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    
    

    /**
     * Fills commonQQList with rows where isChange is "1", plus gameId when it is non-empty, sorted
     * by createTime descending. On SQLException the field keeps its previous value, which is null
     * on the first load.
     */
    private void queryAccount(String gameId) {
        Dao<CommonGame, Integer> dao;
        try {
            dao = getHelper().getCommonGameDao();
            HashMap<String, Object> queryMap = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(gameId)) {
                queryMap.put("gameId", gameId);
            }
            queryMap.put("isChange", "1");
            commonQQList = (ArrayList<CommonGame>) dao.queryForFieldValuesArgs(queryMap);

            // The query builder's result replaces the list and adds the ordering. For example,
            // gameId "7" yields the isChange "1" rows with gameId "7", newest first, while null or
            // "" drops the gameId condition.
            if (!TextUtils.isEmpty(gameId)) {
                commonQQList = (ArrayList<CommonGame>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").and().eq("gameId", gameId).query();
            }else {
                commonQQList = (ArrayList<CommonGame>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_button:
                // Empty input shows a toast prompt and keeps the screen open.
                if (TextUtils.isEmpty(account.getText().toString())) {
                    Toast.makeText(getActivity(), "请输入充值账号！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // A new account carries only the text and its type, with no gameName, gameId
                    // or otherMsg as a picked row has.
                    intent.putExtra("account", account.getText().toString());
                    intent.putExtra("type", "new_account");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            case R.id.public_title_left_img:
                // Finishes without setting a result, so the caller gets RESULT_CANCELED.
                getActivity().finish();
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
        // Returns the row at the tapped position with its account, gameName, gameId and otherMsg,
        // tagged as type "old".
        if (commonQQList != null && commonQQList.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("type", "old");
            intent.putExtra("account", commonQQList.get(position).account);
            intent.putExtra("gameName", commonQQList.get(position).gameName);
            intent.putExtra("gameId", commonQQList.get(position).gameId);
            intent.putExtra("otherMsg", commonQQList.get(position).otherMsg);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
