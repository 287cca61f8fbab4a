/*
 * Lets the user reorder accounts by dragging and then save the new order. The accounts arrive as a
 * serializable list extra. initData shows them in a RecyclerView whose adapter shares the same
 * mList, and an ItemTouchHelper starts a drag when that adapter calls onStartDrag. Tapping confirm
 * sends the account ids in mList's current order to the server; on success it posts a sort event
 * and closes. The activity stays registered with EventBus from onCreate to onDestroy so that
 * delete events can switch it to the empty state.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.Base64;
import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBox5_SortKsxcAccountAdapter;
import com.belredex.app.android.adapter.recyclerview_adapter.Accoutbox5_RecyclerListAdapter;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.event.EventBus_Accountbox5_DeleteAccount;
import com.belredex.app.android.event.EventBus_Accountbox5_SortAccount;
import com.belredex.app.android.helper.OnStartDragListener;
import com.belredex.app.android.helper.SimpleItemTouchHelperCallback;
import com.belredex.app.android.manager.AccountBox5Manager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.tools.CommToast;
import com.mobeta.android.dslv.DragSortListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AccountBox5_SortAccountActivity extends BaseActivity implements View.OnClickListener,OnStartDragListener{
    public final static String ACCOUNTBOX5_SORT_ACCOUNT = "accountbox5_sort_account";
    TextView tv_cancel,tv_title,tv_sure;
    MultiStateView mMultiStateView;
    RecyclerView  rv_account;
    /**
     * Created in initData; onStartDrag hands it the row to drag, so it must be attached before any
     * drag starts.
     */
    private ItemTouchHelper mItemTouchHelper;

    AccountBox5_SortKsxcAccountAdapter adapter;
    /**
     * List from the launch intent; the RecyclerView adapter gets this same reference, and
     * sortAccount reads ids from it in order.
     */
    List<AccountBox5_KsxcAccount> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and unregistered in onDestroy, which ties the
        // subscription to the activity's lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_accountbox5_sortaccount);

        initView();
        initData();
    }

    private void initView(){
        tv_cancel = (TextView)findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_sure = (TextView)findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        mMultiStateView = (MultiStateView)findViewById(R.id.multiStateView);

        rv_account= (RecyclerView)findViewById(R.id.rv_account);
    }
    private void initData(){
        tv_title.setText("账号管理");
        // The extra is cast without checks, so it must hold a list of AccountBox5_KsxcAccount.
        mList = (List<AccountBox5_KsxcAccount>)getIntent().getSerializableExtra("listKsxcAccout");

        if(mList!=null && !mList.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            // This adapter is built only for a non-empty list; the RecyclerView below uses its own
            // list adapter in either case.
            adapter = new AccountBox5_SortKsxcAccountAdapter(mContext,mList);
        }else{
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }



        rv_account.setHasFixedSize(true);
        Accoutbox5_RecyclerListAdapter listAdapter =new Accoutbox5_RecyclerListAdapter(mContext,this,mList);
        rv_account.setAdapter(listAdapter);
        rv_account.setLayoutManager(new LinearLayoutManager(mContext));

        // The callback works on listAdapter, so drag gestures reorder rows through that adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(listAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv_account);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                sortAccount();
                break;
        }
    }

    private void sortAccount(){
        List<Integer> list = new ArrayList<>();
        // With nothing to sort, the screen simply closes and sends no request.
        if(mList == null || mList.isEmpty()){
            finish();
        }else {
            for (int i = 0; i < mList.size(); i++) {
                // Ids are collected in mList's current order, and that is the order sent to the
                // server.
                list.add(Integer.valueOf(mList.get(i).id));
            }
            showHuluwaProgress("");
            AccountBox5Manager.sortAccount(list, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    // Both callbacks hide the progress indicator first; an empty reply leaves the
                    // screen open with no message.
                    hideHuluwaProgress();
                    if (!TextUtils.isEmpty(result)) {
                        String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                        CommonResponse commonResponse = new Gson().fromJson(responseJson, CommonResponse.class);
                        // Only code "10000" counts as success: the sort event is posted for any
                        // subscribers and the screen closes. Otherwise the server's msg is shown
                        // if it has one.
                        if (commonResponse != null && !TextUtils.isEmpty(commonResponse.code) && commonResponse.code.equals("10000")) {
                            EventBus_Accountbox5_SortAccount event = new EventBus_Accountbox5_SortAccount();
                            EventBus.getDefault().post(event);
                            finish();
                        } else {
                            if (commonResponse != null && !TextUtils.isEmpty(commonResponse.msg)) {
                                CommToast.showToast(mContext, commonResponse.msg);
                            }
                        }
                    }

                }

                @Override
                public void onFailure() {
                    hideHuluwaProgress();
                    CommToast.showToast(mContext, "排序失败，请重试");
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. When the
     * delete leaves no accounts the empty state is shown; otherwise nothing changes.
     */
    public void onEventMainThread(EventBus_Accountbox5_DeleteAccount event) {
        if(event.list==null || event.list.isEmpty()){
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener(){
        public void drop(int from, int to) {


            AccountBox5_KsxcAccount item = mList.get(from);
            mList.remove(from);
            mList.add(to,item);
            adapter.notifyDataSetChanged();
        }
    };

    private DragSortListView.DragScrollProfile ssProfile
            = new DragSortListView.DragScrollProfile(){
        public float getSpeed(float w, long t){
            if(w > 0.8f){
                return ((float) adapter.getCount()) / 0.001f;
            }else{
                return 10.0f * w;
            }
        }
    };

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }


}
