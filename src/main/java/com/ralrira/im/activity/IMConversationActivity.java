package com.ralrira.im.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrira.im.R;
import com.ralrira.im.event.RemoveConversationEvent;
import com.ralrira.im.event.ShowTotalUnreadMsgEvent;
import com.ralrira.im.event.ShowUnreadMessageEvent;
import com.ralrira.im.manager.Config;
import com.ralrira.im.manager.FuluIMAPI;
import com.ralrira.im.manager.FuluIMApplication;
import com.ralrira.im.ui.SwipeListView;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.litesuits.android.log.Log;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.presenter.GroupManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.tencent.qcloud.presentation.viewfeatures.GroupManageMessageView;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.timchat.adapters.ConversationAdapter;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.FriendshipConversation;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.NormalConversation;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.ui.SearchFriendActivity;
import com.tencent.qcloud.timchat.utils.PushUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会话界面
 **/
public class IMConversationActivity extends IMBaseFragmentActivity implements ConversationView, FriendshipMessageView, GroupManageMessageView {
    private ListView listView;
    private ConversationAdapter adapter;
    private ConversationPresenter presenter;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    private GroupManagerPresenter groupManagerPresenter;
    private List<Conversation> conversationList = new LinkedList<>();
    private FriendshipConversation friendshipConversation;
    private LinearLayout llNoResult;
    // toolbar
    private TemplateTitle templateTitle;

    private LinearLayout addFriend;// 添加好友
    private LinearLayout addGroup;// 添加群聊

    private Dialog inviteDialog;
    private View grayCover;// 灰色遮罩

    private List<String> groupList;

