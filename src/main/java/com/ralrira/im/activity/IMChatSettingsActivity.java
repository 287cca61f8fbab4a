/*
 * Shows chat settings for one peer, whose id, name and avatar come from the launching Intent, and
 * wires the screen's rows to local storage and the IM SDK. The pin switch is saved in the
 * "im_login" DataKeeper under "top" plus the peer id. The block switch asks for confirmation
 * before blacklisting the peer; turning it off unblocks at once. Clearing the chat deletes the
 * one-to-one conversation and its local messages, posts RemoveConversationEvent and returns
 * RESULT_OK with "clear" set to true. Blacklist results arrive through SDK callbacks, so their UI
 * work is posted with runOnUiThread.
 */
package com.ralrira.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.ralrira.im.event.RefreshContactEvent;
import com.ralrira.im.event.RemoveConversationEvent;
import com.ralrira.im.ui.IMCommDialogManager;
import com.ralrira.library.ui.CircleImageView;
import com.ralrira.library.utils.CommToast;
import com.litesuits.android.log.Log;
import com.litesuits.common.data.DataKeeper;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.ui.AddFriendActivity;
import com.tencent.qcloud.timchat.ui.ProfileActivity;
import com.tencent.qcloud.ui.LineControllerView;
import com.zcw.togglebutton.ToggleButton;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Its outcome reaches the caller only through setResult, and other screens through EventBus
 * events.
 */
public class IMChatSettingsActivity extends IMBaseFragmentActivity {

    /**
     * The peer's account id. It is the key for the pin flag, the friendship checks, blacklist
     * calls and conversation deletion.
     */
    private String identify;
    private String name;
    private String avatarUrl;
    private TextView nickName;
    private CircleImageView avatar;

    /**
     * Opened in onCreate only after the extras pass the check, so the pin listener never runs with
     * it unset.
     */
    private DataKeeper dataKeeper;

