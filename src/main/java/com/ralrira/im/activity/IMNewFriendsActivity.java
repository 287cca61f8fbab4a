/*
 * Lists the friend requests sent and received, which presenter.getFriendshipMessage loads into the
 * list shown by the adapter. onGetFriendshipMessage rebuilds that list, marks the requests read
 * and asks for the users' profiles. refreshEveryoneInfo re-sorts the list when those profiles
 * arrive. Tapping a row opens a different screen for each request type, and two of them report
 * back through onActivityResult. The activity is registered on EventBus from onCreate until
 * onDestroy, so a RefreshNewFriendsEvent triggers a reload.
 */
package com.ralrira.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.ralrira.im.R;
import com.ralrira.im.event.RefreshContactEvent;
import com.ralrira.im.event.RefreshNewFriendsEvent;
import com.ralrira.im.manager.FuluIMAPI;
import com.ralrira.im.ui.SwipeListView;
import com.ralrira.library.ui.TemplateTitle;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFutureFriendType;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.tencent.qcloud.timchat.adapters.FriendManageMessageAdapter;
import com.tencent.qcloud.timchat.model.FriendFuture;
import com.tencent.qcloud.timchat.ui.AddFriendActivity;
import com.tencent.qcloud.timchat.ui.FriendshipHandleActivity;
import com.tencent.qcloud.timchat.ui.ProfileActivity;
import com.tencent.qcloud.timchat.ui.SearchFriendActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IMNewFriendsActivity extends IMBaseFragmentActivity implements View.OnClickListener, FriendshipMessageView {

    private static final String TAG = IMNewFriendsActivity.class.getSimpleName();

    private SwipeListView listView;
    private FriendManageMessageAdapter adapter;
    /**
     * This is the adapter's backing list. It is changed in place, so notifyDataSetChanged is
     * enough for the adapter to see updates.
     */
    private List<FriendFuture> list = new ArrayList<>();
    private FriendshipManagerPresenter presenter;

    private final int FRIENDSHIP_REQ = 100;

    private final int DELETE_REQ = 101;

    /**
     * Position of the incoming request opened with FRIENDSHIP_REQ; onActivityResult updates that
     * row.
     */
    private int index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);

        EventBus.getDefault().register(this);

        listView = findViewById(R.id.slv_list);
        TemplateTitle templateTitle = findViewById(R.id.contact_antionbar);
        templateTitle.setPointImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IMNewFriendsActivity.this, SearchFriendActivity.class);
                startActivity(intent);
            }
        });

        adapter = new FriendManageMessageAdapter(this, R.layout.item_two_line, list);
        listView.setAdapter(adapter);

        // item的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 未添加
                if (list.get(position).getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
                    index = position;
                    Intent intent = new Intent(IMNewFriendsActivity.this, FriendshipHandleActivity.class);
                    intent.putExtra("id", list.get(position).getIdentify());
                    intent.putExtra("word", list.get(position).getMessage());
                    startActivityForResult(intent, FRIENDSHIP_REQ);
                    // 已添加待确认
                } else if (list.get(position).getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE) {
                    Intent person = new Intent(getApplicationContext(), AddFriendActivity.class);
                    person.putExtra("id", list.get(position).getIdentify());
                    person.putExtra("name", list.get(position).getName());
                    person.putExtra("face", list.get(position).getFaceUrl());
                    startActivity(person);
                    // 已添加
                } else if (list.get(position).getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE) {
                    Intent intent = new Intent(IMNewFriendsActivity.this, ProfileActivity.class);
                    intent.putExtra("identify", list.get(position).getIdentify());
                    startActivityForResult(intent, DELETE_REQ);
                }
            }
        });
        presenter = new FriendshipManagerPresenter(this);
        presenter.getFriendshipMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (FuluIMAPI.messageListener != null) {
            FuluIMAPI.messageListener.call(false, true);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {

    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {
        // The list is cleared first, so each reload replaces the rows instead of adding to them.
        list.clear();
        if(message != null && message.size() != 0){
            for (TIMFriendFutureItem item : message) {
                list.add(new FriendFuture(item));
            }
            // Marks requests as read up to the add time of the first item in the order the server
            // returned them, before the sort below.
            presenter.readFriendshipMessage(message.get(0).getAddTime());
        }
        // Sorting uses FriendFuture's own ordering. It runs even when the list is empty, so an
        // empty reply still refreshes the adapter.
        Collections.sort(list);
        adapter.notifyDataSetChanged();
        List<String> ids = new ArrayList<>();
        if (!list.isEmpty()) {
            for (FriendFuture friend : list) {
                ids.add(friend.getIdentify());
            }
            // The profiles come back asynchronously; refreshEveryoneInfo then only re-sorts and
            // redraws.
            presenter.getUserByIds(ids);
        }
        // With no requests, the list is hidden and the "no result" layout is shown instead.
        if (list.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.ll_no_result).setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_no_result).setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshEveryoneInfo() {
        Collections.sort(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FRIENDSHIP_REQ) {
            if (resultCode != RESULT_OK) return;
            // The list may have been reloaded since the tap. For example, if it shrank from 3 rows
            // to 1, a saved index of 2 is ignored.
            if (index < 0 || index >= list.size()) return;
            // When the "operate" extra is missing, the answer counts as an accept. An accept
            // changes the row's type to decided in place, and a refusal removes the row.
            boolean isAccept = data.getBooleanExtra("operate", true);
            if (isAccept) {
                list.get(index).setType(TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE);
            } else {
                list.remove(index);
            }
            adapter.notifyDataSetChanged();
            return;
        } else if (requestCode == DELETE_REQ) {
            if (resultCode != RESULT_OK) return;
            boolean delete = data.getBooleanExtra("delete", false);
            // When the profile screen reports the friend deleted, this screen closes too.
            if (delete) finish();
        }
    }

    /**
     * The handler may be called on the poster's thread, so the reload is moved to the main thread.
     * The deletion path in IMFriendSettingsActivity posts this event.
     */
    @Subscribe
    public void onEvent(RefreshNewFriendsEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.getFriendshipMessage();
                EventBus.getDefault().post(new RefreshContactEvent());
            }
        });
    }

}
