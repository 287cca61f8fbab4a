/*
 * Bottom overlay offering actions on one phone number: dial, copy and add friend. Construction
 * wires the buttons and at once slides llLayout up while fading in cover; setPhoneNumber then
 * fills phone and the info line. Each exit path goes through dismiss, which reverses the animation
 * and removes the view from its parent when the slide ends. Add friend resolves the number to an
 * account id through FuluIMManager, then looks that id up with the IM SDK's friendship manager.
 */
package com.ralrira.im.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.im.R;
import com.ralrira.im.manager.AsyncTaskCommManager;
import com.ralrira.im.manager.FuluIMManager;
import com.ralrira.im.request.BaseResp;
import com.ralrira.library.UIUtils;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.litesuits.android.log.Log;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.ui.AddFriendActivity;
import com.tencent.qcloud.timchat.ui.ProfileActivity;

import java.util.Locale;

public class PhoneNumberView extends RelativeLayout {

    View cover;
    TextView info;
    TextView call;
    TextView copy;
    TextView addFriend;
    TextView addContact;
    TextView cancel;
    LinearLayout llLayout;

    /**
     * Empty until setPhoneNumber is called; actions taken before that use an empty number, so
     * dialing gets plain "tel:".
     */
    String phone = "";

    public PhoneNumberView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_phone_number, this);
        setUpView();
    }

    private void setUpView() {
        cover = findViewById(R.id.cover);
        info = (TextView) findViewById(R.id.info);
        call = (TextView) findViewById(R.id.call);
        copy = (TextView) findViewById(R.id.copy);
        addFriend = (TextView) findViewById(R.id.add_friend);
        addContact = (TextView) findViewById(R.id.add_contact);
        cancel = (TextView) findViewById(R.id.cancel);
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);

        cover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Returning true consumes every touch on the panel itself, so those touches are not passed
        // to views behind it.
        llLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + phone));
                // FLAG_ACTIVITY_NEW_TASK lets the dial Intent start from any Context, including
                // one that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        // Opens the dialer with the number, the same Intent that call uses.
        addContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                String text = phone;
                ClipData myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);

                // The toast is posted 300 ms later, after the 300 ms slide-out has started.
                dismiss();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommToast.showToast(getContext(), "已复制");
                    }
                }, 300);
            }
        });
        addFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the lookup, so results arrive as a toast or a new Activity
                // rather than in this view.
                dismiss();
                FuluIMManager.searchMidByPhone(phone, new AsyncTaskCommManager.CallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // The result is Base64 text that decodes to JSON, which Gson parses into a
                        // BaseResp.
                        String string = new String(Base64.decode(result, Base64.DEFAULT));
                        Log.i("fulu_im", "search_phone: " + string);
                        BaseResp baseResp = new Gson().fromJson(string, BaseResp.class);
                        // Proceeds only when code is "10000" and data is non-empty; data is then
                        // passed to searchFriend as the account identifier.
                        if ("10000".equals(baseResp.getCode()) && !TextUtils.isEmpty(baseResp.getData()))
                        {
                            Log.i("fulu_im", baseResp.getData());
                            TIMFriendshipManager.getInstance().searchFriend(baseResp.getData(), new TIMValueCallBack<TIMUserProfile>() {
                                @Override
                                public void onError(int i, String s) {
                                    CommToast.showToast(getContext(), "用户不存在");
                                }

                                @Override
                                public void onSuccess(TIMUserProfile profile) {
                                    // Existing friends open ProfileActivity keyed by identify;
                                    // others open AddFriendActivity with id, name and face extras
                                    // taken from a FriendProfile wrapper.
                                    if (FriendshipInfo.getInstance().isFriend(profile.getIdentifier())) {
                                        // 跳转到好友页面.
                                        Intent intent = new Intent(getContext(), ProfileActivity.class);
                                        intent.putExtra("identify", profile.getIdentifier());
                                        getContext().startActivity(intent);
                                    } else {
                                        Intent person = new Intent(getContext(), AddFriendActivity.class);
                                        FriendProfile friendProfile = new FriendProfile(profile);
                                        person.putExtra("id", friendProfile.getIdentify());
                                        person.putExtra("name", friendProfile.getName());
                                        person.putExtra("face", friendProfile.getAvatarUrl());
                                        getContext().startActivity(person);
                                    }
                                }
                            });
                        } else {
                            // A non-matching code, an empty data field, a failed friend search and
                            // a failed request all show the same toast.
                            CommToast.showToast(getContext(),"用户不存在");
                        }

                    }

                    @Override
                    public void onFailure() {
                        CommToast.showToast(getContext(),"用户不存在");
                    }
                });
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The slide-in starts during construction, before setPhoneNumber can run.
        showView();
    }

    private void dismiss(){
        // Does nothing when the view is not attached to a ViewGroup, so a call after removal has
        // no effect.
        if (getParent() instanceof ViewGroup) {
            hideView(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again because the view may already have left its parent during the
                    // 300 ms animation.
                    if(getParent() != null){
                        ((ViewGroup) getParent()).removeView(PhoneNumberView.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    private void hideView(Animator.AnimatorListener listener) {
        // The offset is 308 dp converted to pixels plus 4 px; showView uses the same value, so the
        // panel slides between that offset and 0.
        int height = UIUtils.dp2px(getContext(), 308) + 4;
        ObjectAnimator animator = ObjectAnimator.ofFloat(llLayout
                , "translationY", 0, height).setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(listener);
        animator.start();

        // Cover fades from 0.5 to 0 in 200 ms, finishing before the 300 ms slide ends.
        ObjectAnimator.ofFloat(cover
                , "alpha", .5f, 0).setDuration(200).start();
    }

    private void showView() {
        int height = UIUtils.dp2px(getContext(), 308) + 4;
        ObjectAnimator animator = ObjectAnimator.ofFloat(llLayout, "translationY", height, 0).setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // Cover ends at half alpha, the value hideView fades down from.
        ObjectAnimator.ofFloat(cover, "alpha", 0, .5f).setDuration(200).start();
    }

    /**
     * The only way to change the number; it is shown in info exactly as given, with no formatting.
     */
    public void setPhoneNumber(String phoneNumber){
        phone = phoneNumber;
        refresh();
    }

    private void refresh(){
        info.setText(String.format(Locale.CHINA, "%s可能是一个电话号码，你可以", phone));

        info.setClickable(false);
    }
}