    //置顶
    private LineControllerView messageTop;
    //消息免打扰
    private LineControllerView messageNotDisturb;
    //加入黑名单
    private LineControllerView addBlock;
    //清空聊天记录
    private LineControllerView clearChat;
    private LinearLayout userInfoLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_settings);

        // The keys "identify", "name" and "avatar" are what the launching code must put in the
        // Intent.
        identify = getIntent().getStringExtra("identify");
        name = getIntent().getStringExtra("name");
        avatarUrl = getIntent().getStringExtra("avatar");
        // An empty id or a missing name stops setup here. The layout set above stays shown, but no
        // rows are bound and no listeners are attached. An empty name still passes this check.
        if (TextUtils.isEmpty(identify) || name == null) {
            CommToast.showToast(this, "该用户可能未注册");
            return;
        }
        dataKeeper = new DataKeeper(getApplicationContext(), "im_login");
        // The pin flag is stored per peer. For example, the id "u42" reads the key "topu42" and
        // defaults to false when the key has never been saved.
        boolean isTop = dataKeeper.get("top" + identify, false);

        messageTop = (LineControllerView) findViewById(R.id.messageTop);
        messageNotDisturb = (LineControllerView) findViewById(R.id.messageNotDisturb);
        addBlock = (LineControllerView) findViewById(R.id.addBlock);
        clearChat = (LineControllerView) findViewById(R.id.clearChat);

        userInfoLayout = (LinearLayout) findViewById(R.id.userInfo);
        avatar = (CircleImageView) findViewById(R.id.avatar);
        nickName = (TextView) findViewById(R.id.nickName);
        nickName.setText(name);
        if (!TextUtils.isEmpty(avatarUrl)) {
            // When there is no avatar URL, nothing is loaded, and the view keeps whatever the
            // layout gives it.
            Glide.with(this).load(avatarUrl).into(avatar);
        }

        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Friendship is checked on each click, not once at creation. A friend opens the
                // profile screen, while anyone else opens the add-friend screen with the id, name
                // and face extras.
                if (FriendshipInfo.getInstance().isFriend(identify)) {
                    ProfileActivity.navToProfile(IMChatSettingsActivity.this, identify);
                } else {
                    Intent person = new Intent(getApplicationContext(), AddFriendActivity.class);
                    person.putExtra("id", identify);
                    person.putExtra("name", name);
                    person.putExtra("face", avatarUrl);
                    startActivity(person);
                }
            }
        });

        messageTop.setSwitch(isTop);
        // The do-not-disturb row always starts off and gets no listener in this class, so its
        // state is not saved.
        messageNotDisturb.setSwitch(false);
        addBlock.setSwitch(false);

        messageTop.setCheckListener(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Each toggle writes straight back to the same per-peer key that was read at
                // creation.
                dataKeeper.put("top" + identify, on);
            }
        });

        // Only non-friends see the block row. The messageTop bottom flag is set to match whether
        // that row is visible.
        if (FriendshipInfo.getInstance().isFriend(identify)) {
            addBlock.setVisibility(View.GONE);
            messageTop.setIsBottom(false);
        } else {
            addBlock.setVisibility(View.VISIBLE);
            messageTop.setIsBottom(true);
        }

        addBlock.setCheckListener(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The switch has already flipped by the time this runs. Turning it on only opens a
                // dialog, and the blacklist call waits for the confirm button.
                if (on) {
                    IMCommDialogManager.showCommDialog(IMChatSettingsActivity.this, getString(R.string.profile_black), "确定", "取消", "将对方加入黑名单后，你将不再收到对方的消息", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//取消
                            // Cancelling sets the switch back to off, so it does not stay on
                            // without a blacklist call.
                            addBlock.setSwitch(false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A one-element list is sent, so the result at index 0 belongs to this
                            // peer.
                            FriendshipManagerPresenter.addBlackList(Collections.singletonList(identify), new TIMValueCallBack<List<TIMFriendResult>>() {
                                @Override
                                public void onError(int i, String s) {
                                    // On failure the error is only logged, and the switch is left
                                    // on.
                                    Log.e("fulu_im", "add black list error " + s);
                                }

                                @Override
                                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                    // Any status other than success is ignored without notice.
                                    if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                CommToast.showToast(getApplicationContext(), "已加入黑名单");
                                                // After a successful block, the conversation and
                                                // local messages are removed, and the conversation
                                                // list and contact list are told to refresh.
                                                TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, identify);
                                                EventBus.getDefault().post(new RemoveConversationEvent(identify));
                                                EventBus.getDefault().post(new RefreshContactEvent());
                                                Intent intent = new Intent();
                                                intent.putExtra("clear", true);
                                                // The result is recorded, but the screen stays open,
                                                // unlike the clear-chat path.
                                                setResult(RESULT_OK, intent);
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Unblocking needs no confirmation. If it fails, the error is only logged and
                    // the switch remains off.
                    FriendshipManagerPresenter.delBlackList(Collections.singletonList(identify), new TIMValueCallBack<List<TIMFriendResult>>() {

                        @Override
                        public void onError(int i, String s) {
                            Log.e("fulu_im", "del black list error " + s);
                        }

                        @Override
                        public void onSuccess(List<TIMFriendResult> timFriendResults) {
                            if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommToast.showToast(getApplicationContext(), getResources().getString(R.string.add_friend_del_black_succ));
                                        // Only the contact list is refreshed here, because
                                        // unblocking removes no conversation.
                                        EventBus.getDefault().post(new RefreshContactEvent());
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        clearChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The peer's name is formatted into the question. The cancel listener is empty, so
                // cancelling changes nothing.
                IMCommDialogManager.showCommDialog(IMChatSettingsActivity.this, "", "确定", "取消", String.format(Locale.CHINA, "确定删除和%s的聊天记录?", name), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same deletion and RemoveConversationEvent as the block path, but nothing
                        // from the SDK call is checked before the toast.
                        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, identify);
                        EventBus.getDefault().post(new RemoveConversationEvent(identify));
                        CommToast.showToast(IMChatSettingsActivity.this, "已删除");
                        Intent intent = new Intent();
                        intent.putExtra("clear", true);
                        setResult(RESULT_OK, intent);
                        // The result is set before finish so that the caller receives the "clear"
                        // flag when this screen closes.
                        finish();
                    }
                });
            }
        });

    }
}
