/*
 * Lets the user pick up to nine recent chats to forward a message to, with a name search and an
 * entry that opens IMRepostContactActivity to pick friends instead. initData and search both read
 * the IM SDK's conversation list, drop system and notice conversations, and wrap single and group
 * chats as NormalConversation objects in the list the adapter shows. Pressing the title bar's send
 * action posts a RepostMsgEvent with the selected conversations and closes the screen. When the
 * friend picker returns RESULT_OK after sending, this screen closes as well.
 */
package com.ralrira.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.ralrira.im.event.RepostMsgEvent;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.CircleImageView;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.utils.CommToast;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.model.NormalConversation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class IMRepostSendActivity extends IMBaseFragmentActivity {
    private ListView listView;
    /**
     * The same list object is handed to the ArrayAdapter, so search must clear and refill it
     * rather than assign a new list.
     */
    private List<Conversation> conversationList = new LinkedList<>();
    private TemplateTitle titleBar;
    private MyAdapter adapter;
    private RelativeLayout toFriend;
    private EditText etSearch;
    private ImageView cancel;
    private TextView moreTxt;
    private View line1, line2;
    private TextView bar;
    /**
     * Request code for the friend picker; only a RESULT_OK reply under this code closes this
     * screen.
     */
    private static final int REQUEST_FRIENDS = 10003;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repost_send);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_FRIENDS == requestCode && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    private void initView() {
        titleBar = (TemplateTitle) findViewById(R.id.chat_title);
        listView = (ListView) findViewById(R.id.list);
        etSearch = (EditText) findViewById(R.id.inputSearch);
        toFriend = (RelativeLayout) findViewById(R.id.toFriend);
        cancel = (ImageView) findViewById(R.id.cancel);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        bar = (TextView) findViewById(R.id.bar);
        moreTxt = (TextView) titleBar.findViewById(R.id.txt_more);
        moreTxt.setTextColor(Color.parseColor("#b3b3b3"));
        adapter = new MyAdapter(this, R.layout.item_repost_send, conversationList);
        // The no-result view is shown automatically while the list is empty.
        listView.setEmptyView(findViewById(R.id.noResult));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counts selections across all conversations, then applies the nine-item cap: at
                // nine, only an already ticked row can be toggled, and unticking it brings the
                // count to eight.
                int num = 0;
                for (Conversation c : conversationList) {
                    if (c.isSelected())
                        num++;
                }
                Conversation conversation = conversationList.get(position);
                if(num<9||(num>=9&&conversation.isSelected())){
                    conversation.setSelected(!conversation.isSelected());
                    adapter.notifyDataSetChanged();
                    if (conversation.isSelected())
                        num++;
                    else
                        num--;
                    // Zero selections restore the inactive colour and plain label; otherwise the
                    // label shows the count out of nine.
                    moreTxt.setTextColor(Color.parseColor(num == 0 ? "#b3b3b3" : "#ff7902"));
                    titleBar.setMoreTextContext(num == 0 ? "发送" : String.format(Locale.CHINA, "发送(%s/9)",num));
                }
            }
        });
        titleBar.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects ticked conversations; nothing is posted and the screen stays open when
                // none are ticked.
                List<Conversation> list = new ArrayList<>();
                for (Conversation c : conversationList)
                    if (c.isSelected())
                        list.add(c);
                if (!list.isEmpty()) {
                    CommToast.showToast(getApplicationContext(), "已发送");
                    EventBus.getDefault().post(new RepostMsgEvent(list));
                    // The 300 ms delay lets the toast appear before the screen closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 300);
                }
            }
        });
        toFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMRepostSendActivity.this, IMRepostContactActivity.class);
                // Opened for a result so a successful send in the friend picker also closes this
                // screen through onActivityResult.
                startActivityForResult(intent, REQUEST_FRIENDS);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters on every keystroke, which clears all selections because fresh
                // conversation objects are created.
                search(etSearch.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etSearch.getText().toString().trim().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        // A touch-down on the list hides the keyboard; returning false keeps clicks and scrolling
        // working.
        listView.setOnTouchListener(new View.OnTouchListener() {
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
        // Puts initial focus on the title bar so the search field and keyboard are not activated
        // on open.
        titleBar.setFocusable(false);
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
        titleBar.requestFocusFromTouch();
    }

    private void search(String searchKey) {
        List<Conversation> listC = new ArrayList<>();
        List<TIMConversation> list = TIMManager.getInstance().getConversionList();
        List<TIMConversation> result = new ArrayList<>();
        for (TIMConversation conversation : list) {
            // Excludes the system type and the three named notice peers, so only real chats can be
            // forwarded.
            if (conversation.getType() != TIMConversationType.System &&
                    !"系统消息".equals(conversation.getPeer()) &&
                    !"客服消息".equals(conversation.getPeer()) &&
                    !"活动消息".equals(conversation.getPeer()))
                result.add(conversation);
        }
        // Only single and group chats are kept; any other type is skipped.
        for (TIMConversation item : result) {
            switch (item.getType()) {
                case C2C:
                case Group:
                    listC.add(new NormalConversation(item));
                    break;
                default:
                    break;
            }
        }
        conversationList.clear();
        for (Conversation c : listC) {
            // Substring match on the conversation name; an empty key keeps every conversation.
            if (c.getName().contains(searchKey) || TextUtils.isEmpty(searchKey))
                conversationList.add(c);
        }
        // Hides the friend-picker entry and its dividers while a search is active, showing them
        // again only for an empty key.
        toFriend.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        bar.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchKey)) {
            toFriend.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // Resets the send label and colour because the rebuilt list has no selections.
        moreTxt.setTextColor(Color.parseColor("#b3b3b3"));
        titleBar.setMoreTextContext("发送");
    }

    /**
     * Builds the initial unfiltered list with the same exclusions and type rules as search.
     */
    private void initData() {
        List<TIMConversation> list = TIMManager.getInstance().getConversionList();
        List<TIMConversation> result = new ArrayList<>();
        for (TIMConversation conversation : list) {
            if (conversation.getType() != TIMConversationType.System &&
                    !"系统消息".equals(conversation.getPeer()) &&
                    !"客服消息".equals(conversation.getPeer()) &&
                    !"活动消息".equals(conversation.getPeer()))
                result.add(conversation);
        }
        for (TIMConversation item : result) {
            switch (item.getType()) {
                case C2C:
                case Group:
                    conversationList.add(new NormalConversation(item));
                    break;
                default:
                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void exitEditable() {
        etSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    public class MyAdapter extends ArrayAdapter<Conversation> {
        private int resourceId;
        private View view;
        private MyAdapter.ViewHolder viewHolder;

        public MyAdapter(Context context, int resource, List<Conversation> list) {
            super(context, resource, list);
            resourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its tagged holder when available, otherwise inflates the
            // row and caches its child views in the tag.
            if (convertView != null) {
                view = convertView;
                viewHolder = (MyAdapter.ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(getContext()).inflate(resourceId, null);
                viewHolder = new MyAdapter.ViewHolder();
                viewHolder.tvName = (TextView) view.findViewById(R.id.name);
                viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
                viewHolder.chooseTag = (ImageView) view.findViewById(R.id.chooseTag);
                viewHolder.line = view.findViewById(R.id.line);
                view.setTag(viewHolder);
            }
            Conversation data = getItem(position);
            // Escapes the name before adding highlight markup so name characters are not parsed as
            // HTML; every occurrence of the escaped key is coloured.
            String name = TextUtils.htmlEncode(data.getName());
            String key = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                String encodedKey = TextUtils.htmlEncode(key);
                name = name.replace(encodedKey, "<font color='#ff7902'>" + encodedKey + "</font>");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                viewHolder.tvName.setText(Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY));
            else
                viewHolder.tvName.setText(Html.fromHtml(name));
            Glide.with(getContext())
                    .load(TextUtils.isEmpty(data.getAvatar()) ? R.drawable.im_headicon_default : data.getAvatar())
                    .into(viewHolder.avatar);
            // The tick mark follows the conversation's selected flag so recycled rows show the
            // right state.
            viewHolder.chooseTag.setSelected(data.isSelected());

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.line.getLayoutParams();
            // The last row's divider spans full width; every other row indents it by 14 dp.
            if (position == getCount() - 1)
                lp.setMargins(0, 0, 0, 0);
            else
                lp.setMargins(UIUtils.dp2px(getContext(), 14), 0, 0, 0);

            return view;
        }

        public class ViewHolder {
            public CircleImageView avatar;
            public TextView tvName;
            public ImageView chooseTag;
            public View line;
        }
    }
}
