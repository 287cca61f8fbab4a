/*
 * Shows an incoming friend request from the peer whose id arrives in the "id" intent extra, and
 * lets the user accept it or switch that peer's blacklist state. onCreate fills the name, id,
 * avatar and request text from the cached profile and the intent, then getMedalAndPower fetches
 * level, medal and power icons in the background and applies them on the UI thread. onClick sends
 * both buttons to FriendshipManagerPresenter; the success callbacks post EventBus refresh events
 * so other screens reload, and some of them then open the add-friend or profile screen and close
 * this one. The reject button's label doubles as state, because its text decides whether a click
 * adds the peer to the blacklist or removes them from it.
 */
package com.tencent.qcloud.timchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.ralrira.im.activity.IMBaseFragmentActivity;
import com.ralrira.im.event.RefreshContactEvent;
import com.ralrira.im.event.RefreshNewFriendsEvent;
import com.ralrira.im.event.RemoveConversationEvent;
import com.ralrira.im.manager.AsyncTaskCommManager;
import com.ralrira.im.manager.FuluIMManager;
import com.ralrira.im.response.IMMedalAndPowerResponse;
import com.ralrira.im.ui.IMCommDialogManager;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.CircleImageView;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.litesuits.android.log.Log;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.timchat.model.EveryoneInfo;
import com.tencent.qcloud.timchat.model.EveryoneProfile;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.TextMessage;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理好友请求界面
 */

public class FriendshipHandleActivity extends IMBaseFragmentActivity implements View.OnClickListener{

