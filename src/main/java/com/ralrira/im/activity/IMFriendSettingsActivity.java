/*
 * Shows the settings of one friend, identified by the "identify" intent extra, and lets the user
 * edit the remark, delete the friend or toggle the blacklist. Listeners are attached only when the
 * friend's profile is found in the in-memory FriendshipInfo cache. A remark edit goes through
 * EditActivity and comes back in onActivityResult. Deletion goes through the presenter, which
 * reports the outcome to onDelFriend. Blacklist changes use static presenter calls whose callbacks
 * update the views through runOnUiThread. Other screens are told to reload through EventBus
 * events.
 */
package com.ralrira.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrira.im.R;
import com.ralrira.im.event.RefreshContactEvent;
import com.ralrira.im.event.RefreshNewFriendsEvent;
import com.ralrira.im.event.RemoveConversationEvent;
import com.ralrira.im.ui.IMCommDialogManager;
import com.ralrira.library.utils.CommToast;
import com.litesuits.android.log.Log;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.ui.EditActivity;
import com.tencent.qcloud.ui.LineControllerView;
import com.zcw.togglebutton.ToggleButton;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IMFriendSettingsActivity extends IMBaseFragmentActivity implements FriendshipManageView {

    /**
     * Request code that links the remark editor started from the remark click to the check in
     * onActivityResult.
     */
    private static final int CHANGE_REMARK_CODE = 200;
    private TextView remark, delete;
    private LineControllerView addBlock, starFriend;

    private FriendshipManagerPresenter friendshipManagerPresenter;
    /**
     * Id of the friend. Every server call, local delete and posted event on this screen uses it.
     */
    private String identify;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_settings);
        remark   = findViewById(R.id.remark);
        delete   = findViewById(R.id.tv_delete);
        starFriend = findViewById(R.id.star_friend);
        addBlock = findViewById(R.id.add_block);

        identify = getIntent().getStringExtra("identify");
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);

        // When the cache has no profile for this id, no click or toggle listener is attached, so
        // the screen is shown but does nothing when tapped.
        final FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
        if (profile != null) {
            // Shows the remark when one is set; otherwise it falls back to the friend's name.
            remark.setText(TextUtils.isEmpty(profile.getRemark()) ? profile.getName() : profile.getRemark());

            // Opens the editor prefilled with the label's current text. The editor calls onEdit
            // with the new text and a callback, and onEdit sends the remark for this profile's id;
            // the label itself is updated only in onActivityResult.
            remark.setOnClickListener(v -> EditActivity.navToEdit(IMFriendSettingsActivity.this, getString(R.string.profile_remark_edit), remark.getText().toString(), CHANGE_REMARK_CODE, new EditActivity.EditInterface() {
                @Override
                public void onEdit(String txt, TIMCallBack callBack) {
                    FriendshipManagerPresenter.setRemarkName(profile.getIdentify(), txt, callBack);
                }
            }, 8));

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMCommDialogManager.showCommDialog(IMFriendSettingsActivity.this, "删除好友", "确定", "取消", "删除好友将同时删除与该好友的聊天记录"
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only confirming deletes. The outcome arrives asynchronously
                                    // in onDelFriend rather than here.
                                    friendshipManagerPresenter.delFriend(identify);
                                }
                            });
                }
            });

            starFriend.setCheckListener(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                }
            });
            addBlock.setCheckListener(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    // Switching on asks for confirmation first, because the switch already shows
                    // "on" before the user has agreed. Switching off removes the friend from the
                    // blacklist at once, with no dialog.
                    if (on) {
                        IMCommDialogManager.showCommDialog(IMFriendSettingsActivity.this, getString(R.string.profile_black), "确定", "取消", "将对方加入黑名单后，你将不再收到对方的消息"
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancelling puts the switch back to off, so the view
                                        // matches the unchanged blacklist.
                                        addBlock.setSwitch(false);
                                    }
                                }
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The API takes a list, so the single id is wrapped. Every
                                        // view change in these callbacks goes through
                                        // runOnUiThread, because the code does not assume they run
                                        // on the main thread.
                                        FriendshipManagerPresenter.addBlackList(Collections.singletonList(identify), new TIMValueCallBack<List<TIMFriendResult>>() {
                                            @Override
                                            public void onError(int code, String desc) {
                                                Log.e("fulu_im", "add black list error " + desc);
                                                runOnUiThread(() -> addBlock.setSwitch(false));
                                            }

                                            @Override
                                            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                                // Only one id was sent, so only the first result is
                                                // read. On any other status the switch is turned
                                                // back off.
                                                if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                                    // After blacklisting, the local C2C conversation and
                                                    // its messages are deleted. The posted events then
                                                    // tell the conversation list to drop this id and the
                                                    // contacts to reload.
                                                    TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, identify);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CommToast.showToast(getApplicationContext(), "已加入黑名单");
                                                            EventBus.getDefault().post(new RemoveConversationEvent(identify));
                                                            EventBus.getDefault().post(new RefreshContactEvent());
                                                        }
                                                    });
                                                } else {
                                                    runOnUiThread(() -> addBlock.setSwitch(false));
                                                }
                                            }
                                        });
                                    }
                                });
                    } else {
                        // Only a SUCC status for the single id shows the toast and refreshes the
                        // contacts. Any other status, or an error, changes nothing on screen.
                        FriendshipManagerPresenter.delBlackList(Collections.singletonList(identify), new TIMValueCallBack<List<TIMFriendResult>>() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e("fulu_im", "del black list error " + desc);
                            }

                            @Override
                            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                if (timFriendResults.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommToast.showToast(getApplicationContext(), getResources().getString(R.string.add_friend_del_black_succ));
                                            EventBus.getDefault().post(new RefreshContactEvent());
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The label is updated only when the editor returns RESULT_OK for the remark request,
        // taking its text from the "result" extra.
        if(requestCode == CHANGE_REMARK_CODE && resultCode == RESULT_OK) {
            remark.setText(data.getStringExtra("result"));
            // The contacts refresh is posted 1000 ms later on a Handler bound to the main looper,
            // after the label has already been changed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new RefreshContactEvent());
                }
            }, 1000);
        }
    }

    /**
     * The remaining listener methods are empty because this screen never adds friends or changes
     * groups.
     */
    @Override
    public void onAddFriend(TIMFriendStatus status) {

    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {
        // Three statuses are handled; any other status is ignored and the screen stays open.
        switch (status) {
            case TIM_FRIEND_STATUS_SUCC:
                //修改ui 数据
                TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, identify);
                // These events fire 500 ms later on a Handler bound to this thread's looper, so
                // they are still delivered after finish() below closes the screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshContactEvent());
                        EventBus.getDefault().post(new RemoveConversationEvent(identify));
                        EventBus.getDefault().post(new RefreshNewFriendsEvent());
                    }
                }, 500);
                // The "delete" extra set to true in a RESULT_OK result tells the launching screen
                // that this friend is gone.
                Intent intent = new Intent();
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case TIM_FRIEND_STATUS_UNKNOWN:
                CommToast.showToast(getApplicationContext(), getResources().getString(R.string.profile_del_fail));
                break;
            // A "not a friend" status is reported to the caller the same way as a success, but
            // there is no local delete and no event is posted.
            case TIM_DEL_FRIEND_STATUS_NO_FRIEND:
                intent = new Intent();
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {

    }
}
