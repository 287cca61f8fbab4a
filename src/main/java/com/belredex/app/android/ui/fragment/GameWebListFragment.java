/*
 * Shows a searchable list of game columns for the host activity, backed by an ORMLite cache. On
 * activity creation the cached rows are shown at once, then ColumTask fetches the column list from
 * FuluApi using the last saved cache time. A good response replaces the cached rows for the
 * requested parent id in one transaction, and the list is rebuilt from the database. Rows whose
 * Stick is "1" are copied, sorted by Sort and placed at the top. Typing starts a SearchTask that
 * filters columnsDB, and item clicks go to the OnGameSelectedListener the host activity
 * implements.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GameWebListAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.ColumnWeb;
import com.belredex.app.android.response.ColumnResponse;
import com.belredex.app.android.response.ColumnWebResponse;
import com.belredex.app.android.ui.ChongZhiGameWebActivity;
import com.belredex.app.android.ui.widget.quickbar.OverlayView;
import com.belredex.app.android.ui.widget.quickbar.QuickBarView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The fragment is its own TextWatcher, so each edit of the search box runs onTextChanged.
 */
public class GameWebListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,TextWatcher{
    public static final String GAME_WEB_LIST_CHAGE = "1131";

    /**
     * Column id passed to the first load, and to each database reload after a fetch.
     */
    private static final String GAME_CLUMN = "320";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View			contentView;
    /**
     * Filled lazily by getHelper and released in onDestroy; null means no helper is held.
     */
    private DatabaseHelper databaseHelper = null;
    private ListView gameListView;
    private QuickBarView quickBarView;
    protected ColumnResponse columnResponse;



    private WindowManager windowManager;
    private TextView overlayTextView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // The views are looked up later in onActivityCreated, which reads contentView.
        contentView = inflater.inflate(R.layout.fragment_game_list,null);
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // The host must implement OnGameSelectedListener, or attaching fails with a
            // ClassCastException.
            mListener = (OnGameSelectedListener)activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gameListView = (ListView)contentView.findViewById(R.id.game_list);
        quickBarView = (QuickBarView) contentView.findViewById(R.id.quick_bar);
        seachText = (EditText)contentView.findViewById(R.id.search_edit);
        seachText.addTextChangedListener(this);

        // The overlay is added to the window manager, not to this view tree, so onDestroy must
        // remove it. It stays invisible until the quick bar shows it.
        quickBarView.setListView(gameListView);
        windowManager = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        overlayTextView = (TextView) OverlayView.initOverlay(
                LayoutInflater.from(getActivity()), windowManager);
        overlayTextView.setVisibility(View.INVISIBLE);
        quickBarView.setTextView(overlayTextView);
        // The adapter must exist before getColumnFromDBFirst fills it.
        gameListAdapter = new GameWebListAdapter(getActivity());

