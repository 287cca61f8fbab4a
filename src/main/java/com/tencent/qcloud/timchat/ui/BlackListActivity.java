/*
 * Shows the current user's IM blacklist as an alphabetically grouped list, with a letter side bar
 * for jumping between groups. onCreate wires the views, the side bar listener and MySortAdapter,
 * then initData fetches the blacklisted ids and then their profiles. Each profile is wrapped in a
 * FriendProfile, tagged with a first letter in filledData and sorted, and setAbcIndex then
 * rebuilds the letter-to-position map. mSortList and indexs are shared by the adapter, the side
 * bar and the network callbacks, so indexs only matches the list after the latest sort. A
 * RefreshBlackListEvent posted on EventBus reruns the whole load.
 */
package com.tencent.qcloud.timchat.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.ralrira.im.activity.IMBaseFragmentActivity;
import com.ralrira.im.event.RefreshBlackListEvent;
import com.ralrira.im.ui.Goodshlef5_SideBar;
import com.ralrira.im.ui.PinyinComparator;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.TemplateTitle;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.litesuits.android.log.Log;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.adapters.ProfileSummaryAdapter;
import com.tencent.qcloud.timchat.model.FriendProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlackListActivity extends IMBaseFragmentActivity {

    ProfileSummaryAdapter adapter;

    RecyclerView mGroupRecyclerView;

    MySortAdapter sortAdapter;

    Goodshlef5_SideBar gsAbc;

    TextView tvNoResult;

    RelativeLayout rlSearch;

    TemplateTitle titleBar;

    /**
     * Backing list for MySortAdapter. initData replaces it with the list filledData returns, so
     * the adapter reads this field on every bind and holds no reference of its own.
     */
    List<FriendProfile> mSortList = new ArrayList<>();

    /**
     * Maps a section letter to the index of the first row in the sorted mSortList that carries it;
     * setAbcIndex fills it.
     */
    private Map<String, Integer> indexs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        // Paired with unregister in onDestroy. Without this call the @Subscribe onEvent method
        // never receives refresh events.
        EventBus.getDefault().register(this);
        mGroupRecyclerView = findViewById(R.id.groupList);
        gsAbc = findViewById(R.id.sb_abc);
        tvNoResult = findViewById(R.id.tv_no_result);
        rlSearch = findViewById(R.id.rl_search);
        titleBar = findViewById(R.id.group_mem_title);

        // 禁止加载后自动弹出键盘
        titleBar.setFocusable(false);
        // The title bar takes focus so no input field in the layout gets it when the screen opens.
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
        titleBar.requestFocusFromTouch();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mGroupRecyclerView.setHasFixedSize(true);
        mGroupRecyclerView.setLayoutManager(manager);
        sortAdapter = new MySortAdapter();
        mGroupRecyclerView.setAdapter(sortAdapter);
        gsAbc.setOnTouchingLetterChangedListener(new Goodshlef5_SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters missing from indexs give null and are ignored. "#" is forced to 0, which
                // scrolls to the top of the list. Example: with indexs {A=0, B=2}, touching C does
                // nothing, and touching B puts row 2 at the top with offset 0.
                Integer position = indexs.get(s);
                if ("#".equals(s)) {
                    position = 0;
                }
                if (position != null && position > -1) {
                    ((LinearLayoutManager)mGroupRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position,0);
                }
            }
        });
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Two chained async calls: first the blacklisted ids, then profiles for those ids. The
        // list and title change only in the inner onSuccess or the empty branch. Errors are only
        // logged, so the previous list stays on screen.
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int i, String s) {
                Log.e("fulu_im", "get black list error code : " + i);
            }

            @Override
            public void onSuccess(List<String> identifyList) {
                for (String id : identifyList) {
                    Log.i("fulu_im", "  " + id);
                }
                // The empty state is shown here, but the method does not return, so the profile
                // request below still runs with the empty id list.
                if (identifyList.isEmpty()) {
                    Log.i("fulu_im", "空");
                    mSortList.clear();
                    sortAdapter.notifyDataSetChanged();
                    titleBar.setTitleText("黑名单");
                    tvNoResult.setVisibility(View.VISIBLE);
                    gsAbc.setVisibility(View.GONE);
                    rlSearch.setVisibility(View.GONE);
                }
                Log.i("fulu_im", "get black list success");
                TIMFriendshipManager.getInstance().getUsersProfile(identifyList, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("fulu_im", "get profile error code : " + i);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        // Cleared before refilling so a rerun triggered by onEvent does not
                        // duplicate entries.
                        mSortList.clear();
                        for (TIMUserProfile profile : timUserProfiles) {
                            FriendProfile addToList = new FriendProfile(profile);
                            mSortList.add(addToList);
                        }
                        gsAbc.setVisibility(mSortList.isEmpty() ? View.GONE : View.VISIBLE);
                        // 根据a-z进行排序
                        mSortList = filledData(mSortList);
                        Collections.sort(mSortList, new PinyinComparator());
                        sortAdapter.notifyDataSetChanged();
                        if (!mSortList.isEmpty()) {
                            // Example: with 3 entries the title ends in "(3)". The fixed locale
                            // keeps the digit formatting independent of the device settings.
                            titleBar.setTitleText(String.format(Locale.CHINA, "黑名单(%d)", mSortList.size()));
                            tvNoResult.setVisibility(View.GONE);
                            gsAbc.setVisibility(View.VISIBLE);
                            rlSearch.setVisibility(View.VISIBLE);
                        } else {
                            titleBar.setTitleText("黑名单");
                            tvNoResult.setVisibility(View.VISIBLE);
                            gsAbc.setVisibility(View.GONE);
                            rlSearch.setVisibility(View.GONE);
                        }
                        // Must run after the sort, because indexs stores positions in the sorted
                        // list.
                        setAbcIndex();
                    }
                });
            }
        });
    }

    /**
     * Keeps only the first index of each letter and skips empty letters. Example: sorted letters
     * [A, A, B, #] give A→0, B→2, #→3.
     */
    private void setAbcIndex() {
        indexs.clear();
        for (int i = 0; i < mSortList.size(); i++) {
            String key = mSortList.get(i).getSortLetters();
            if (!TextUtils.isEmpty(key) && !indexs.containsKey(key)) {
                indexs.put(key, i);
            }
        }
    }

    /**
     * 为列表设置首字母分组
     */
    private List<FriendProfile> filledData(List<FriendProfile> date) {
        // This local list shadows the field; the field changes only when the caller assigns the
        // return value.
        List<FriendProfile> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        for (FriendProfile sortModel : date) {
            try {
                // 汉字转换成拼音
                String sortString = PinyinHelper.getShortPinyin(sortModel.getName()).substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    // The first character of the name's pinyin initials, upper-cased, becomes the
                    // section. A name whose initials start with "w" gets "W", and any first
                    // character outside A–Z, such as a digit, falls into "#".
                    sortModel.setSortLetters(sortString.toUpperCase());
                    if (indexString.contains(sortString) == false) {
                        indexString.add(sortString);
                    }
                } else {
                    sortModel.setSortLetters("#");
                }

                // Reached only when no exception was thrown. The empty catch leaves out any
                // profile whose name conversion throws.
                mSortList.add(sortModel);
            } catch (Exception e) {
            }
        }
        Collections.sort(indexString);

        return mSortList;

    }

    @Subscribe
    public void onEvent(RefreshBlackListEvent e) {
        initData();
    }

    class MySortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getApplicationContext(), R.layout.item_childmember, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            FriendProfile mContent = mSortList.get(position);
            // Holders are recycled, so these views are reset on every bind before the header
            // decision below.
            viewHolder.unread.setVisibility(View.INVISIBLE);
            viewHolder.tvLetter.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.lineBottom.getLayoutParams();
            // The last row's bottom divider runs full width. Every other row is indented by 14dp,
            // which is converted to pixels for this device.
            if (position == mSortList.size() - 1) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins(UIUtils.dp2px(getApplicationContext(), 14.0F), 0, 0, 0);
            }

            // The position is stored as the tag and read back in onClick, so a click uses the
            // position from the latest bind of this holder.
            viewHolder.layout.setTag(position);
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    mSortList.get(position).onClick(BlackListActivity.this);
                }
            });
            final String section = mContent.getSortLetters();
            Log.i("position_", position + ", " + getPositionForSection(section));
            // The letter header shows only on the first row of its section. Example: for rows with
            // letters A, A, B, rows 0 and 2 show headers and row 1 does not.
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            // Glide loads the default head icon when the profile has no avatar URL.
            Glide.with(getApplicationContext()).load(TextUtils.isEmpty(mContent.getAvatarUrl()) ? R.drawable.im_headicon_default : mContent.getAvatarUrl()).into(viewHolder.avatar);
            viewHolder.name.setText(getName(mContent));
        }

        @Override
        public int getItemCount() {
            return mSortList == null ? 0 : mSortList.size();
        }

        /**
         * Linear scan from index 0 that returns the first row whose letter equals section.
         */
        private int getPositionForSection(String section) {
            for (int i = 0; i <= getItemCount(); i++){
                if (section.equals(mSortList.get(i).getSortLetters()))
                    return i;
            }
            return -1;
        }

        private String getName(FriendProfile mContent) {
            // Display name precedence: remark, then name, then identify. A null profile yields an
            // empty string.
            return mContent.getProfile() == null ? "" : !TextUtils.isEmpty(mContent.getRemark()) ? mContent.getRemark() : !TextUtils.isEmpty(mContent.getName()) ? mContent.getName() : mContent.getIdentify();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView tag;
            TextView name;
            ImageView avatar;
            TextView tvLetter;
            LinearLayout layout, total;
            TextView count;
            TextView unread;
            View lineBottom;

            ViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.ll_layout);
                total = itemView.findViewById(R.id.ll_total);
                tag = itemView.findViewById(R.id.chooseTag);
                name = itemView.findViewById(R.id.name);
                avatar = itemView.findViewById(R.id.avatar);
                tvLetter = itemView.findViewById(R.id.tv_letter);
                unread = itemView.findViewById(R.id.new_friend_unread_num);
                count = itemView.findViewById(R.id.tv_friend_count);
                lineBottom = itemView.findViewById(R.id.line_bottom);
                // View.inflate with a null parent drops the root layout params from the XML, so
                // full-width, wrap-height params are set here instead.
                total.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
