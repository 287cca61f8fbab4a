package com.tencent.qcloud.timchat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrira.im.R;
import com.ralrira.im.activity.IMBaseFragmentActivity;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendInfoView;
import com.tencent.qcloud.timchat.adapters.ProfileSummaryAdapter;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.ProfileSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找添加新朋友: finds a user by id; a tap opens the profile of a friend or the add-friend screen.
 */
public class SearchFriendActivity extends IMBaseFragmentActivity implements FriendInfoView {

    private final List<ProfileSummary> list = new ArrayList<>();
    private ProfileSummaryAdapter adapter;
    private EditText input;
    private TextView noResult;
    private FriendshipManagerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new_friend);
        input = (EditText) findViewById(R.id.inputSearch);
        noResult = (TextView) findViewById(R.id.noResult);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ProfileSummaryAdapter(this, R.layout.item_profile_summary, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list.get(position).onClick(SearchFriendActivity.this);
            }
        });
        presenter = new FriendshipManagerPresenter(this);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = input.getText().toString().trim();
                if (key.length() > 0) {
                    showHuluwaProgress(null);
                    presenter.searchFriendById(key);
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showUsersInfo(List<TIMUserProfile> users) {
        hideHuluwaProgress();
        list.clear();
        if (users != null) {
            for (TIMUserProfile user : users) {
                list.add(new FriendProfile(user));
            }
        }
        adapter.notifyDataSetChanged();
        noResult.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
