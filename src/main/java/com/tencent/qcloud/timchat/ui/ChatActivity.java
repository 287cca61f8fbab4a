package com.tencent.qcloud.timchat.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ralrira.im.R;
import com.ralrira.im.activity.IMBaseFragmentActivity;
import com.ralrira.im.activity.IMChatSettingsActivity;
import com.ralrira.im.activity.IMRepostSendActivity;
import com.ralrira.im.activity.IMSystemMessageActivity;
import com.ralrira.im.event.RepostMsgEvent;
import com.ralrira.im.event.ShowPhoneNumberEvent;
import com.ralrira.im.ui.PhoneNumberView;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.utils.CommToast;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.IMEmoji;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.tencent.TIMFriendFutureItem;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.model.EveryoneInfo;
import com.tencent.qcloud.timchat.model.EveryoneProfile;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.NormalConversation;
import com.tencent.qcloud.timchat.model.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天界面: the messages of one conversation, text and emoji input, copy / delete / repost of a
 * message, and the chat settings.
 */
public class ChatActivity extends IMBaseFragmentActivity implements ChatView, FriendshipMessageView {

    private static final int CHAT_SETTINGS_REQ = 100;
    private static final int MENU_COPY = 1;
    private static final int MENU_DELETE = 2;
    private static final int MENU_REPOST = 3;

    private final List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private EditText input;
    private GridView emojiPanel;
    private TemplateTitle title;
    private ChatPresenter presenter;
    private String identify;
    private String nickname;
    private Message repostMessage;

    public static void navToChat(Context context, String identify, TIMConversationType type) {
        // the system account's notices come from the app server
        Intent intent = new Intent(context, "系统消息".equals(identify) ? IMSystemMessageActivity.class : ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        EventBus.getDefault().register(this);
        identify = getIntent().getStringExtra("identify");
        nickname = getIntent().getStringExtra("nickname");
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("type");

        title = (TemplateTitle) findViewById(R.id.chat_title);
        title.setTitleText(TextUtils.isEmpty(nickname) ? identify : nickname);
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setSettingsImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EveryoneProfile profile = EveryoneInfo.getInstance().getProfile(identify);
                Intent intent = new Intent(ChatActivity.this, IMChatSettingsActivity.class);
                intent.putExtra("identify", identify);
                intent.putExtra("name", profile == null ? nickname : profile.getName());
                intent.putExtra("avatar", profile == null ? null : profile.getAvatarUrl());
                startActivityForResult(intent, CHAT_SETTINGS_REQ);
            }
        });

        listView = (ListView) findViewById(R.id.list);
        adapter = new ChatAdapter(this, R.layout.item_message, messageList, true);
        listView.setAdapter(adapter);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        registerForContextMenu(listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // reaching the top loads the older page
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && !messageList.isEmpty()) {
                    presenter.getMessage(messageList.get(0).getMessage());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        input = (EditText) findViewById(R.id.input);
        emojiPanel = (GridView) findViewById(R.id.emoji_panel);
        emojiPanel.setAdapter(new EmojiAdapter());
        emojiPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                input.getText().insert(Math.max(input.getSelectionStart(), 0), IMEmoji.DATA[position].getEmoji());
            }
        });
        findViewById(R.id.btn_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPanel.setVisibility(emojiPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.getText().toString().trim().length() == 0) {
                    return;
                }
                Message message = new TextMessage(input.getText());
                messageList.add(message);
                adapter.notifyDataSetChanged();
                input.setText("");
                presenter.sendMessage(message.getMessage());
            }
        });

        // names and avatars of both sides
        new FriendshipManagerPresenter(this).getUserByIds(Arrays.asList(identify, TIMManager.getInstance().getLoginUser()));
        presenter = new ChatPresenter(this, identify, type);
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.saveDraft(input.getText().length() > 0 ? new TextMessage(input.getText()).getMessage() : null);
        presenter.readMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showMessage(TIMMessage message) {
        Message msg = MessageFactory.getMessage(message);
        if (msg != null) {
            messageList.add(msg);
            adapter.notifyDataSetChanged();
            listView.setSelection(messageList.size() - 1);
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        for (TIMMessage item : messages) {
            Message msg = MessageFactory.getMessage(item);
            if (msg != null) {
                messageList.add(0, msg);
            }
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        adapter.notifyDataSetChanged();
        CommToast.showToast(this, code == 20007 ? "对方已将你加入黑名单" : "发送失败");
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        input.setText(new TextMessage(draft).getSummary());
        input.setSelection(input.getText().length());
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {
    }

    @Override
    public void refreshEveryoneInfo() {
        EveryoneProfile profile = EveryoneInfo.getInstance().getProfile(identify);
        if (TextUtils.isEmpty(nickname) && profile != null) {
            title.setTitleText(profile.getName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Message message = messageList.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        if (message instanceof TextMessage) {
            menu.add(0, MENU_COPY, 0, "复制");
            menu.add(0, MENU_REPOST, 0, "转发");
        }
        menu.add(0, MENU_DELETE, 0, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Message message = messageList.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        switch (item.getItemId()) {
            case MENU_COPY:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", message.getSummary()));
                break;
            case MENU_DELETE:
                message.getMessage().remove();
                messageList.remove(message);
                adapter.notifyDataSetChanged();
                break;
            case MENU_REPOST:
                repostMessage = message;
                startActivity(new Intent(this, IMRepostSendActivity.class));
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the history was cleared or the user blocked
        if (requestCode == CHAT_SETTINGS_REQ && resultCode == RESULT_OK && data != null && data.getBooleanExtra("clear", false)) {
            messageList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /** sends the message picked for repost to each chosen conversation */
    @Subscribe
    public void onEvent(RepostMsgEvent event) {
        if (repostMessage == null) {
            return;
        }
        for (Conversation conversation : event.getList()) {
            TIMConversationType type = conversation instanceof NormalConversation ? ((NormalConversation) conversation).getType() : TIMConversationType.C2C;
            Message copy = new TextMessage(repostMessage.getSummary());
            if (conversation.getIdentify().equals(identify)) {
                messageList.add(copy);
                presenter.sendMessage(copy.getMessage());
            } else {
                new ChatPresenter(null, conversation.getIdentify(), type).sendMessage(copy.getMessage());
            }
        }
        repostMessage = null;
        adapter.notifyDataSetChanged();
    }

    /** a number tapped in a message: call, copy or add its owner */
    @Subscribe
    public void onEvent(ShowPhoneNumberEvent event) {
        PhoneNumberView view = new PhoneNumberView(this);
        view.setPhoneNumber(event.getPhoneNumber());
        ((ViewGroup) findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return IMEmoji.DATA.length;
        }

        @Override
        public Object getItem(int position) {
            return IMEmoji.DATA[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmojiconTextView view = convertView != null ? (EmojiconTextView) convertView : new EmojiconTextView(ChatActivity.this);
            view.setEmojiconSize(UIUtils.dp2px(ChatActivity.this, 30));
            view.setText(IMEmoji.DATA[position].getEmoji());
            return view;
        }
    }
}
