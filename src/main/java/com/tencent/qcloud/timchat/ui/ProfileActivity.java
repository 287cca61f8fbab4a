/*
 * Shows one user's profile, identified by the "identify" extra, and lets the viewer chat, add the
 * user as a friend or open friend settings. onCreate wires the buttons and starts a single request
 * for level, medal and power icons. Each onResume redraws the name, avatar and friend-only
 * controls: it uses the cached friend list when the user is in it and otherwise looks the profile
 * up asynchronously. Results from the settings screen and callbacks from the friendship presenter
 * can close the screen or update the group row.
 */
package com.tencent.qcloud.timchat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.ralrira.im.activity.IMAddFriendMsgActivity;
import com.ralrira.im.activity.IMBaseFragmentActivity;
import com.ralrira.im.activity.IMFriendSettingsActivity;
import com.ralrira.im.event.RefreshContactEvent;
import com.ralrira.im.manager.AsyncTaskCommManager;
import com.ralrira.im.manager.FuluIMManager;
import com.ralrira.im.response.IMMedalAndPowerResponse;
import com.ralrira.library.UIUtils;
import com.ralrira.library.ui.CircleImageView;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.litesuits.android.log.Log;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.timchat.model.EveryoneProfile;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.ui.LineControllerView;
import com.tencent.qcloud.ui.ListPickerDialog;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户资料页面，可修改好友分组
 */
public class ProfileActivity extends IMBaseFragmentActivity implements FriendshipManageView, View.OnClickListener{


    /**
     * Request code checked in onActivityResult; on RESULT_OK the returned "category" extra becomes
     * categoryStr and the group row's text.
     */
    private static final int CHANGE_CATEGORY_CODE = 100;
    /**
     * Created in onCreate with this activity as its view, so the presenter's outcomes come back
     * through onAddFriend, onDelFriend and onChangeGroup.
     */
    private FriendshipManagerPresenter friendshipManagerPresenter;
    /**
     * User ID of the profile shown; passed unchanged to every lookup, presenter call and screen
     * started from here.
     */
    private String identify;
    /**
     * Group name currently shown, set only from a CHANGE_CATEGORY_CODE result; the group picker
     * compares against it so picking the same group sends nothing.
     */
    private String categoryStr;
    private TextView btnSendMsg;
    private ImageView ivBack;
    private LinearLayout llMedal, llPower;
    private TextView tvAddFriend, tvName, tvLevel;
    

    /**
     * The ID goes under the "identify" key, which onCreate reads back.
     */
    public static void navToProfile(Context context, String identify){
    	Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must be read before getMedalAndPower below, which sends this ID in its request.
        identify = getIntent().getStringExtra("identify");
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        btnSendMsg = (TextView) findViewById(R.id.tv_send_msg);
        tvAddFriend = (TextView) findViewById(R.id.tv_add_friend);
        ivBack = (ImageView) findViewById(R.id.img_back);
        tvName   = (TextView) findViewById(R.id.name);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        llMedal = (LinearLayout) findViewById(R.id.ll_medal);
        llPower = (LinearLayout) findViewById(R.id.ll_power);

        btnSendMsg.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvAddFriend.setOnClickListener(this);
        // Runs once per creation, so level, medals and powers are not refreshed when onResume
        // redraws the rest of the profile.
        getMedalAndPower();

    }

    /**
     * Called from every onResume, so friend status changed on another screen, such as after adding
     * or deleting the user, is redrawn on return.
     */
    public void showProfile(){
        ImageView editView = (ImageView)findViewById(R.id.img_edit);
        // Friends see the edit icon and no add button; everyone else sees the add button and no
        // edit icon.
        if(FriendshipInfo.getInstance().isFriend(identify)) {
            tvAddFriend.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
        } else {
            tvAddFriend.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
        }
        // Null when the ID is not in the cached friend list, which sends the lookup to the server
        // instead.
        FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);

