/*
 * Builds and shows the sign-in reward dialog in two styles, each through a static factory. show
 * uses a simple layout that reports the points just earned and the stored point total, and tapping
 * closes it. showNewDialog uses a richer layout: it drops its panel in with a chained three-step
 * translate animation and fills one or two sign-in rows from the message data. It then lays out up
 * to five benefit slots with counting numbers and icons chosen by getRes, and plays a sound if the
 * voice switch is on. Every view is looked up on the dialog after setContentView, so that call
 * must come first in both factories.
 */
package com.belredex.app.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.GetMessageListData;
import com.belredex.app.android.domain.ItemTagData;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;

/**
 * desc: 签到对话框
 */
public class SignDialog extends Dialog {

    public SignDialog(Context context) {
        super(context);
    }

    public SignDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Creates a dialog with the myDialog style and wires two ways to dismiss it. It shows the
     * day's gain passed in by the caller and the total read from the stored point value.
     */
    public static SignDialog show(Context context, String addPoints) {
        final SignDialog signDialog = new SignDialog(context, R.style.myDialog);
        // An empty title keeps the themed dialog from showing any title text.
        signDialog.setTitle("");

        signDialog.setContentView(R.layout.sign_layout_new);
        FuluSharePreference.getVoiceSwitch();
        RelativeLayout relativeLayout = (RelativeLayout) signDialog.findViewById(R.id.sign_container);

        // Tapping anywhere on the container closes the dialog, not only the OK text.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signDialog.dismiss();
            }
        });
        TextView tv = (TextView) signDialog.findViewById(R.id.sign_ok_bt);
        // The OK text is the second way to close the same dialog.
        tv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                signDialog.dismiss();
            }
        });

        // The stored point value is decoded with DES3.decode and then checked by getFormatJifen,
        // so the total line never shows a non-numeric value.
        String tempJifen = DES3.decode(LoginUtil.getCurrentPoint(FuluApplication.getContext()));
        tempJifen = getFormatJifen(tempJifen);

        TextView points_text = (TextView) signDialog.findViewById(R.id.points_text);
        // The font tag colors only the plus sign and the amount; the surrounding words keep the
        // layout's text color.
        points_text.setText(Html.fromHtml("今日签到获得<font color='#f35a40'>+" + addPoints + "</font>积分"));

        TextView points_text2 = (TextView) signDialog.findViewById(R.id.points_text2);
        points_text2.setText(Html.fromHtml("总积分 " + tempJifen));

        if (context != null)
            signDialog.show();
        else
            return null;

        return signDialog;
    }

    /**
     * 检查积分数据的合法性
     */
    private static String getFormatJifen(String jifenSr) {

        // Accepts only a non-empty string of digits. "120" comes back unchanged, while null, "",
        // "12.5" or "-5" all become "0". There is no range check, so a very long digit string is
        // returned as it is.
        if (TextUtils.isEmpty(jifenSr) || !TextUtils.isDigitsOnly(jifenSr)) {
            return "0";
        }
        return jifenSr;


    }

    /**
     * 显示签到dialog
     */
    public static void showNewDialog(Context context, GetMessageListData data) {
        // Uses the myNewDialog style with no title bar. The close button, image and image3 start
        // hidden and only appear after the first two animation steps end. That makes the close
        // button unusable for the first 400 ms (300 + 100).
        final SignDialog signDialog = new SignDialog(context, R.style.myNewDialog);
        signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        signDialog.setContentView(R.layout.sign_new_layout_last);
        // Read once here and used only at the end, to decide whether a sound plays and which one.
        boolean voiceFlag = FuluSharePreference.getVoiceSwitch();


        final RelativeLayout r1 = (RelativeLayout) signDialog.findViewById(R.id.layout11);
        final ImageView image = (ImageView) signDialog.findViewById(R.id.image1);
        final ImageView image3 = (ImageView) signDialog.findViewById(R.id.image3);
        final RelativeLayout close = (RelativeLayout) signDialog.findViewById(R.id.close_layout);
        final LinearLayout sign_text_ll = (LinearLayout) signDialog.findViewById(R.id.sign_text_ll);
        image.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                signDialog.dismiss();


            }
        });

        // First step: the panel starts one full parent height above its place (fromY -1.0 relative
        // to the parent) and slides down to its layout position over 300 ms. The X values are all
        // zero, so it moves only vertically.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(300);//设置动画持续时间
        // Fill-after holds each step's end position. Without it, the panel would snap back to its
        // layout offset between steps of the chain.
        animation.setFillAfter(true);

        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Each step starts the next one from its end callback, so the three translations run
            // strictly one after another and never overlap.
            @Override
            public void onAnimationEnd(Animation animation) {
                // Second step: the panel rises from its layout position to 10% of its own height
                // above it in 100 ms, a small upward bounce.
                TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                        0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
                animation1.setDuration(100);//设置动画持续时间
                animation1.setFillAfter(true);
                r1.startAnimation(animation1);

                animation1.setAnimationListener(new TranslateAnimation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Third step: the panel starts 8% of the parent's height above its place
                        // and settles back to its layout position in 80 ms.
                        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                                0.0f, Animation.RELATIVE_TO_PARENT, -0.08f, Animation.RELATIVE_TO_SELF, 0.0f);
                        animation1.setDuration(80);//设置动画持续时间
                        animation1.setFillAfter(true);
                        r1.startAnimation(animation1);

                        // The decorations and the close button become visible only now, at the
                        // start of the final settle.
                        image.setVisibility(View.VISIBLE);
                        image3.setVisibility(View.VISIBLE);
                        close.setVisibility(View.VISIBLE);
                        // image grows from nothing to full size on both axes around its center in
                        // 500 ms.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                        scaleAnimation.setDuration(500);//设置动画持续时间
                        scaleAnimation.setFillAfter(true);
                        image.startAnimation(scaleAnimation);

                        // image3 keeps its full height and only widens from zero, centered, over
                        // 700 ms, so it finishes 200 ms after image.
                        ScaleAnimation scaleAnimation2 = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                        scaleAnimation2.setDuration(700);//设置动画持续时间
                        scaleAnimation2.setFillAfter(true);
                        image3.startAnimation(scaleAnimation2);
                    }
                });

            }
        });


        // The chain only starts here. The text and benefit setup below runs right away, before the
        // dialog is shown at the end.
        r1.startAnimation(animation);

        // Sign-in text is filled only when the message carries signIn data; otherwise the layout's
        // own text stays.
        if (data != null && data.signIn != null) {
            TextView title_text = (TextView) signDialog.findViewById(R.id.title_text);
            // When this config flag is set, the rows come from signIn.list and the title is left
            // untouched. Otherwise they come from signIn.item, with data.title as the title.
            if (Config.showChengZhangTixi1) {
                LinearLayout sign_text_ll1 = (LinearLayout) signDialog.findViewById(R.id.sign_text_ll);
                LinearLayout sign_text_l2 = (LinearLayout) signDialog.findViewById(R.id.sign_text_l2);
                // Both rows start hidden and are revealed only for a list of one or two items. An
                // empty list, or one with three or more items, leaves both rows hidden.
                sign_text_ll1.setVisibility(View.GONE);
                sign_text_l2.setVisibility(View.GONE);

                if (data.signIn.list != null && data.signIn.list.size() > 0) {
                    ItemTagData itemTagData = null;
                    switch (data.signIn.list.size()) {
                        case 1:
                            itemTagData = data.signIn.list.get(0);
                            sign_text_ll1.setVisibility(View.VISIBLE);
                            TextView sign_text1 = (TextView) signDialog.findViewById(R.id.sign_text1);
                            sign_text1.setText(itemTagData.tag);
                            TextView sign_text2 = (TextView) signDialog.findViewById(R.id.sign_text2);
                            sign_text2.setText("+" + itemTagData.amount);
                            TextView sign_text3 = (TextView) signDialog.findViewById(R.id.sign_text3);
                            sign_text3.setText(itemTagData.unit);
                            break;
                        case 2:
                            // With two items, the second row gets list[1] and the first row gets
                            // list[0], so the list order matches the row order on screen.
                            itemTagData = data.signIn.list.get(1);
                            sign_text_l2.setVisibility(View.VISIBLE);
                            TextView sign_text11 = (TextView) signDialog.findViewById(R.id.sign_text11);
                            sign_text11.setText(itemTagData.tag);
                            TextView sign_text21 = (TextView) signDialog.findViewById(R.id.sign_text21);
                            sign_text21.setText("+" + itemTagData.amount);
                            TextView sign_text31 = (TextView) signDialog.findViewById(R.id.sign_text31);
                            sign_text31.setText(itemTagData.unit);

                            itemTagData = data.signIn.list.get(0);
                            sign_text_ll1.setVisibility(View.VISIBLE);
                            TextView sign_text12 = (TextView) signDialog.findViewById(R.id.sign_text1);
                            sign_text12.setText(itemTagData.tag);
                            TextView sign_text22 = (TextView) signDialog.findViewById(R.id.sign_text2);
                            sign_text22.setText("+" + itemTagData.amount);
                            TextView sign_text32 = (TextView) signDialog.findViewById(R.id.sign_text3);
                            sign_text32.setText(itemTagData.unit);
                            break;

                    }
                }
            } else {
                //文字部分
                title_text.setText(data.title);
                // Without an item, the three text fields keep their layout defaults, but the title
                // has already been replaced.
                if (data.signIn.item != null) {
                    TextView sign_text1 = (TextView) signDialog.findViewById(R.id.sign_text1);
                    sign_text1.setText(data.signIn.item.tag);
                    TextView sign_text2 = (TextView) signDialog.findViewById(R.id.sign_text2);
                    sign_text2.setText("+" + data.signIn.item.amount);
                    TextView sign_text3 = (TextView) signDialog.findViewById(R.id.sign_text3);
                    sign_text3.setText(data.signIn.item.unit);
                }
            }
        }
        //奖励
        LinearLayout relativeLayout1 = (LinearLayout) signDialog.findViewById(R.id.gift_layout);

        // Benefit slots are laid out only for a non-empty list. Otherwise the whole gift area is
        // hidden and the plain sign sound is used instead.
        if (data != null && data.benefit != null && data.benefit.list != null && data.benefit.list.size() > 0) {
            RelativeLayout v1_layout = (RelativeLayout) signDialog.findViewById(R.id.v1_layout);
            RelativeLayout v2_layout = (RelativeLayout) signDialog.findViewById(R.id.v2_layout);
            RelativeLayout v3_layout = (RelativeLayout) signDialog.findViewById(R.id.v3_layout);
            RelativeLayout v4_layout = (RelativeLayout) signDialog.findViewById(R.id.v4_layout);
            RelativeLayout v5_layout = (RelativeLayout) signDialog.findViewById(R.id.v5_layout);
            ImageView icon_image1 = (ImageView) signDialog.findViewById(R.id.icon_image);
            ImageView icon_image2 = (ImageView) signDialog.findViewById(R.id.icon_image2);
            ImageView icon_image3 = (ImageView) signDialog.findViewById(R.id.icon_image3);
            ImageView icon_image4 = (ImageView) signDialog.findViewById(R.id.icon_image4);
            ImageView icon_image5 = (ImageView) signDialog.findViewById(R.id.icon_image5);

            TextView name_textview = (TextView) signDialog.findViewById(R.id.name_textview);
            TextView name_textview2 = (TextView) signDialog.findViewById(R.id.name_textview2);
            TextView name_textview3 = (TextView) signDialog.findViewById(R.id.name_textview3);
            TextView name_textview4 = (TextView) signDialog.findViewById(R.id.name_textview4);
            TextView name_textview5 = (TextView) signDialog.findViewById(R.id.name_textview5);
            com.belredex.app.android.ui.widget.RiseNumberTextView value_textview = (com.belredex.app.android.ui.widget.RiseNumberTextView) signDialog.findViewById(R.id.value_textview);
            com.belredex.app.android.ui.widget.RiseNumberTextView value_textview2 = (com.belredex.app.android.ui.widget.RiseNumberTextView) signDialog.findViewById(R.id.value_textview2);
            com.belredex.app.android.ui.widget.RiseNumberTextView value_textview3 = (com.belredex.app.android.ui.widget.RiseNumberTextView) signDialog.findViewById(R.id.value_textview3);
            com.belredex.app.android.ui.widget.RiseNumberTextView value_textview4 = (com.belredex.app.android.ui.widget.RiseNumberTextView) signDialog.findViewById(R.id.value_textview4);
            com.belredex.app.android.ui.widget.RiseNumberTextView value_textview5 = (com.belredex.app.android.ui.widget.RiseNumberTextView) signDialog.findViewById(R.id.value_textview5);
            TextView value_textview_u = (TextView) signDialog.findViewById(R.id.value_textview_u);
            TextView value_textview_u2 = (TextView) signDialog.findViewById(R.id.value_textview_u2);
            TextView value_textview_u3 = (TextView) signDialog.findViewById(R.id.value_textview_u3);
            TextView value_textview_u4 = (TextView) signDialog.findViewById(R.id.value_textview_u4);
            TextView value_textview_u5 = (TextView) signDialog.findViewById(R.id.value_textview_u5);

            if (data.benefit.list != null) {
                // Shows the first n slots and makes the rest INVISIBLE, so the hidden slots still
                // take space and the visible ones keep their positions. A list longer than five
                // matches no case and keeps the layout's own visibility.
                switch (data.benefit.list.size()) {
                    case 1:
                        //显示1个
                        v1_layout.setVisibility(View.VISIBLE);
                        v2_layout.setVisibility(View.INVISIBLE);
                        v3_layout.setVisibility(View.INVISIBLE);
                        v4_layout.setVisibility(View.INVISIBLE);
                        v5_layout.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        //显示2个
                        v1_layout.setVisibility(View.VISIBLE);
                        v2_layout.setVisibility(View.VISIBLE);
                        v3_layout.setVisibility(View.INVISIBLE);
                        v4_layout.setVisibility(View.INVISIBLE);
                        v5_layout.setVisibility(View.INVISIBLE);

                        break;
                    case 3:
                        //显示3个
                        v1_layout.setVisibility(View.VISIBLE);
                        v2_layout.setVisibility(View.VISIBLE);
                        v3_layout.setVisibility(View.VISIBLE);
                        v4_layout.setVisibility(View.INVISIBLE);
                        v5_layout.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        //显示4个
                        v1_layout.setVisibility(View.VISIBLE);
                        v2_layout.setVisibility(View.VISIBLE);
                        v3_layout.setVisibility(View.VISIBLE);
                        v4_layout.setVisibility(View.VISIBLE);
                        v5_layout.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        //显示5个
                        v1_layout.setVisibility(View.VISIBLE);
                        v2_layout.setVisibility(View.VISIBLE);
                        v3_layout.setVisibility(View.VISIBLE);
                        v4_layout.setVisibility(View.VISIBLE);
                        v5_layout.setVisibility(View.VISIBLE);
                        break;
                }
                // 有意贯穿：从最后一项依次填充到第一项
                switch (data.benefit.list.size()) {
                    // The cases fall through on purpose. Each case fills slot k from list[k-1] and
                    // drops into the next lower slot until case 1 breaks. For example, a size of 3
                    // enters case 3, fills slots 3, 2 and 1 from list[2], list[1] and list[0],
                    // then stops. Sizes above five fill nothing.
                    case 5://5个
                        icon_image5.setImageResource(getRes(data.benefit.list.get(4)));
                        name_textview5.setText(data.benefit.list.get(4).tag);
                        // The cash-back tag (充值返钱) carries a decimal amount and is parsed as a
                        // float; every other tag must hold a whole number. An amount that does not
                        // parse throws NumberFormatException here, before the dialog is shown. A
                        // null tag throws NullPointerException.
                        if (data.benefit.list.get(4).tag.equals("充值返钱")) {
                            value_textview5.withNumber(Float.parseFloat(data.benefit.list.get(4).amount));
                        } else {
                            value_textview5.withNumber(Integer.parseInt(data.benefit.list.get(4).amount));
                        }

                        // Each value counts up to its target over 1500 ms once started.
                        value_textview5.setDuration(1500);
                        value_textview5.start();
                        // The unit goes in its own text view beside the counting number, so the
                        // count animation does not redraw it.
                        value_textview_u5.setText(data.benefit.list.get(4).unit);
                    case 4://4个
                        icon_image4.setImageResource(getRes(data.benefit.list.get(3)));
                        name_textview4.setText(data.benefit.list.get(3).tag);

                        if (data.benefit.list.get(3).tag.equals("充值返钱")) {
                            value_textview4.withNumber(Float.parseFloat(data.benefit.list.get(3).amount));
                        } else {
                            value_textview4.withNumber(Integer.parseInt(data.benefit.list.get(3).amount));
                        }
                        value_textview4.setDuration(1500);
                        value_textview4.start();
                        value_textview_u4.setText(data.benefit.list.get(3).unit);
                    case 3://3个
                        icon_image3.setImageResource(getRes(data.benefit.list.get(2)));
                        name_textview3.setText(data.benefit.list.get(2).tag);

                        if (data.benefit.list.get(2).tag.equals("充值返钱")) {
                            value_textview3.withNumber(Float.parseFloat(data.benefit.list.get(2).amount));
                        } else {
                            value_textview3.withNumber(Integer.parseInt(data.benefit.list.get(2).amount));
                        }
                        value_textview3.setDuration(1500);
                        value_textview3.start();
                        value_textview_u3.setText(data.benefit.list.get(2).unit);
                    case 2://2个
                        icon_image2.setImageResource(getRes(data.benefit.list.get(1)));
                        name_textview2.setText(data.benefit.list.get(1).tag);

                        if (data.benefit.list.get(1).tag.equals("充值返钱")) {
                            value_textview2.withNumber(Float.parseFloat(data.benefit.list.get(1).amount));
                        } else {
                            value_textview2.withNumber(Integer.parseInt(data.benefit.list.get(1).amount));
                        }
                        value_textview2.setDuration(1500);
                        value_textview2.start();
                        value_textview_u2.setText(data.benefit.list.get(1).unit);
                    case 1: //1个
                        icon_image1.setImageResource(getRes(data.benefit.list.get(0)));
                        name_textview.setText(data.benefit.list.get(0).tag);

                        if (data.benefit.list.get(0).tag.equals("充值返钱")) {
                            value_textview.withNumber(Float.parseFloat(data.benefit.list.get(0).amount));
                        } else {
                            value_textview.withNumber(Integer.parseInt(data.benefit.list.get(0).amount));
                        }
                        value_textview.setDuration(1500);
                        value_textview.start();
                        value_textview_u.setText(data.benefit.list.get(0).unit);
                        // This is the only break in the chain, so every entry point ends after
                        // filling slot 1.
                        break;
                }

                // One 1200 ms scale animation, from zero to full size around the center, is
                // started on all five icons, including slots left invisible. The visible icons
                // therefore pop in together.
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                scaleAnimation2.setDuration(1200);//设置动画持续时间
                scaleAnimation2.setFillAfter(true);
                icon_image1.startAnimation(scaleAnimation2);
                icon_image2.startAnimation(scaleAnimation2);
                icon_image3.startAnimation(scaleAnimation2);
                icon_image4.startAnimation(scaleAnimation2);
                icon_image5.startAnimation(scaleAnimation2);
            }
            Log.i("test", "show");
            // With benefits shown, the QiandaoAndFulu sound plays: full volume on both channels,
            // priority 1, no loop, normal rate.
            if (voiceFlag)
                FuluApplication.soundPool.play(FuluApplication.QiandaoAndFulu, 1F, 1F, 1, 0, 1F);
        } else {
            // Hiding the gift area removes it from the layout entirely, so the panel shrinks to
            // the sign-in part.
            relativeLayout1.setVisibility(View.GONE);
            Log.i("test", " show GONE  ");
            // Without benefits, SignSound plays instead, with the same volume, priority and rate
            // settings.
            if (voiceFlag)
                FuluApplication.soundPool.play(FuluApplication.SignSound, 1F, 1F, 1, 0, 1F);
        }
        // The dialog is shown last, after all content and animations have been set up.
        signDialog.show();
    }

    /**
     * Maps a benefit tag to its icon. Four tags need an exact match and the last check is a
     * substring match, so any tag containing 成长值 gets icon_g_5. An unknown tag falls back to
     * icon_g_1, the same icon as the first tag, and a null tag throws NullPointerException.
     */
    private static int getRes(ItemTagData itemTagData) {

        int res = R.drawable.icon_g_1;
        if (itemTagData.tag.equals("福禄积分")) {
            res = R.drawable.icon_g_1;
        } else if (itemTagData.tag.equals("天猫积分")) {
            res = R.drawable.icon_g_2;
        } else if (itemTagData.tag.equals("充值返钱")) {
            res = R.drawable.icon_g_3;
        } else if (itemTagData.tag.equals("天猫经验值")) {
            res = R.drawable.icon_g_4;
        } else if (itemTagData.tag.contains("成长值")) {
            res = R.drawable.icon_g_5;
        }
        return res;
    }
}