        gameListView.setAdapter(gameListAdapter);
        gameListView.setOnItemClickListener(this);
        getColumnFromDBFirst(GAME_CLUMN);
    }



    /**
     * Shows cached rows without waiting for the network, then always starts a fetch, whether or
     * not the cache was empty. If the query throws, columnsDB keeps its old value, which is null
     * on first use. Example: three cached rows, one with Stick "1", give four entries: its copy at
     * index 0, then the three originals.
     */
    private void getColumnFromDBFirst(String columnId) {
        try {
            Dao<ColumnWeb, Integer> dao = getHelper().getColumnWebDao();
            columnsDB = (ArrayList<ColumnWeb>) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (columnsDB != null && columnsDB.size() > 0) {
            ArrayList<ColumnWeb> hotColumn = new ArrayList<ColumnWeb>();
            for (int i = 0;i< columnsDB.size();i++)
            {
                ColumnWeb column = columnsDB.get(i);
                if("1".equals(column.Stick))
                {

                    // A copy is used so the pinned entry can carry the fixed Abbr while the
                    // original row keeps its own.
                    ColumnWeb tempColumn = new ColumnWeb();
                    tempColumn.Abbr="热门游戏";
                    tempColumn.ParentColumnID=column.ParentColumnID;
                    tempColumn.ColumnID=column.ColumnID;
                    tempColumn.ColumnLevel=column.ColumnLevel;
                    tempColumn.ColumnName=column.ColumnName;
                    tempColumn.Sort=column.Sort;
                    tempColumn.Stick=column.Stick;
                    tempColumn.Url = column.Url;
                    tempColumn.Img=column.Img;
                    tempColumn.TotalAmount=column.TotalAmount;
                    tempColumn.TotalCount=column.TotalCount;
                    hotColumn.add(tempColumn);
                }
            }
            // Pinned entries are ordered by Sort's compareTo, so a null Sort on the left side
            // throws.
            Collections.sort(hotColumn, comparator);
            // The copies go before the originals, so a pinned game appears twice in the list.
            columnsDB.addAll(0, hotColumn);

            gameListAdapter.setColumnList(columnsDB);
            gameListAdapter.notifyDataSetChanged();
            loadColum(columnId);



        } else {

            if(GameWebListFragment.this!=null&&(ChongZhiGameWebActivity)getActivity()!=null)
        {

        }
            loadColum(columnId);
        }

    }

    private void loadColum(String columnId) {
        // A new task is made each time because an AsyncTask instance can execute only once.
        ColumTask columTask = new ColumTask();
        columTask.execute(columnId);

    }

    /**
     * 将获取的数据更新到数据库
     */
    private boolean updateColumnToDB(ArrayList<ColumnWeb> columns) {
        // Turns off auto-commit so that the delete and the inserts apply together. On any
        // exception the transaction is rolled back and false is returned. The caller then skips
        // saving the cache time but still reloads the list from the database.
        AndroidDatabaseConnection conn = null;
        try {
            Dao<ColumnWeb, Integer> dao = getHelper().getColumnWebDao();
            conn = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
            dao.setAutoCommit(conn, false);
            // Replaces every row whose ParentColumnID equals mColumnId, the id last set in
            // doInBackground. The delete and the inserts are committed together at the end.
            ArrayList<ColumnWeb> tempColumn=(ArrayList<ColumnWeb>) dao.queryForEq(
                    "ParentColumnID", mColumnId);
            dao.delete(tempColumn);
            for(ColumnWeb column:columns)
            {
               dao.create(column); 
            }
            conn.commit(null);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        if (conn != null) {
            try {
                conn.rollback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 从数据库中获取游戏
     */
    private void getColumnFromDB(String columnId) {
        try {
            Dao<ColumnWeb, Integer> dao = getHelper().getColumnWebDao();
            columnsDB = (ArrayList<ColumnWeb>) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (columnsDB != null && columnsDB.size() > 0) {
            ArrayList<ColumnWeb> hotColumn = new ArrayList<ColumnWeb>();
            for (int i = 0;i< columnsDB.size();i++)
            {
                ColumnWeb column = columnsDB.get(i);
                if("1".equals(column.Stick))
                {

                    ColumnWeb tempColumn = new ColumnWeb();
                    tempColumn.Abbr="热门游戏";
                    tempColumn.ParentColumnID=column.ParentColumnID;
                    tempColumn.ColumnID=column.ColumnID;
                    tempColumn.ColumnLevel=column.ColumnLevel;
                    tempColumn.ColumnName=column.ColumnName;
                    tempColumn.Sort=column.Sort;
                    tempColumn.Stick=column.Stick;
                    tempColumn.Url = column.Url;
                    tempColumn.Img=column.Img;
                    tempColumn.TotalAmount=column.TotalAmount;
                    tempColumn.TotalCount=column.TotalCount;
                    hotColumn.add(tempColumn);
                }
            }
            Collections.sort(hotColumn, comparator);
            columnsDB.addAll(0, hotColumn);

            gameListAdapter.setColumnList(columnsDB);
            gameListAdapter.notifyDataSetChanged();
            // Until the rerun search posts its results, item clicks index into columnsDB.
            seachColumns = new ArrayList<ColumnWeb>();
            if (!TextUtils.isEmpty(searchString)) onTextChanged(searchString, 0, 0, 0);
        } else {
            if (getActivity() != null)
                CommToast.getInstance().showToast(
                        FuluApplication.getContext(), "获取游戏列表失败！！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addView done by OverlayView.initOverlay in onActivityCreated.
        windowManager.removeView(overlayTextView);
        if (databaseHelper != null) {
            // Releases the single reference taken in getHelper.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Fetches the column list off the main thread, then stores and shows it on the main thread.
     */
    public class ColumTask extends AsyncTask<String, Integer, ColumnWebResponse> {

        private long mColumStartTime;

        public ColumTask() {
            mColumStartTime = System.currentTimeMillis();
        }

        @Override
        protected void onPostExecute(ColumnWebResponse response) {
            super.onPostExecute(response);
            // A detached fragment has no activity, so there is nothing left to update.
            if (getActivity() == null) return;
            // The progress indicator is hidden only while the fragment is visible.
            if(GameWebListFragment.this!=null&&(ChongZhiGameWebActivity)getActivity()!=null&&isVisible())
            {
                ((ChongZhiGameWebActivity)getActivity()).hideProgress();
            }
            
            if (response != null) {
                // Status "93" resets the login and shows a notice without reloading the list.
                // Status "0" stores the data and reloads it. Any other status leaves the list as
                // it is, and a null response only reloads from the cache.
                if(response.status!=null&&"93".equals(response.status))
                {
                    LoginUtil.resetLogin();
                    Util.ShowTips("账号在其他设备登录，请重新登录！");
                }
                else if(response.status!=null&&"0".equals(response.status))
                {
                    ArrayList<ColumnWeb> columns = response.data;
                    if (columns != null && columns.size() > 0 && updateColumnToDB(columns)) {
                        // The cache time is saved only when data arrived and was stored. The next
                        // request sends it back as its time parameter.
                        Util.updateCacheTime(mColumnId, response.time);
                    }

                    getColumnFromDB(GAME_CLUMN);
                }


            } else {
                getColumnFromDB(GAME_CLUMN);
            }
            }

        @Override
        protected ColumnWebResponse doInBackground(String... params) {

            // Kept in a fragment field, because updateColumnToDB and onPostExecute read it later.
            mColumnId = String.valueOf(params[0]);
            String time = Util.getCacheTime(mColumnId);
            // A missing or "null" saved time becomes "0". For example, the first run sends time
            // "0".
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }

            // A task cancelled before this point skips the network call.
            if (!isCancelled()) {
              return FuluApi.getColumnWeb(getActivity(), mColumnId, time);
            } else {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(getActivity(),
                    DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Holds the parent id of the last fetch, and is "0" until a ColumTask runs.
     */
    private String			mColumnId	= "0";
    /**
     * Null until the first database query succeeds. It includes the pinned copies at the front.
     */
    ArrayList<ColumnWeb> columnsDB = null;

    /**
     * 游戏选择监听器
     */
    public interface OnGameSelectedListener {
        public void onGameSelected(String gameId,String gameName);
    }
    private GameWebListAdapter	gameListAdapter;
    Comparator<ColumnWeb> comparator = new Comparator<ColumnWeb>() {
        public int compare(ColumnWeb o1, ColumnWeb o2) {
            return o1.Sort.compareTo(o2.Sort);
        }
    };

    /** 容器activity，需要实现 {@link OnGameSelectedListener} */
    private OnGameSelectedListener mListener;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // The position indexes the search results when there are any, and the full list otherwise.
        // A search with no match therefore falls back to columnsDB positions.
        if(seachColumns.size()>0) {
            mListener.onGameSelected(seachColumns.get(position).ColumnID,seachColumns.get(position).ColumnName);
        }else{
            mListener.onGameSelected(columnsDB.get(position).ColumnID,columnsDB.get(position).ColumnName);
        }
    }

    /**
     * Only onPostExecute takes this lock, and it runs on the main thread.
     */
    private Object searchLock = new Object();
    protected SearchTask curSearchTask;



    //搜索
    private class SearchTask extends AsyncTask<String, Void, String> {
        /**
         * False for an empty keyword, which tells onPostExecute to restore the full list.
         */
        boolean inSearchMode = false;
        ArrayList<ColumnWeb> results = new ArrayList<ColumnWeb>();

        @Override
        protected String doInBackground(String... params) {

            // This task's result list is cleared before matching, so each search starts empty.
            results.clear();
            String keyword = params[0];
            inSearchMode =  (keyword.length() > 0);
            if (inSearchMode) {

                // Reads columnsDB from the worker thread, pinned copies included. Only the Abbr
                // test uses the lowercased keyword, so ColumnName matches are case-sensitive. For
                // example, "AB" matches an Abbr containing "ab" but a ColumnName only if it
                // contains "AB".
                for(ColumnWeb column:columnsDB)
                {
                    if(column.Abbr.contains(keyword.toLowerCase())||column.ColumnName.contains(keyword))
                    {
                        results.add(column);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            synchronized (searchLock) {
                // The task's own list is published, so the next task starts with a fresh list
                // object.
                seachColumns = results;
                if (inSearchMode) {
                    gameListAdapter.setColumnList(seachColumns);
                    gameListAdapter.notifyDataSetChanged();
                }else
                {
                    gameListAdapter.setColumnList(columnsDB);
                    gameListAdapter.notifyDataSetChanged();
                }
            }

        }
    }
    public ArrayList<ColumnWeb> seachColumns=new ArrayList<ColumnWeb>();
    private EditText seachText;
    private String searchString;
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's text instead of s, so the call from getColumnFromDB with searchString
        // gives the same result.
        searchString = seachText.getText().toString().trim();
        // A cancelled AsyncTask skips onPostExecute, so an older search cannot overwrite the newer
        // results.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
            }
        }
        curSearchTask = new SearchTask();
        curSearchTask.execute(searchString);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }



}