        Log.d("fulu_im", "show profile isFriend " + (profile != null));
        if (profile == null){
            // Asks for one user's profile and uses only the first entry; on error or an empty list
            // the name and avatar keep whatever they showed.
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(identify), new TIMValueCallBack<List<TIMUserProfile>>() {

                @Override
                public void onError(int i, String s){

                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles){
                	if (timUserProfiles != null && timUserProfiles.size() > 0) {
                		EveryoneProfile everyoneProfile = new EveryoneProfile(timUserProfiles.get(0));

                        tvName.setText(everyoneProfile.getName());
                        // An empty avatar URL loads the bundled default head icon instead.
                        Glide.with(getApplicationContext()).load(
                                TextUtils.isEmpty(everyoneProfile.getAvatarUrl()) ? R.drawable.im_headicon_default :
                                                everyoneProfile.getAvatarUrl()).into((CircleImageView) findViewById(R.id.avatar));
                    }
                }
            });
        } else {
            // Only this cached-friend branch fills tv_id; the remote branch sets name and avatar
            // only.
            TextView name = (TextView) findViewById(R.id.name);
            name.setText(profile.getName());
            TextView id = (TextView) findViewById(R.id.tv_id);
            id.setText(profile.getIdentify());
            Glide.with(getApplicationContext()).load(
                    TextUtils.isEmpty(profile.getAvatarUrl()) ? R.drawable.im_headicon_default : profile.getAvatarUrl()).into((CircleImageView) findViewById(R.id.avatar));
        }

        // Settings are opened for a result, and onActivityResult acts on its "delete" and "black"
        // flags.
        editView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(ProfileActivity.this, IMFriendSettingsActivity.class);
                intent.putExtra("identify", identify);
                startActivityForResult(intent, EDIT_PROFILE_REQUEST_CODE);
            }
        });

    }

    /**
     * Request code for the friend settings screen opened from the edit icon.
     */
    private static final int EDIT_PROFILE_REQUEST_CODE = 300;
    @Override
    protected void onResume(){
        super.onResume();;
        showProfile();
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.btnChat){
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("identify", identify);
            intent.putExtra("type", TIMConversationType.C2C);
            startActivity(intent);
            finish();
        } else if (id == R.id.btnDel){
            friendshipManagerPresenter.delFriend(identify);
        } else if (id == R.id.group){
            // An empty group name stands for the default group; the first empty entry is swapped
            // for the localized default label so the picker shows a readable name, e.g. ["",
            // "Work"] becomes [default label, "Work"].
            final String[] groups = FriendshipInfo.getInstance().getGroupsArray();
            for (int i = 0; i < groups.length; ++i){
                if (groups[i].equals("")){
                    groups[i] = getString(R.string.default_group_name);
                    break;
                }
            }
            new ListPickerDialog().show(groups, getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing the current group does nothing. Otherwise both the old and the new
                    // group are mapped back, with the default label turned into null, so the
                    // presenter receives null for the default group.
                    if (groups[which].equals(categoryStr)) return;
                    friendshipManagerPresenter.changeFriendGroup(identify,
                            categoryStr.equals(getString(R.string.default_group_name)) ?
                                    null : categoryStr,
                            groups[which].equals(getString(R.string.default_group_name)
                            ) ? null : groups[which]);
                }
            });
        } else if(id == R.id.tv_send_msg) {
            // Unlike the btnChat branch, this opens the chat without finishing the profile, so
            // back returns here.
            ChatActivity.navToChat(getApplicationContext(),identify, TIMConversationType.C2C);
        } else if(id == R.id.img_back) {
            finish();
        } else if(id == R.id.tv_add_friend) {
            // The ID is passed under the key "id" here, not "identify".
            Intent intent = new Intent(this, IMAddFriendMsgActivity.class);
            intent.putExtra("id", identify);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == CHANGE_CATEGORY_CODE){
            if (resultCode == RESULT_OK){
                LineControllerView group = (LineControllerView)findViewById(R.id.group);
                categoryStr = data.getStringExtra("category");
                group.setContent(categoryStr);
            }
        } else if(requestCode == EDIT_PROFILE_REQUEST_CODE) {
            // Only a delete or blacklist outcome closes the screen. It posts RefreshContactEvent
            // so subscribers reload contacts and passes the same result data on to this activity's
            // caller.
            if(resultCode == RESULT_OK && data != null) {
                if(data.getBooleanExtra("delete", false) || data.getBooleanExtra("black", false)) {
                    EventBus.getDefault().post(new RefreshContactEvent());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {

    }

    @Override
    public void onDelFriend(TIMFriendStatus status){
        // Success shows a toast and closes the profile; UNKNOWN shows the failure toast; any other
        // status shows nothing.
        switch (status){
            case TIM_FRIEND_STATUS_SUCC:
                CommToast.showToast(this,  getResources().getString(R.string.profile_del_succeed));
                finish();
                break;
            case TIM_FRIEND_STATUS_UNKNOWN:
                CommToast.showToast(this,  getResources().getString(R.string.profile_del_fail));
                break;
        }
    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {
        LineControllerView group = (LineControllerView)findViewById(R.id.group);
        // A null group name means the default group and is shown with the localized label,
        // matching the mapping used by the picker.
        if (groupName == null) {
            groupName = getString(R.string.default_group_name);
        }
        switch (status){
            case TIM_FRIEND_STATUS_UNKNOWN:
                CommToast.showToast(this, getString(R.string.change_group_error));
            case TIM_FRIEND_STATUS_SUCC:
                group.setContent(groupName);
                FriendshipEvent.getInstance().OnFriendGroupChange();
                break;
            // Any other status shows the error and resets the row to the default group label.
            default:
                CommToast.showToast(this, getString(R.string.change_group_error));
                group.setContent(getString(R.string.default_group_name));
                break;
        }
    }



    /**
     * The reply is Base64-decoded to JSON and parsed with Gson into IMMedalAndPowerResponse. A
     * code other than "10000", or missing data, shows the server's msg as a toast and stops;
     * otherwise the views are filled on the UI thread.
     */
    private void getMedalAndPower() {
        FuluIMManager.getMedalAndPower(identify, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                result = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("fulu_im", result);
                final IMMedalAndPowerResponse response = new Gson().fromJson(result, IMMedalAndPowerResponse.class);
                if (!"10000".equals(response.code) || null == response.data) {
                    CommToast.showToast(getApplicationContext(), response.msg);

                    return;
                }

                // Posted with runOnUiThread so the view changes run on the main thread whichever
                // thread delivers onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (null != response.data.levelInfo) {
                            tvLevel.setText(response.data.levelInfo.name);
                            tvLevel.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the level's space in the layout.
                            tvLevel.setVisibility(View.INVISIBLE);
                        }

                        // A null or empty list leaves the container's current children as they
                        // are; a non-empty one replaces them all.
                        if (null != response.data.medalList && !response.data.medalList.isEmpty()) {
                            llMedal.removeAllViews();
                            for (IMMedalAndPowerResponse.Medal medal : response.data.medalList) {
                                ImageView imageView = new ImageView(getApplicationContext());
                                // Each icon is a 31dp square centred vertically with 4dp side
                                // padding, both converted with UIUtils.dp2px before use as pixel
                                // sizes.
                                int width = UIUtils.dp2px(getApplicationContext(), 31);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                                lp.gravity = Gravity.CENTER_VERTICAL;
                                int px = UIUtils.dp2px(getApplicationContext(), 4F);
                                imageView.setPadding(px, 0 , px, 0);
                                imageView.setLayoutParams(lp);
                                Glide.with(getApplicationContext()).load(medal.medalIconUrl).into(imageView);
                                llMedal.addView(imageView);
                            }
                        }

                        if (null != response.data.powerList && !response.data.powerList.isEmpty()) {
                            llPower.removeAllViews();
                            // Built like the medal icons except for 4.5dp side padding.
                            for (IMMedalAndPowerResponse.Power power : response.data.powerList) {
                                ImageView imageView = new ImageView(getApplicationContext());
                                int width = UIUtils.dp2px(getApplicationContext(), 31);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                                lp.gravity = Gravity.CENTER_VERTICAL;
                                int px = UIUtils.dp2px(getApplicationContext(), 4.5F);
                                imageView.setPadding(px, 0 , px, 0);
                                imageView.setLayoutParams(lp);
                                Glide.with(getApplicationContext()).load(power.powerIconUrl).into(imageView);
                                llPower.addView(imageView);
                            }
                        }

                    }
                });
            }

            @Override
            public void onFailure() {
                // A failure is only logged, so level, medal and power views keep their layout
                // defaults.
                Log.i("fulu_im", "失败");
            }
        });
    }
}
