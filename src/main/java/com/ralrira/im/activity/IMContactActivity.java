/*
 * Shows the signed-in user's friends as an alphabetised list with a letter sidebar and a search
 * box. onCreate wires the views and calls initData, which reads the shared FriendshipInfo friend
 * map and tags each friend with a first letter through filledData. It then sorts the friends, puts
 * two fixed header rows on top and rebuilds the letter-to-row map through setAbcIndex. Typing a
 * search term swaps the list for presenter results delivered to showUsersInfo, and clearing the
 * box goes back to initData. EventBus events and FriendshipInfo observer callbacks either rebuild
 * the list or only redraw it.
 */
package com.ralrira.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.ralrira.im.event.FriendshipUnreadCountEvent;
import com.ralrira.im.event.RefreshContactEvent;
import com.ralrira.im.event.RefreshFriendshipEvent;
import com.ralrira.im.manager.FuluIMAPI;
import com.ralrira.im.ui.Goodshlef5_SideBar;
import com.ralrira.im.ui.PinyinComparator;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.TemplateTitle;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.litesuits.android.log.Log;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendInfoView;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.ui.SearchFriendActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IMContactActivity  extends IMBaseFragmentActivity implements FriendInfoView, View.OnClickListener, Observer {

    /**
     * Sentinel header rows, told apart from real friends by reference (==) in the adapter, never
     * by content.
     */
    private FriendProfile newFriendMessage = new FriendProfile();
    private FriendProfile systemMessage = new FriendProfile();
    /**
     * Rows the adapter draws; initData and showUsersInfo replace the whole list rather than
     * editing it, so the adapter must always read this field afresh.
     */
    private List<FriendProfile> mSortList = new ArrayList<>();
    private RecyclerView mGroupRecyclerView;
    private MySortAdapter sortAdapter;
    private FriendshipManagerPresenter presenter;
    private ImageView ivCancel;
    private EditText etSearch;
    private RelativeLayout rlSearch;
    private TextView tvNoResult;
    private View vLine;
    private Goodshlef5_SideBar sbAbc;
    /**
     * First row index for each sort letter, rebuilt by setAbcIndex after every list change and
     * read by the sidebar.
     */
    private Map<String, Integer> indexs = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_fragment_contact);

        // Registration is paired with unregister in onDestroy; without it the activity would stay
        // reachable from the event bus after it is destroyed.
        EventBus.getDefault().register(this);
        tvNoResult = (TextView) findViewById(R.id.tv_no_result);
        mGroupRecyclerView = (RecyclerView) findViewById(R.id.groupList);
        etSearch = (EditText) findViewById(R.id.inputSearch);
        ivCancel = (ImageView) findViewById(R.id.cancel);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        vLine = findViewById(R.id.v_line);
        final TemplateTitle title = (TemplateTitle) findViewById(R.id.contact_antionbar);
        sbAbc = (Goodshlef5_SideBar) findViewById(R.id.sb_abc);
        // The presenter is given this activity as its FriendInfoView, so search results come back
        // through showUsersInfo.
        presenter = new FriendshipManagerPresenter(this);
        title.setPointImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMContactActivity.this,SearchFriendActivity.class);
                startActivity(intent);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mGroupRecyclerView.setHasFixedSize(true);
        mGroupRecyclerView.setLayoutManager(manager);
        sortAdapter = new MySortAdapter();
        mGroupRecyclerView.setAdapter(sortAdapter);
        // initData needs sortAdapter, tvNoResult, sbAbc, rlSearch and vLine already assigned, so
        // it must run after the lookups above.
        initData();

        // Returning false hides the keyboard on the first touch but still lets the list scroll and
        // its rows take clicks.
        mGroupRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        exitEditable();
                        break;
                }

                return false;
            }
        });

        title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        exitEditable();
                        break;
                }
                return false;
            }
        });

        // Paired with deleteObserver in onDestroy; update only redraws, it does not re-read the
        // friend map.
        FriendshipInfo.getInstance().addObserver(this);

        sortAdapter.notifyDataSetChanged();

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search clears the visible rows at once, so stale friends are not shown while
                // the presenter looks up the name.
                if (etSearch.getText().toString().length() > 0) {
                    ivCancel.setVisibility(View.VISIBLE);
                    String key = etSearch.getText().toString();
                    if (!key.equals("")) {
                        mSortList.clear();
                        sortAdapter.notifyDataSetChanged();
                        presenter.searchFriendByName(key, true);
                    }
                } else {
                    ivCancel.setVisibility(View.GONE);
                    // An emptied box restores the full friend list with its two header rows.
                    initData();
                }
            }
        });

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivCancel.setVisibility(etSearch.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    ivCancel.setVisibility(View.GONE);
                }
            }
        });

        sbAbc.setOnTouchingLetterChangedListener(new Goodshlef5_SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A letter with no friends gives null and the list does not move; "#" always jumps
                // to the top, for example touching "#" scrolls to row 0 whatever the map holds.
                Integer position = indexs.get(s);
                if ("#".equals(s)) {
                    position = 0;
                }
                if (position != null && position > -1) {
                    ((LinearLayoutManager) mGroupRecyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(position, 0);
                }
            }
        });


        // Moves initial focus onto the title bar so the search field does not start focused.
        View titleBar = findViewById(R.id.contact_antionbar);
        titleBar.setFocusable(false);
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
        titleBar.requestFocusFromTouch();
    }


    Map<String,List<FriendProfile>> friends;
    /**
     * Builds the full list from one group of the shared friend map. The list is tagged and sorted,
     * then the two headers are put at index 0 and 1. With 5 friends there are 7 rows; with no
     * friends only the 2 headers stay, so size > 2 decides between the list view and the empty
     * message.
     */
    private void initData(){
        friends = FriendshipInfo.getInstance().getFriends();
        mSortList = filledData(friends.get(""));
        Collections.sort(mSortList, new PinyinComparator());
        mSortList.add(0,newFriendMessage);
        mSortList.add(1,systemMessage);
        sortAdapter.notifyDataSetChanged();
        if(mSortList.size() > 2){
            tvNoResult.setVisibility(View.GONE);
            sbAbc.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        }else{
            tvNoResult.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            sbAbc.setVisibility(View.GONE);
        }
        // Runs after the headers are inserted, so the indexes it stores are final row positions.
        setAbcIndex();
    }

    @Override
    public void onResume() {
        super.onResume();

        sortAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();
        exitEditable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FriendshipInfo.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Only a FriendshipInfo change triggers a redraw; other observables are ignored.
     */
    @Override
    public void update(Observable observable, Object data) {

        if (observable instanceof FriendshipInfo) {
            sortAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Gives each profile a one-letter sort key: the first letter of its short pinyin, upper-cased.
     * A name whose short pinyin starts with "z" gets "Z". Anything outside A–Z, or any exception
     * (for example substring on an empty result), gets "#". Profiles are changed in place and
     * returned in input order; sorting is left to the caller.
     */
    private List<FriendProfile> filledData(List<FriendProfile> data) {
        List<FriendProfile> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        for (FriendProfile profile : data){
            try {
                String sortString = PinyinHelper.getShortPinyin(profile.getName()).substring(0,1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    profile.setSortLetters(sortString.toUpperCase());
                    if(!indexString.contains(sortString)) {
                        indexString.add(sortString);
                    }
                } else {
                    profile.setSortLetters("#");
                }
                mSortList.add(profile);
            }catch (Exception ignore){
                profile.setSortLetters("#");
                mSortList.add(profile);
            }
        }
        Collections.sort(indexString);
        return mSortList;

    }

    @Override
    public void showUsersInfo(List<TIMUserProfile> users) {
        if(users == null || users.isEmpty()){
            tvNoResult.setVisibility(View.VISIBLE);
            sbAbc.setVisibility(View.GONE);
            tvNoResult.setText("未搜索到结果");
        }else{
            tvNoResult.setVisibility(View.GONE);
            sbAbc.setVisibility(View.VISIBLE);
            tvNoResult.setText("暂无好友\n可点击右上角按钮添加好友");
        }
        List<FriendProfile> list = new ArrayList<>();
        if (users != null) {
            for (TIMUserProfile profile : users){
                list.add(new FriendProfile(profile));
            }
        }
        mSortList = filledData(list);
        Collections.sort(mSortList, new PinyinComparator());
        sortAdapter.notifyDataSetChanged();
        setAbcIndex();
    }

    /**
     * Clearing focus also hides the cancel icon through the focus listener; the keyboard is hidden
     * through the search field's window token.
     */
    private void exitEditable() {
        etSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }


    @Subscribe
    public void onEvent(FriendshipUnreadCountEvent event) {
        // Redraws after a 300 ms delay instead of at once, so the unread badge on the new-friend
        // row is re-read later. The Handler is bound to the thread that delivers the event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sortAdapter.notifyDataSetChanged();
            }
        }, 300);
    }

    @Subscribe
    public void onEvent(RefreshContactEvent event) {
        // Both refresh events rebuild the whole list from the friend map, which drops any search
        // results shown.
        initData();
    }


    @Subscribe
    public void onEvent(RefreshFriendshipEvent event) {
        initData();
    }
    class MySortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the item's XML layout params; the ViewHolder sets
            // them again on its inner layout.
            return new ViewHolder(View.inflate(getApplicationContext(), R.layout.item_childmember, null));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final FriendProfile mContent = mSortList.get(position);
            // Defaults are reset first because recycled holders keep the badge and letter state of
            // their last row.
            viewHolder.unread.setVisibility(View.INVISIBLE);
            viewHolder.tvLetter.setVisibility(View.GONE);
            // The click handler reads the row from the tag, set on each bind, rather than from the
            // captured position.
            viewHolder.layout.setTag(position);
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (newFriendMessage == mSortList.get(position)) {
                        Intent intent = new Intent(IMContactActivity.this, IMNewFriendsActivity.class);
                        startActivity(intent);
                    } else if (systemMessage == mSortList.get(position)) {
                        ChatActivity.navToChat(IMContactActivity.this, "系统消息", TIMConversationType.C2C);
                    } else {
                        mSortList.get(position).onClick(IMContactActivity.this);
                    }
                }
            });

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.lineBottom.getLayoutParams();
            // Only the last row shows the friend count and a full-width bottom line; other rows
            // get a line indented by 14dp. The count leaves out the two headers when they are
            // present: 7 rows with headers give 5 friends. A list holding only the headers shows
            // no count.
            if(position == mSortList.size() - 1){
                if(mSortList.size() > 2 || !mSortList.contains(newFriendMessage)) {
                    viewHolder.count.setVisibility(View.VISIBLE);
                    viewHolder.count.setText(String.format(Locale.CHINA, "%d位好友",mSortList.contains(newFriendMessage)?mSortList.size()-2:mSortList.size()));
                }
                lp.setMargins(0,0,0,0);
            }else{
                viewHolder.count.setVisibility(View.GONE);
                lp.setMargins(UIUtils.dp2px(getApplicationContext(), 14), 0, 0, 0);
            }

            // Header rows get fixed labels and built-in icons, and only the new-friend row gets an
            // unread badge.
            if (newFriendMessage == mSortList.get(position)) {
                viewHolder.name.setText("新的好友");
                Glide.with(getApplicationContext()).load(R.drawable.new_friend).into(viewHolder.avatar);
                FuluIMAPI.setUnreadNewFriendReq(viewHolder.unread);
            } else if (systemMessage == mSortList.get(position)) {
                viewHolder.name.setText("系统消息");
                Glide.with(getApplicationContext()).load(R.drawable.system_message).into(viewHolder.avatar);
            } else {

                String section = mContent.getSortLetters();
                Log.i("fulu_im", "position_" + position + ", " + getPositionForSection(section));
                // The letter caption shows only on the first row of its section, so each letter
                // appears once above its group.
                if (position == getPositionForSection(section)) {
                    viewHolder.tvLetter.setVisibility(View.VISIBLE);
                    viewHolder.tvLetter.setText(mContent.getSortLetters());
                } else {
                    viewHolder.tvLetter.setVisibility(View.GONE);
                }
                Glide.with(getApplicationContext())
                        .load(TextUtils.isEmpty(mContent.getAvatarUrl()) ?R.drawable.im_headicon_default:mContent.getAvatarUrl())
                        .into(viewHolder.avatar);
                viewHolder.name.setText(getName(mContent));
            }

        }

        @Override
        public int getItemCount() {
            if (mSortList == null)
                return 0;
            return mSortList.size();
        }

        /**
         * 返回第一个属于该分类字母的位置，未找到时返回 -1
         */
        private int getPositionForSection(String section) {
            // The scan starts after the two header rows when they are present, so header rows
            // never count as a section start.
            for (int i = (!mSortList.contains(newFriendMessage) ? 0 : 2); i <= getItemCount(); i++) {
                String sortStr = mSortList.get(i).getSortLetters();
                if (section.equals(sortStr)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Display name order: remark, then name, then identifier; a profile without user data
         * shows an empty name.
         */
        private String getName(FriendProfile mContent) {
            if (mContent.getProfile() == null) {
                return "";
            } else if (!TextUtils.isEmpty(mContent.getRemark())) {
                return mContent.getRemark();
            } else if (!TextUtils.isEmpty(mContent.getName())) {
                return mContent.getName();
            } else {
                return mContent.getIdentify();
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView name;
            LinearLayout layout;
            View lineBottom;
            LinearLayout total;
            ImageView tag;
            TextView tvLetter;
            TextView unread;
            TextView count;

            ViewHolder(View itemView) {
                super(itemView);
                layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
                total = (LinearLayout) itemView.findViewById(R.id.ll_total);
                tag = (ImageView) itemView.findViewById(R.id.chooseTag);
                name = (TextView) itemView.findViewById(R.id.name);
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
                tvLetter = (TextView) itemView.findViewById(R.id.tv_letter);

                unread = (TextView) itemView.findViewById(R.id.new_friend_unread_num);
                count = (TextView) itemView.findViewById(R.id.tv_friend_count);
                lineBottom = itemView.findViewById(R.id.line_bottom);
                // Sets the width again to match the parent, because the item was inflated without
                // a parent.
                total.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Records only the first index for each non-empty sort letter. Since the list is sorted, this
     * is where that letter's section starts: if rows 2 to 4 are "A" and row 5 is "B", then A maps
     * to 2 and B to 5.
     */
    private void setAbcIndex(){
        indexs.clear();
        for(int i=0;i<mSortList.size();i++){
            FriendProfile profile = mSortList.get(i);
            String key = profile.getSortLetters();
            if(!TextUtils.isEmpty(key) && !indexs.containsKey(key)){
                indexs.put(key,i);
            }
        }
    }
}
