/*
 * Lets the user look up accounts by typed text and open or list the users found. Each edit clears
 * the result list and, while text remains, starts a name search through the presenter. The Enter
 * key runs an id search for an 11-digit key and a name search otherwise, while the search row runs
 * only the id search and shows a toast for other text. Results arrive in showUsersInfo, which
 * drops users that no longer match the current text, then either opens a screen for the first hit
 * of an 11-digit key or appends friends not already listed. The search row and the Enter key share
 * one throttle timestamp, lastMiss.
 */
package com.ralrira.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.im.R;
import com.ralrira.library.utils.CommToast;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendInfoView;
import com.tencent.qcloud.timchat.adapters.ProfileSummaryAdapter;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.ProfileSummary;
import com.tencent.qcloud.timchat.ui.AddFriendActivity;
import com.tencent.qcloud.timchat.ui.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class IMSearchFriendActivity extends IMBaseFragmentActivity implements FriendInfoView, AdapterView.OnItemClickListener,View.OnKeyListener{

    private static final  String TAG = "IMSearchFriendActivity";
    /**
     * Results shown by the adapter. It is cleared on each edit and on each accepted Enter, and it
     * is filled only in showUsersInfo. needAdd checks it to keep identifiers from repeating.
     */
    List<ProfileSummary> list = new ArrayList<ProfileSummary>();
    ProfileSummaryAdapter adapter;
    RelativeLayout rlLayout;
    EditText mSearchInput;
    ListView mSearchList;
    private FriendshipManagerPresenter presenter;
    ImageView ivCancel;
    TextView tvNoResult;
    TextView tvSearchName;
    LinearLayout llFriendTitle;
    LinearLayout llSearch;
    /**
     * Time of the last press of the search row or Enter, whether the press was accepted or
     * rejected; 0 means none yet. A rejected press also updates it, so the wait restarts: with the
     * 1000 ms window, taps 500 ms apart never get past the first one.
     */
    private long lastMiss = 0;
    View line2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        mSearchInput = (EditText) findViewById(R.id.inputSearch);
        mSearchList = (ListView) findViewById(R.id.list);
        tvNoResult = (TextView) findViewById(R.id.noResult);
        tvSearchName = (TextView)findViewById(R.id.tv_search);
        ivCancel = (ImageView)findViewById(R.id.iv_input_cancel);
        llSearch = (LinearLayout)findViewById(R.id.ll_search);
        llFriendTitle = (LinearLayout) findViewById(R.id.ll_friend_title);
        line2 = findViewById(R.id.v_line2);

        // The list is passed to the adapter, and the code changes list and then calls
        // notifyDataSetChanged to refresh the rows.
        adapter = new ProfileSummaryAdapter(IMSearchFriendActivity.this, R.layout.item_profile_summary, list);
        mSearchList.setAdapter(adapter);
        mSearchList.setOnItemClickListener(this);
        // The activity is passed as the presenter's FriendInfoView, and showUsersInfo below is the
        // override that handles the users found.
        presenter = new FriendshipManagerPresenter(this);

        LinearLayout tvCancel = (LinearLayout) findViewById(R.id.cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onKey handles only the key-up of Enter; other keys go to the activity's onKeyUp.
        mSearchInput.setOnKeyListener(this);
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon, search row and divider show only while there is text. The row
                // and divider become INVISIBLE rather than GONE, so they keep their layout space.
                if(mSearchInput.getText().toString().length() >0) {
                    ivCancel.setVisibility(View.VISIBLE);
                    llSearch.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                }else{
                    ivCancel.setVisibility(View.GONE);
                    llSearch.setVisibility(View.INVISIBLE);
                    line2.setVisibility(View.INVISIBLE);
                }
                // Html.fromHtml with a mode flag exists from API 24, so older versions use the
                // one-argument form. The trimmed text is placed inside a colored font tag.
                if (Build.VERSION.SDK_INT >= 24) {
                    tvSearchName.setText(Html.fromHtml(String.format("查找账号<font color='#ff7902'>%s</font>", mSearchInput.getText().toString().trim()),Html.FROM_HTML_MODE_LEGACY));
                }else {
                    tvSearchName.setText(Html.fromHtml(String.format("查找账号<font color='#ff7902'>%s</font>", mSearchInput.getText().toString().trim())));
                }
                // Each edit drops the old results. Because list is empty right after the clear,
                // the title row is always hidden at this point.
                list.clear();
                adapter.notifyDataSetChanged();
                llFriendTitle.setVisibility(list.size() > 0 ? View.VISIBLE:View.INVISIBLE);
                // The untrimmed text is used as the key, so text made only of spaces still starts
                // a name search.
                String key = mSearchInput.getText().toString();
                if (key.equals("")) {
                    return;
                }
                getIntent().putExtra("key", key);
                // The progress shown here is hidden again when showUsersInfo receives the reply.
                showHuluwaProgress(null);
                presenter.searchFriendByName(key, true);
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text runs afterTextChanged, which sets the icon to GONE, clears
                // the results and returns before searching. This listener then sets the icon to
                // INVISIBLE.
                mSearchInput.setText("");
                ivCancel.setVisibility(View.INVISIBLE);
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press is accepted only when 1000 ms or more have passed since the previous
                // press (see lastMiss).
                if (lastMiss == 0 || System.currentTimeMillis() - lastMiss >= 1000) {
                    lastMiss = System.currentTimeMillis();
                    String key = mSearchInput.getText().toString();
                    if (key.equals("")) {
                        return;
                    }
                    // Only an 11-digit key is searched by id here. Any other text shows a
                    // not-found toast without starting a search.
                    if(maybePhone(key)){
                        showHuluwaProgress(null);
                        presenter.searchFriendById(key);
                    }else{
                        CommToast.showToast(getApplication(),"用户不存在");
                    }
                }else {
                    lastMiss = System.currentTimeMillis();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked row's ProfileSummary handles the click itself, with this activity as its
        // context.
        list.get(i).onClick(IMSearchFriendActivity.this);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean handled = false;
        // Only key-up events are handled; for key-down events the method returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            switch (i) {
                case KeyEvent.KEYCODE_ENTER:
                    // Enter uses a 2000 ms window, twice the search row's window, on the same
                    // lastMiss.
                    if (lastMiss == 0 || System.currentTimeMillis() - lastMiss >= 2000) {
                        lastMiss = System.currentTimeMillis();
                        list.clear();
                        adapter.notifyDataSetChanged();
                        llFriendTitle.setVisibility(list.size() > 0 ? View.VISIBLE:View.INVISIBLE);
                        String key = mSearchInput.getText().toString();
                        // Empty text still marks the key as handled, so the key is consumed after
                        // the list has been cleared.
                        if (key.equals("")) {
                            handled = true;
                            break;
                        }
                        showHuluwaProgress(null);
                        // The key decides the search: an 11-digit key is searched by id, and
                        // anything else by name.
                        if(maybePhone(key)) {
                            presenter.searchFriendById(key);
                        }else{
                            presenter.searchFriendByName(key, true);
                        }
                        handled = true;
                        break;

                    }else {
                        lastMiss = System.currentTimeMillis();
                        handled = true;
                        break;
                    }
                default:
                    // Keys other than Enter go to the activity's normal key-up handling.
                    handled = super.onKeyUp(i, keyEvent);
                    break;
            }
        }
        return handled;
    }


    @Override
    public void showUsersInfo(List<TIMUserProfile> users) {
        // Hides the progress shown before the search, whether or not any users came back.
        hideHuluwaProgress();
        String key = mSearchInput.getText().toString();
        if (users != null) {
            // A reply to an earlier search can come after the text has changed: only the users
            // that match the current text are kept.
            List<TIMUserProfile> matching = new ArrayList<TIMUserProfile>();
            for (TIMUserProfile user : users) {
                if (!key.equals("") && FriendshipManagerPresenter.matches(user, key))
                    matching.add(user);
            }
            users = matching;
        }
        // Only a null reply reaches this branch, because the filter above replaces any non-null
        // list. The not-found toast shows only when the key has 11 digits.
        if (users == null) {
            llFriendTitle.setVisibility(View.INVISIBLE);
            if (!key.equals("")&&maybePhone(key)){
                CommToast.showToast(getApplication(),"用户不存在");
            }
        } else {
            // An 11-digit key with at least one hit opens a screen for the first user: the profile
            // if that user is already a friend, otherwise the add-friend screen with the id, name
            // and avatar URL. The list stays unchanged in this case.
            if (!key.equals("")&&maybePhone(key)&&users.size()>0) {
                TIMUserProfile profile = users.get(0);
                if (FriendshipInfo.getInstance().isFriend(profile.getIdentifier()))
                    ProfileActivity.navToProfile(this, profile.getIdentifier());
                else {
                    Intent intent = new Intent(getApplicationContext(), AddFriendActivity.class);
                        intent.putExtra("id", profile.getIdentifier());
                        intent.putExtra("name",new FriendProfile(profile).getName());
                        intent.putExtra("face",new FriendProfile(profile).getAvatarUrl());
                    startActivity(intent);
                }
            } else {
                // Users are appended without clearing the list first. Identifiers already listed
                // are skipped, and only users who are friends are added. For example, with "a"
                // listed and a reply of a, b (friend) and c (not a friend), only b is added.
                for (TIMUserProfile user : users) {
                    if (!needAdd(user.getIdentifier())) continue;
                    if (FriendshipInfo.getInstance().isFriend(user.getIdentifier()))
                    list.add(new FriendProfile(user));
                }
                adapter.notifyDataSetChanged();
                // The title row shows only while the list has entries.
                if(list.size() == 0){
                    llFriendTitle.setVisibility(View.INVISIBLE);
                }else{
                    llFriendTitle.setVisibility(View.VISIBLE);
                }
            }

        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // After 200 ms on a Handler for this thread, the input is focused, and the keyboard is
        // shown only if requestFocus returns true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSearchInput.requestFocus() == true) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mSearchInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    /**
     * Linear scan of list that returns false when the identifier is already there, so one user is
     * never listed twice across several replies.
     */
    private boolean needAdd(String identify){
        for (ProfileSummary summary : list){
            if (summary.getIdentify().equals(identify)) return false;
        }
        return true;
    }

    /**
     * True only for exactly 11 characters that all pass Character.isDigit. For example,
     * "12345678901" gives true, while "1234567890" (10 characters) and "1234567890a" give false.
     * isDigit also accepts non-ASCII Unicode digits.
     */
    private boolean maybePhone(String key){

        if(key.length() == 11) {
            for (int i = 0; i < key.length(); i++) {
                boolean isNumber = Character.isDigit(key.charAt(i));
                if (!isNumber) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }



    /**
     * Starts progressView and adds it to rlLayout; hideProgress removes it and then stops it.
     */
    public void showProgress() {
        progressView.start();
        addView(rlLayout, progressView);
    }

    public void hideProgress() {
        removeView(progressView);
        progressView.stop();
    }


}