    final private String TAG = "IMConversationActivity";
    final static private int CHATTING_REQUEST = 10002;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_conversation);
        EventBus.getDefault().register(this);

        grayCover = findViewById(R.id.gray_cover);

        llNoResult = findViewById(R.id.ll_no_result);
        templateTitle = findViewById(R.id.tt_title);
        templateTitle.setPointImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoveDialog();

            }
        });
        templateTitle.setSettingsImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contacts screen needs a logged-in IM user; an empty login user shows a toast
                // instead.
                if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    CommToast.showToast(FuluIMApplication.getContext(), "网络开小差了");
                } else {
                    Intent intent = new Intent(getApplicationContext(), IMContactActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMConversationActivity.this, IMSearchFriendActivity.class);
                startActivity(intent);
            }
        });

        listView = findViewById(R.id.list);
        listView.setEmptyView(llNoResult);
        adapter = new ConversationAdapter(this, R.layout.item_conversation, conversationList, new ConversationAdapter.IOnItemRightClickListener() {
            @Override
            public void onRightClick(View v, int position) {
                if (listView instanceof SwipeListView) {
                    ((SwipeListView) listView).hiddenRight(listView.getChildAt(position));
                }
                NormalConversation conversation = (NormalConversation) conversationList.get(position);
                if (conversation == null) {
                    return;
                }
                // The row is removed locally only when the presenter reports a successful delete,
                // so a failed delete leaves it visible.
                if (presenter.delConversation(conversation.getType(), conversation.getIdentify())) {
                    conversationList.remove(conversation);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The customer-service row does not open ChatActivity. It goes to the click
                // listener configured in Config, and its unread count is cleared only when that
                // listener exists.
                if ("客服消息".equals(conversationList.get(position).getIdentify())) {
                    if (Config.meiQiaListener != null) {
                        Config.meiQiaListener.onClick(view);
                        conversationList.get(position).readAllMessage();
                        if (FuluIMAPI.messageListener != null) {
                            FuluIMAPI.messageListener.call(false, false);
                        }
                    } else {
                        Log.i("fulu_im", "没有在Application类中配置美洽客服接口");
                    }
                } else if (conversationList.get(position) instanceof NormalConversation && ((NormalConversation) conversationList.get(position)).getType() == TIMConversationType.System) {
                    Intent intent = new Intent(IMConversationActivity.this, IMSystemMessageActivity.class);
                    startActivity(intent);
                } else {
                    conversationList.get(position).navToDetail(IMConversationActivity.this, conversationList.get(position).getUnreadNum());
                    conversationList.get(position).readAllMessage();
                    // The list re-sorts and the unread totals are re-posted 800 ms later, after
                    // readAllMessage has run on the opened conversation.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refresh();
                        }
                    }, 800);
                }
            }
        });

        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        groupManagerPresenter = new GroupManagerPresenter(this);
        presenter = new ConversationPresenter(this);
        presenter.getConversation();
        registerForContextMenu(listView);
        adapter.notifyDataSetChanged();
        // When started for a C2C conversation with a non-empty identify and a positive unread
        // count, the chat opens directly. Its result closes this screen in onActivityResult.
        String identify = getIntent().getStringExtra("identify");
        String type = getIntent().getStringExtra("type");
        long unreadMsgNum = getIntent().getLongExtra("unreadMsgNum", 0);
        String nickname = getIntent().getStringExtra("nickname");
        if ("C2C".equals(type) && !TextUtils.isEmpty(identify) && unreadMsgNum > 0) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("identify", identify);
            intent.putExtra("type", TIMConversationType.C2C);
            intent.putExtra("unreadMsgNum", unreadMsgNum);
            intent.putExtra("nickname", nickname);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, CHATTING_REQUEST);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        refresh();
        PushUtil.getInstance().reset();
        FuluIMAPI.setUnreadNewFriendReq(templateTitle.getRedDotView());
        // Requests one customer-service message, the latest before now, and copies its content and
        // time into the customer-service row's summary.
        MQManager.getInstance(this).getMQMessageFromService(System.currentTimeMillis(), 1, new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> list) {
                if (list != null && !list.isEmpty()) {
                    Log.i("test", "list:" + new Gson().toJson(list.get(0)));
                    for (Conversation conversation : conversationList) {
                        if ("客服消息".equals(conversation.getIdentify()) && conversation instanceof NormalConversation) {
                            ((NormalConversation) conversation).setLastMessageSummary(list.get(0).getContent(), list.get(0).getCreated_on());
                        }
                    }
                }
            }

            // On failure the row keeps whatever summary it already had.
            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
        // Pairs with the register in onCreate; without it EventBus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 右上角"+"号的弹出框显示
     */
    private void showMoveDialog() {
        // A new dialog is built on every tap of the point image.
        inviteDialog = new Dialog(this, R.style.dialog);
        inviteDialog.setContentView(R.layout.contact_more);

        addFriend = (LinearLayout) inviteDialog.findViewById(R.id.add_friend);
        addGroup = (LinearLayout) inviteDialog.findViewById(R.id.add_group);

        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(IMConversationActivity.this, SearchFriendActivity.class);
                startActivity(intent);
                inviteDialog.dismiss();
            }
        });
        addGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs Config.onKefuClickListener when one is set, otherwise only logs. The dialog
                // is dismissed either way.
                if (Config.onKefuClickListener != null) {
                    Config.onKefuClickListener.onClick(view);
                } else {
                    Log.i("fulu_im", "没有在Application类中配置客服接口");
                }
                inviteDialog.dismiss();
            }
        });

        // 将弹出框位置设置为右上角
        Window window = inviteDialog.getWindow();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With RIGHT|TOP gravity, y is measured down from the top, pushing the dialog 45 dp below
        // the window top.
        lp.y = UIUtils.dp2px(getApplicationContext(), 45);
        window.setAttributes(lp);
        inviteDialog.show();
    }


    @Override
    public void initView(List<TIMConversation> conversationList) {
        // The list is rebuilt from scratch on every call. The three fixed conversations are always
        // added first, whether or not the server list contains them.
        this.conversationList.clear();
        this.conversationList.add(new NormalConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "系统消息")));
        this.conversationList.add(new NormalConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "活动消息")));
        this.conversationList.add(new NormalConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "客服消息")));
        groupList = new ArrayList<>();
        for (TIMConversation item : conversationList) {
            switch (item.getType()) {
                case C2C:
                case Group:
                    NormalConversation normalConversation = new NormalConversation(item);
                    // remove uses equals, so a conversation equal to one already listed, such as
                    // one of the three fixed entries, replaces it and moves to the end instead of
                    // appearing twice.
                    this.conversationList.remove(normalConversation);
                    this.conversationList.add(normalConversation);
                    // Only C2C and Group peers go into groupList; other conversation types are
                    // skipped entirely.
                    groupList.add(item.getPeer());
                    break;
            }
        }
        friendshipManagerPresenter.getFriendshipLastMessage();
        groupManagerPresenter.getGroupManageLastMessage();

        List<String> ids = new ArrayList<>();
        // Constant.MID is always first, followed by the peer of every conversation type, not only
        // C2C and Group.
        ids.add(Constant.MID);
        for (TIMConversation conversation : conversationList) {
            ids.add(conversation.getPeer());
        }
        if (!ids.isEmpty()) {
            friendshipManagerPresenter.getUserByIds(ids);
        }
    }

    @Override
    public void updateMessage(TIMMessage message) {
        // A null message redraws the rows without changing the list.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // System messages only trigger a refetch of group-management messages; they never create a
        // row.
        if (message.getConversation().getType() == TIMConversationType.System) {
            groupManagerPresenter.getGroupManageLastMessage();
            return;
        }
        // Custom messages never reorder the list or change the last-message summary.
        if (MessageFactory.getMessage(message) instanceof CustomMessage) {
            return;
        }

        // An existing equal entry is reused, keeping its state, then taken out and re-added so the
        // sort below places it afresh. Without a match, a new conversation is appended.
        NormalConversation conversation = new NormalConversation(message.getConversation());
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation c = iterator.next();
            if (conversation.equals(c)) {
                conversation = (NormalConversation) c;
                iterator.remove();
                break;
            }
        }
        conversation.setLastMessage(MessageFactory.getMessage(message));
        conversationList.add(conversation);
        Collections.sort(conversationList);
        refresh();
        EventBus.getDefault().post(new ShowUnreadMessageEvent(conversation));
    }

    @Override
    public void updateFriendshipMessage() {
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    @Override
    public void removeConversation(String identify) {
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(identify)) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        for (Conversation conversation : conversationList) {
            // Redraws only when the updated group is one of the listed conversations.
            if (conversation.getIdentify() != null && conversation.getIdentify().equals(info.getGroupInfo().getGroupId())) {
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void refresh() {
        // Keyed by identify, so conversations sharing an identify keep only the last one's count.
        // Each long count is cast to int and loses its high bits above Integer.MAX_VALUE.
        Map<String, Integer> numMap = new HashMap<>();
        for (Conversation conversation : conversationList) {
            numMap.put(conversation.getIdentify(), (int) conversation.getUnreadNum());
        }
        EventBus.getDefault().post(new ShowTotalUnreadMsgEvent(numMap));
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {
        // Created on the first callback and updated in place after that. The red dot is refreshed
        // only when unreadCount is positive, never cleared here.
        if (friendshipConversation == null) {
            friendshipConversation = new FriendshipConversation(message);
        } else {
            friendshipConversation.setLastMessage(message);
        }
        friendshipConversation.setUnreadCount(unreadCount);
        if (unreadCount > 0) {
            FuluIMAPI.setUnreadNewFriendReq(templateTitle.getRedDotView());
        }
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {
        friendshipManagerPresenter.getFriendshipLastMessage();
    }

    @Override
    public void refreshEveryoneInfo() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem message, long unreadCount) {
        Collections.sort(conversationList);
        refresh();
    }

    @Override
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> message) {

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        NormalConversation conversation = (NormalConversation) conversationList.get(info.position);

        // Only menu item id 1 acts; every id still reaches super.
        switch (item.getItemId()) {
            case 1:
                if (conversation == null) {
                    return super.onContextItemSelected(item);
                }
                // Same rule as the swipe delete: the row goes only if delConversation returns
                // true.
                if (presenter.delConversation(conversation.getType(), conversation.getIdentify())) {
                    conversationList.remove(conversation);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        return super.onContextItemSelected(item);
    }


    private long getTotalUnreadNum() {
        long unreadNum = 0;
        for (Conversation conversation : conversationList) {
            unreadNum += conversation.getUnreadNum();
        }
        return unreadNum;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from that chat, whatever the resultCode, finishes this activity too.
        if (requestCode == CHATTING_REQUEST) {
            finish();
        }
    }


    @Subscribe
    public void onEvent(RemoveConversationEvent event) {
        for (Conversation conversation : conversationList) {
            // The break right after remove is required: continuing this for-each after a
            // structural change to the list would throw ConcurrentModificationException. Only the
            // first conversation with a matching identify is removed.
            if (event.getId().equals(conversation.getIdentify())) {
                conversationList.remove(conversation);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
