/*
 * Shows the user's friends as an alphabetised, searchable list with a letter sidebar, and lets the
 * user tick up to nine of them to forward a message to. initData and search both run the friend
 * list through filledData to assign each friend a sort letter, sort it, and rebuild the
 * letter-to-row index that the sidebar jumps by. The adapter reads the shared list field directly,
 * and selection state lives on each FriendProfile. Pressing the title bar's send action posts a
 * RepostMsgEvent with one C2C conversation per selected friend, then returns RESULT_OK so the
 * calling screen can close too.
 */
package com.ralrira.im.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.ralrira.im.event.RepostMsgEvent;
import com.ralrira.im.ui.Goodshlef5_SideBar;
import com.ralrira.im.ui.PinyinComparator;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.CircleImageView;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.utils.CommToast;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.NormalConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IMRepostContactActivity extends IMBaseFragmentActivity {
    private RecyclerView recyclerView;
    /**
     * Rows the adapter renders; initData replaces this object and search clears and refills it in
     * place, so the adapter always reads whatever list the field currently holds.
     */
    private List<FriendProfile> list = new ArrayList<>();
    private TemplateTitle titleBar;
    private TextView noFriends;
    private ImageView cancel;
    private EditText etSearch;
    private TextView textMore;
    private MyAdapter adatpter;
    private Goodshlef5_SideBar sbAbc;
    /**
     * Maps each sort letter to the index of its first row in list; only valid for the current
     * order, so setAbcIndex must run after every sort.
     */
    private Map<String, Integer> indexs = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repost_contact);
        initView();
        initData();
    }

    private void initView() {
        titleBar = (TemplateTitle) findViewById(R.id.contact_antionbar);
        textMore = (TextView) titleBar.findViewById(R.id.txt_more);
        etSearch = (EditText) findViewById(R.id.inputSearch);
        cancel = (ImageView) findViewById(R.id.cancel);

        titleBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a single-chat conversation for every ticked friend, keyed by the friend's
                // identifier; nothing is sent or closed when no friend is ticked.
                List<Conversation> conversations = new ArrayList<>();
                for (FriendProfile c : list)
                    if (c.isSelected())
                        conversations.add(new NormalConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, c.getIdentify())));
                if (!conversations.isEmpty()) {
                    CommToast.showToast(getApplicationContext(), "已发送");
                    EventBus.getDefault().post(new RepostMsgEvent(conversations));
                    // Waits 300 ms before returning RESULT_OK so the toast is shown before the
                    // screen closes; the caller finishes itself on that result.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }, 300);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.groupList);
        noFriends = (TextView) findViewById(R.id.tv_no_result);
        sbAbc = (Goodshlef5_SideBar) findViewById(R.id.sb_abc);
        noFriends.setVisibility(View.GONE);
        // Starts the send label in the inactive colour because nothing is selected yet.
        textMore.setTextColor(Color.parseColor("#b3b3b3"));
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adatpter = new MyAdapter();
        recyclerView.setAdapter(adatpter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        // Any touch-down on the list drops the search field's focus and hides the keyboard;
        // returning false leaves scrolling and row clicks working.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://取消焦点并且隐藏软键盘
                        exitEditable();
                        break;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters on every keystroke, which also clears all current selections.
                search(etSearch.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the trimmed search text is non-empty.
                if (etSearch.getText().toString().trim().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }
        });
        sbAbc.setOnTouchingLetterChangedListener(new Goodshlef5_SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no friends have no entry, so position stays null and no scroll
                // happens.
                Integer position = indexs.get(s);
                // The "#" letter always jumps to the top of the list, whatever its indexed row
                // would be.
                if ("#".equals(s))
                    position = 0;
                if (position != null && position > -1)
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        });
        // Moves initial focus onto the title bar so the search field does not take focus when the
        // screen opens.
        titleBar.setFocusable(false);
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
        titleBar.requestFocusFromTouch();
    }

    private void search(String searchKey) {
        // Rebuilds from the full friend set each time rather than narrowing the current list, so
        // deleting characters brings rows back.
        List<FriendProfile> profiles = filledData(FriendshipInfo.getInstance().getFriends().get(""));
        list.clear();
        for (FriendProfile c : profiles) {
            // Selections are reset on every search so no hidden, filtered-out friend stays ticked
            // and gets sent.
            c.setIsSelected(false);
            // A plain substring match on the display name; an empty key keeps everyone, e.g. key
            // "an" keeps "Zhang" but drops "Li".
            if (c.getName().contains(searchKey) || TextUtils.isEmpty(searchKey))
                list.add(c);
        }
        Collections.sort(list, new PinyinComparator());
        if (list.isEmpty()) {
            noFriends.setVisibility(View.VISIBLE);
            sbAbc.setVisibility(View.GONE);
        } else {
            noFriends.setVisibility(View.GONE);
            sbAbc.setVisibility(View.VISIBLE);
        }
        adatpter.notifyDataSetChanged();
        // The send label and colour go back to their empty state to match the cleared selections.
        textMore.setTextColor(Color.parseColor("#b3b3b3"));
        titleBar.setMoreTextContext("发送");
        setAbcIndex();
    }

    private void initData() {
        // Loads the full friend list with no filter and no friend ticked.
        list = filledData(FriendshipInfo.getInstance().getFriends().get(""));
        for (FriendProfile c : list)
            c.setIsSelected(false);
        Collections.sort(list, new PinyinComparator());
        adatpter.notifyDataSetChanged();
        setAbcIndex();
    }

    /**
     * Walks the sorted list and records only the first row of each letter, e.g. sort letters A, A,
     * B give A→0 and B→2.
     */
    private void setAbcIndex() {
        indexs.clear();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i).getSortLetters();
            // Rows with an empty sort letter get no index entry.
            if (!TextUtils.isEmpty(key) && !indexs.containsKey(key))
                indexs.put(key, i);
        }
    }

    private void exitEditable() {
        etSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * Gives each friend a sort letter from the first letter of its short pinyin and returns them
     * in input order; sorting is left to the callers.
     */
    private List<FriendProfile> filledData(List<FriendProfile> friendProfiles) {
        List<FriendProfile> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        for (FriendProfile bean : friendProfiles) {
            // 汉字转换成拼音
            try {
                // For a name whose short pinyin starts with "z", this yields "Z"; an empty result
                // makes substring throw, and the catch drops that friend.
                String sortString = PinyinHelper.getShortPinyin(bean.getName()).substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    bean.setSortLetters(sortString.toUpperCase());
                    if (!indexString.contains(sortString))
                        indexString.add(sortString);
                } else {
                    bean.setSortLetters("#");
                }
                mSortList.add(bean);
            } catch (Exception e) {
                // A friend whose sort letter cannot be computed is left out of the returned list
                // entirely.
                continue;
            }
        }
        Collections.sort(indexString);
        return mSortList;
    }


    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getApplicationContext(), R.layout.item_repost_send, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final FriendProfile profile = list.get(position);
            // The name is HTML-escaped before markup is added, so characters such as < in a name
            // show as text instead of being parsed by Html.fromHtml.
            String name = TextUtils.htmlEncode(profile.getName());
            String key = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                String encodedKey = TextUtils.htmlEncode(key);
                // Wraps every occurrence of the escaped key in a highlight colour tag, e.g. name
                // "A<B" with key "<" becomes "A&lt;B" and then "A<font …>&lt;</font>B".
                name = name.replace(encodedKey, "<font color='#ff7902'>" + encodedKey + "</font>");
            }
            // From Android N, fromHtml needs an explicit mode; the legacy mode keeps the same
            // output as the older single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                viewHolder.name.setText(Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY));
            else
                viewHolder.name.setText(Html.fromHtml(name));
            // The tick mark reflects the profile's own selected flag, so it survives row
            // recycling.
            viewHolder.chooseTag.setSelected(profile.isSelected());
            Glide.with(getApplicationContext())
                    .load(TextUtils.isEmpty(profile.getAvatarUrl()) ? R.drawable.im_headicon_default : profile.getAvatarUrl())
                    .into(viewHolder.avatar);
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts current selections across the whole list each time rather than
                    // keeping a running total.
                    int num = 0;
                    for (FriendProfile c : list) {
                        if (c.isSelected())
                            num++;
                    }
                    // Caps selection at nine: with nine ticked, tapping an unticked friend does
                    // nothing, while tapping a ticked one unticks it, e.g. 9 → 8 and the label
                    // shows the 8/9 count.
                    if(num<9||(num>=9&&profile.isSelected())){
                        profile.setIsSelected(!profile.isSelected());
                        adatpter.notifyDataSetChanged();
                        if (profile.isSelected())
                            num++;
                        else
                            num--;
                        // Zero selections restore the inactive colour and plain label; otherwise
                        // the label shows the count out of nine.
                        textMore.setTextColor(Color.parseColor(num == 0 ? "#b3b3b3" : "#ff7902"));
                        titleBar.setMoreTextContext(num == 0 ? "发送" : String.format(Locale.CHINA, "发送(%s/9)", num));
                    }
                }
            });
            String section = profile.getSortLetters();
            // A letter header is shown only on the first row of its section, so each letter
            // appears once above its group.
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(profile.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.line.getLayoutParams();
            // The last row shows the total friend count and runs its divider full width; other
            // rows indent the divider by 14 dp.
            if (position == getItemCount() - 1) {
                viewHolder.count.setVisibility(View.VISIBLE);
                viewHolder.count.setText(String.format(Locale.CHINA, "%d位好友", getItemCount()));
                lp.setMargins(0, 0, 0, 0);
            } else {
                lp.setMargins(UIUtils.dp2px(getApplicationContext(), 14), 0, 0, 0);
                viewHolder.count.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Returns the index of the first row with the given sort letter, or -1 if none matches.
         */
        private int getPositionForSection(String section) {
            for (int i = 0; i <= getItemCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                if (section.equals(sortStr)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Holds the row's child views so binding does not repeat the view lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatar;
            TextView name;
            TextView tvLetter;
            TextView count;
            ImageView chooseTag;
            RelativeLayout layout;
            View line;


            public ViewHolder(View itemView) {
                super(itemView);
                avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
                name = (TextView) itemView.findViewById(R.id.name);
                tvLetter = (TextView) itemView.findViewById(R.id.tv_letter);
                count = (TextView) itemView.findViewById(R.id.tv_friend_count);
                chooseTag = (ImageView) itemView.findViewById(R.id.chooseTag);
                layout = (RelativeLayout) itemView.findViewById(R.id.ll_layout);
                line = (View) itemView.findViewById(R.id.line);
            }
        }
    }
}