    /**
     * Identifier of the requesting peer, read once in onCreate and passed to every server call,
     * event and navigation in this class.
     */
    private String peerId;
    private EveryoneProfile profile;
    /**
     * btnReject's visible text is compared in onClick to pick between blacklisting and
     * un-blacklisting, so changing that label string changes behaviour; tvInfo is hidden after a
     * successful removal.
     */
    private TextView btnReject,btnAgree,tvInfo;
    private TextView tvLevel;
    private LinearLayout llMedal;
    private LinearLayout llPower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendship_handle);
        // The peer id comes from the "id" extra and the request message from the "word" extra.
        peerId = getIntent().getStringExtra("id");
        String word = getIntent().getStringExtra("word");
        TextView tvWord = (TextView) findViewById(R.id.word);
        tvWord.setText(word);
        // The name, id and avatar are read from this profile straight away without a null check,
        // so a profile for peerId must exist before this screen opens.
        profile  = EveryoneInfo.getInstance().getProfile(peerId);

        TextView name = (TextView) findViewById(R.id.name);
        name.setText(profile.getName());

        TextView tvId = (TextView) findViewById(R.id.tv_id);
        tvId.setText(profile.getIdentify());

        // Glide loads the default drawable when the avatar URL is null or empty, and otherwise
        // loads the URL.
        Glide.with(getApplicationContext())
                .load(TextUtils.isEmpty(profile.getAvatarUrl())?
                        R.drawable.im_headicon_default:profile.getAvatarUrl())
                .into((CircleImageView)findViewById(R.id.avatar));

        // These views are kept in fields because the asynchronous callback in getMedalAndPower
        // fills them in later.
        tvLevel = (TextView) findViewById(R.id.tv_level);
        llMedal = (LinearLayout) findViewById(R.id.ll_medal);
        llPower = (LinearLayout) findViewById(R.id.ll_power);

        btnAgree = (TextView) findViewById(R.id.btnAgree);
        btnReject = (TextView) findViewById(R.id.btnReject);
        btnReject = (TextView) findViewById(R.id.btnReject);
        tvInfo = (TextView) findViewById(R.id.tvInfo);

        btnAgree.setOnClickListener(this);
        btnReject.setOnClickListener(this);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started only after every view is bound, since its callback writes to tvLevel, llMedal
        // and llPower.
        getMedalAndPower();

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnReject) {
                // The branch is chosen by matching the button's current text against this literal;
                // any other label takes the removal path in the else branch.
                if("加入黑名单".equals(btnReject.getText().toString())){
                    // The blacklist call is made only from the second listener of this dialog; the
                    // first listener has an empty body.
                    IMCommDialogManager.showCommDialog(FriendshipHandleActivity.this, getString(R.string.profile_black), "确定",
                            "取消", "将对方加入黑名单后，你将不再收到对方的消息", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            FriendshipManagerPresenter.addBlackList(Collections.singletonList(peerId), new TIMValueCallBack<List<TIMFriendResult>>() {
                                @Override
                                public void onError(int code, String desc) {
                                    Log.e("fulu_im", "add black list error " + desc);
                                }

                                @Override
                                public void onSuccess(List<TIMFriendResult> result) {
                                    // Only the first result is checked because the request carried
                                    // a single-id list.
                                    if (result.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                        CommToast.showToast(getApplicationContext(), getString(R.string.profile_black_succ));

                                        // On success the local conversation and its messages are
                                        // deleted, then three events are posted so the
                                        // conversation list, the contacts and the new-friends list
                                        // refresh.
                                        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, peerId);
                                        EventBus.getDefault().post(new RemoveConversationEvent(peerId));
                                        EventBus.getDefault().post(new RefreshContactEvent());
                                        EventBus.getDefault().post(new RefreshNewFriendsEvent());
                                    }
                                    // This runs after every successful callback, whatever the
                                    // returned status: it opens AddFriendActivity with id, name
                                    // and face extras and then closes this screen.
                                    if(profile!=null){
                                        Intent intent = new Intent(FriendshipHandleActivity.this,AddFriendActivity.class);
                                        intent.putExtra("id",peerId);
                                        intent.putExtra("name",profile.getName());
                                        intent.putExtra("face",profile.getAvatarUrl());
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        }
                    });
                }else{
                    // Removes the peer from the blacklist; on success the label is set back to the
                    // blacklist text, so the next click blacklists again.
                    FriendshipManagerPresenter.delBlackList(Collections.singletonList(peerId), new TIMValueCallBack<List<TIMFriendResult>>() {
                        @Override
                        public void onError(int code, String desc) {
                            CommToast.showToast(getApplicationContext(), getResources().getString(R.string.add_friend_del_black_err));
                        }

                        @Override
                        public void onSuccess(List<TIMFriendResult> result) {
                            if (result.get(0).getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                CommToast.showToast(getApplicationContext(), getResources().getString(R.string.add_friend_del_black_succ));
                                EventBus.getDefault().post(new RefreshContactEvent());
                                btnReject.setText("加入黑名单");
                                tvInfo.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }

        } else if (i == R.id.btnAgree) {
                // Accepts the request; only a failure is reported to the user here.
                FriendshipManagerPresenter.acceptFriendRequest(peerId, new TIMValueCallBack<TIMFriendResult>() {
                    @Override
                    public void onError(int i, String s) {
                        CommToast.showToast(FriendshipHandleActivity.this, getString(R.string.operate_fail));
                    }

                    @Override
                    public void onSuccess(TIMFriendResult result) {

                        // A greeting text is sent to the peer through a ChatPresenter that is
                        // built with a null view for a C2C conversation.
                        Message message = new TextMessage("我们已经是好友，现在可以开始聊天了");
                        ChatPresenter chatPre = new ChatPresenter(null, peerId,TIMConversationType.C2C);
                        chatPre.sendMessage(message.getMessage());

                        // After 1000 ms the new-friends refresh is posted, the peer's profile is
                        // opened and this screen is closed; the Handler is bound to the Looper of
                        // the thread that creates it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new RefreshNewFriendsEvent());
                                ProfileActivity.navToProfile(FriendshipHandleActivity.this,peerId);
                                finish();
                            }
                        }, 1000);
                    }
                });
        }
    }

    /**
     * Asks FuluIMManager for the peer's level, medal and power data and shows whatever the
     * response contains.
     */
    private void getMedalAndPower(){
        FuluIMManager.getMedalAndPower(peerId, new AsyncTaskCommManager.CallBack(){
            @Override
            public void onSuccess(String result) {
                // The result string is Base64; it is decoded to JSON text and then parsed by Gson
                // into IMMedalAndPowerResponse.
                String resultStr = new String(Base64.decode(result, Base64.DEFAULT));
                com.litesuits.android.log.Log.i("fulu_im", resultStr);
                final IMMedalAndPowerResponse response = new Gson().fromJson(resultStr,IMMedalAndPowerResponse.class);
                // Views are updated only when the code equals the string "10000" and data is
                // present; otherwise response.msg is shown as a toast.
                if("10000".equals(response.code)&& response.data!=null){
                    // View changes are posted with runOnUiThread, so they run on the main thread
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A missing level hides the label with INVISIBLE, which keeps the
                            // space it takes up in the layout.
                            if(response.data.levelInfo != null){
                                tvLevel.setText(response.data.levelInfo.name);
                                tvLevel.setVisibility(View.VISIBLE);
                            }else{
                                tvLevel.setVisibility(View.INVISIBLE);
                            }
                            // The container is cleared before icons are added, so a second
                            // response replaces the icons rather than adding to them; a null or
                            // empty list leaves the container as it was.
                            if(response.data.medalList != null && !response.data.medalList.isEmpty()){
                                llMedal.removeAllViews();
                                for (IMMedalAndPowerResponse.Medal medal : response.data.medalList){
                                    ImageView imageView = new ImageView(getApplicationContext());
                                    // Each medal icon is 31dp square and centred vertically with
                                    // 4dp of horizontal padding; power icons below use 4.5dp
                                    // padding.
                                    int wh = UIUtils.dp2px(getApplicationContext(),31);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
                                    lp.gravity= Gravity.CENTER_VERTICAL;
                                    int padding = UIUtils.dp2px(getApplicationContext(),4);
                                    imageView.setPadding(padding,0,padding,0);
                                    imageView.setLayoutParams(lp);

                                    Glide.with(getApplicationContext())
                                            .load(medal.medalIconUrl)
                                            .into(imageView);
                                    llMedal.addView(imageView);

                                }
                            }
                            if(response.data.powerList != null && !response.data.powerList.isEmpty()){
                                llPower.removeAllViews();
                                for (IMMedalAndPowerResponse.Power power : response.data.powerList){
                                    ImageView imageView = new ImageView(getApplicationContext());
                                    int wh = UIUtils.dp2px(getApplicationContext(),31);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
                                    lp.gravity= Gravity.CENTER_VERTICAL;
                                    int padding = UIUtils.dp2px(getApplicationContext(),4.5f);
                                    imageView.setPadding(padding,0,padding,0);
                                    imageView.setLayoutParams(lp);

                                    Glide.with(getApplicationContext())
                                            .load(power.powerIconUrl)
                                            .into(imageView);
                                    llPower.addView(imageView);
                                }
                            }

                        }
                    });
                }else{
                    CommToast.showToast(getApplicationContext(),response.msg);
                }
            }
            @Override
            public void onFailure() {
                // A failed request is only logged and leaves the views unchanged.
                com.litesuits.android.log.Log.i("fulu_im", "失败");
            }
        });
    }

}
