/*
 * Builds the app's modal dialogs with static factory methods. Each method puts a layout into a
 * Dialog, fills its views from the arguments, wires the click handlers and returns the Dialog so
 * the caller can dismiss it or reach its views. Results go back either through plain
 * View.OnClickListener callbacks or through CommDialogClickListener, which passes the dialog plus
 * a string such as a row index, typed text or a payment key. Several builders, such as
 * createOrderDialog, createVoiceDialog, ltPayDialog and showZFMM, return the dialog without
 * calling show(), so the caller decides when it appears. Some dialogs also store flags through
 * FuluSharePreference, start activities, or call network managers whose callbacks close the
 * dialog.
 */
package com.belredex.app.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.activity.ChangeFunction1_SetPaymentPwdActivity;
import com.ralrira.library.FuluLibrary;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.OrderShareAdapter;
import com.belredex.app.android.adapter.recyclerview_adapter.Goodshelf9_PayTypeAdapter;
import com.belredex.app.android.bean.AccountBox1_AccountType;
import com.belredex.app.android.dialog.BgDimDialog;
import com.belredex.app.android.dialog.DimFactory;
import com.belredex.app.android.dialog.SkipUtils;
import com.belredex.app.android.event.EventBus_MainActivityEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CDKEYManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.GoodShelf12_GetGroupInfoResponse;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.ProductOptimizetion2Response;
import com.belredex.app.android.response.RedeemDayCodeResponse;
import com.belredex.app.android.response.SubmitCodeResponse;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.Zixun_JinbiActivity;
import com.belredex.app.android.ui.widget.MyCustomDialog;
import com.belredex.app.android.ui.widget.RiseNumberTextView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.List;

/**
 * There are no static fields, so every call builds a fresh Dialog and nothing here tracks which
 * dialogs are open. Callers that must avoid duplicates have to keep the returned reference
 * themselves.
 */
public class CommDialogManager {

    /**
     * isMsgAlignCenter 消息文字是否居中
     * pop_comit_btn_textColor 右边按钮颜色
     * pop_cancel_btn_textColor 左边按钮颜色
     **/
    public class CommDialogProperty {
        /**
         * Only showCommDialog reads this, and only from property[0]. True gives the message
         * TextView CENTER gravity and false gives LEFT, so passing any property at all overrides
         * the gravity the layout set.
         */
        public boolean isMsgAlignCenter = false;
        /**
         * Goes through Color.parseColor, so it must be a form that method accepts, such as
         * "#FF7902". A malformed string throws IllegalArgumentException while the dialog is being
         * built. Null or empty keeps the layout's colour.
         */
        public String pop_comit_btn_textColor;
        /**
         * Same parsing and empty-string rule as the confirm colour, applied to pop_cancel only
         * when the two-button layout is in use.
         */
        public String pop_cancel_btn_textColor;
    }

    /**
     * Two-way callback for the list, add-account and payment dialogs. The Dialog argument lets the
     * receiver dismiss it or query it, and str carries the result: a row index as decimal text,
     * the typed account text, or a payment key such as "wx".
     */
    public static interface CommDialogClickListener {
        void okClickListener(Dialog dialog, String str);

        /**
         * showCommListDialog calls this with an empty string when the cancel row is tapped.
         * showAccountBox_AddAccountDialog calls it with the current text of the account field.
         */
        void cancelClickListener(Dialog dialog, String str);
    }

    /**
     * @param okBtnText     如果要想取消的按钮消失okBtnText=""即可，
     * @param cancelBtnText 如果要想确定的按钮消失cancelBtnText=""即可
     */
    public static Dialog showCommDialog(Context context, String title, String okBtnText, String cancelBtnText,
                                        String msg, final View.OnClickListener cancelClickListener, final View.OnClickListener okClickListener,
                                        final CommDialogProperty... property) {
        // The dialog sits in a one-element array because anonymous listeners may only capture
        // effectively final locals. The array lets onDismiss clear the slot while the listeners
        // still reach it.
        final Dialog[] dialog = {new Dialog(context, R.style.myDialog)};
        dialog[0].setContentView(R.layout.dialog_comm);
        TextView tv_title = (TextView) dialog[0].findViewById(R.id.tv_title);
        TextView content_text = (TextView) dialog[0].findViewById(R.id.content_text);
        final TextView pop_ok = (TextView) dialog[0].findViewById(R.id.pop_ok);
        final TextView pop_cancel = (TextView) dialog[0].findViewById(R.id.pop_cancel);
        final TextView pop_comit = (TextView) dialog[0].findViewById(R.id.pop_comit);
        // Makes the message scroll by touch when its text is taller than the height the layout
        // allows the TextView.
        content_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The title view becomes visible only for a non-empty title; otherwise it keeps whatever
        // visibility dialog_comm gives it.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            content_text.setText(msg);
        }

        // The button layout follows which texts are non-empty. Ok text only shows the single
        // pop_ok. Ok and cancel text shows pop_cancel and pop_comit side by side. An empty
        // okBtnText matches neither branch, so all three buttons keep their layout defaults
        // whatever cancelBtnText holds.
        if (!TextUtils.isEmpty(okBtnText) && TextUtils.isEmpty(cancelBtnText)) {
            pop_ok.setVisibility(View.VISIBLE);
            pop_cancel.setVisibility(View.GONE);
            pop_comit.setVisibility(View.GONE);
            pop_ok.setText(okBtnText);
        } else if (!TextUtils.isEmpty(okBtnText) && !TextUtils.isEmpty(cancelBtnText)) {
            pop_ok.setVisibility(View.GONE);
            pop_cancel.setVisibility(View.VISIBLE);
            pop_comit.setVisibility(View.VISIBLE);
            pop_cancel.setText(cancelBtnText);
            pop_comit.setText(okBtnText);
        }

        // pop_ok and pop_comit behave the same: dismiss first, then forward to okClickListener.
        // The callback therefore runs while the dialog is already closing, and a null listener
        // just closes it.
        pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });

        pop_comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });

        // Cancel also dismisses before calling cancelClickListener. The View passed along is the
        // tapped button, not the dialog.
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });

        // Clears the array slot after the dismissal. The value returned below was read before any
        // dismissal could happen, so the caller's own reference is unaffected.
        dialog[0].setOnDismissListener(new DialogInterface.OnDismissListener() {        // 取消时间 ，系统所给

            @Override
            public void onDismiss(DialogInterface arg0) {
                dialog[0] = null;
            }
        });

        // A varargs parameter arrives as an empty array when omitted, so the length test decides
        // whether any styling applies; elements after the first are ignored.
        if (property != null && property.length > 0) {
            if (!TextUtils.isEmpty(property[0].pop_comit_btn_textColor)) {
                pop_comit.setTextColor(Color.parseColor(property[0].pop_comit_btn_textColor));
            }

            if (!TextUtils.isEmpty(property[0].pop_cancel_btn_textColor)) {
                pop_cancel.setTextColor(Color.parseColor(property[0].pop_cancel_btn_textColor));
            }

            // Gravity is set in both branches, so a property left at its default false forces LEFT
            // even if the layout centred the message.
            if (property[0].isMsgAlignCenter) { // 消息是否居中
                content_text.setGravity(Gravity.CENTER);
            } else {
                content_text.setGravity(Gravity.LEFT);
            }
        }

        // show() runs before returning, so the caller receives a dialog that is already visible
        // with all listeners attached.
        dialog[0].show();
        return dialog[0];
    }

    /**
     * 有验证码
     */
    public static Dialog showCommYzmDialog(Context context, String title, String okBtnText, String cancelBtnText,
                                           String msg) {
        // Builds the variant with a code-entry field from dialog_comm_yzm and shows it. No click
        // listeners are attached here, so the caller must look up pop_ok, pop_comit, pop_cancel
        // and et_yzm on the returned dialog to react to taps and read the entered code.
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_comm_yzm);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView content_text = (TextView) dialog.findViewById(R.id.content_text);
        final TextView pop_ok = (TextView) dialog.findViewById(R.id.pop_ok);
        final TextView pop_cancel = (TextView) dialog.findViewById(R.id.pop_cancel);
        final TextView pop_comit = (TextView) dialog.findViewById(R.id.pop_comit);
        EditText et_yzm = (EditText) dialog.findViewById(R.id.et_yzm);
        // The code field is made visible here whatever the layout default is.
        et_yzm.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            // Both length branches assign CENTER, so any non-empty message ends up centred; for
            // example, a 5-character and a 40-character message look the same.
            if (msg.length() < 15) {
                content_text.setGravity(Gravity.CENTER);
            } else {
                content_text.setGravity(Gravity.CENTER);
            }
            content_text.setText(msg);
        }

        // Same button rule as showCommDialog: ok text alone gives one pop_ok button, and both
        // texts give the cancel/commit pair; with an empty ok text the layout defaults stay.
        if (!TextUtils.isEmpty(okBtnText) && TextUtils.isEmpty(cancelBtnText)) {
            pop_ok.setVisibility(View.VISIBLE);
            pop_cancel.setVisibility(View.GONE);
            pop_comit.setVisibility(View.GONE);
            pop_ok.setText(okBtnText);
        } else if (!TextUtils.isEmpty(okBtnText) && !TextUtils.isEmpty(cancelBtnText)) {
            pop_ok.setVisibility(View.GONE);
            pop_cancel.setVisibility(View.VISIBLE);
            pop_comit.setVisibility(View.VISIBLE);
            pop_cancel.setText(cancelBtnText);
            pop_comit.setText(okBtnText);
        }
        dialog.show();
        return dialog;
    }

    /**
     * 显示弹窗列表
     */
    public static Dialog showCommListDialog(Context context, String[] strList, boolean isShowCancel, final CommDialogClickListener listener) {
        // Each non-empty string becomes a tappable row that reports its index in strList as text.
        // Empty entries are skipped but still use up an index, so {"A", "", "C"} gives two rows
        // reporting "0" and "2".
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_list_comm);

        // Tapping view_bg, the area around the list, closes the dialog without calling either
        // listener method.
        dialog.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.list_content);
        if (strList != null) {
            for (int i = 0; i < strList.length; i++) {
                if (!TextUtils.isEmpty(strList[i])) {
                    TextView textView = new TextView(context);
                    textView.setText(strList[i]);
                    textView.setTextSize(15);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor("#222222"));

                    // Each row is a full-width, 15sp, centred TextView 50dp tall, with Util.dip2px
                    // turning the dp value into pixels for the given context.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 50));
                    params.gravity = Gravity.CENTER;
                    textView.setLayoutParams(params);
                    // Copying the loop index into a final local lets each row's anonymous listener
                    // keep its own value instead of the loop variable.
                    final int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The listener is called before dismiss, so the receiver still
                                // gets a showing dialog and may dismiss it itself.
                                listener.okClickListener(dialog, finalI + "");
                            }
                            dialog.dismiss();
                        }
                    });

                    // A 0.5dp #dfdfdf divider goes before every row whose array index is not 0.
                    // The test uses the array index, not the count of rows added, so an empty
                    // first entry still puts a divider above the first visible row.
                    if (i != 0) {
                        View view = new View(context);
                        view.setBackgroundColor(Color.parseColor("#dfdfdf"));
                        LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 0.5f));
                        view.setLayoutParams(paramsView);
                        linearLayout.addView(view);
                    }

                    linearLayout.addView(textView);
                }
            }
        }

        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        // With isShowCancel false the cancel row is hidden; the remaining ways out are a row tap,
        // the backdrop, and the back key, since the dialog keeps Dialog's default cancelable
        // state.
        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Cancel passes an empty string, which receivers can tell apart from any
                        // row index, and then dismisses.
                        listener.cancelClickListener(dialog, "");
                    }
                    dialog.dismiss();
                }
            });
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        dialog.show();

        return dialog;
    }


    /**
     * Starts from the framework boolean resource config_showNavigationBar, looked up by name in
     * the "android" package. An id of 0 means the resource is missing, and the default false
     * stands.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // Then reads the system property qemu.hw.mainkeys through reflection on
        // android.os.SystemProperties.get, which is not part of the public SDK. "1" forces false
        // and "0" forces true. Any other value, or an exception swallowed by the empty catch,
        // keeps the resource result.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * Shows a full-screen, undimmed guide overlay. Because it is non-cancelable, the back key and
     * outside taps do nothing, and tapping img_guide_one is the only exit.
     */
    public static Dialog showCenterGuideDialog(final Context context, boolean hasData) {
        final Dialog dialog = new Dialog(context, R.style.AccountBox_guideDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.accountbox_guide_center, null);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // When a navigation bar is reported, text1's height is replaced with a fixed 240, a raw
        // pixel value that is not scaled by density.
        if (checkDeviceHasNavigationBar(context)) {
            TextView textView = (TextView) layout.findViewById(R.id.text1);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240);
            textView.setLayoutParams(linearParams);
        }
        // With hasData, guide_layout gets a 402dp height. Because a new
        // RelativeLayout.LayoutParams replaces the old one, any rules or margins from the layout
        // file on that view are dropped.
        if (hasData) {
            View guide_layout = layout.findViewById(R.id.guide_layout);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dip2px(context, 402));
            guide_layout.setLayoutParams(relativeParams);
        }
        // text1's params are read back only for logging; the cast requires text1's parent to be a
        // LinearLayout, or a ClassCastException is thrown.
        TextView textView = (TextView) layout.findViewById(R.id.text1);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        Log.i("fulu", "width:" + linearParams.width);
        Log.i("fulu", "width:" + linearParams.height);
        layout.findViewById(R.id.img_guide_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        // The window is sized to the default display's width and height in pixels and dimAmount is
        // set to 0, so the overlay covers the screen without the usual darkening behind a dialog.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Log.i("fulu", "getHeight:" + display.getHeight());
        lp.width = display.getWidth(); //设置宽度
        lp.height = display.getHeight(); //设置高度
        lp.dimAmount = 0f;// 去背景灰色
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * First step of a two-step guide. Tapping anywhere on rela_all closes it, stores false under
     * "accountbox_guide_addaccount" and opens showCenterGuideDialog with the same hasData.
     */
    public static Dialog showTopGuideDialog(final Context context, final boolean hasData) {
        final Dialog dialog = new Dialog(context, R.style.AccountBox_guideDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.accountbox_guide_top, null);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        layout.findViewById(R.id.rela_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                // showSelectTypeGuide writes true under this same key when it closes, so the key
                // holds the value from whichever of the two guides was closed last.
                FuluSharePreference.putValue(context, "accountbox_guide_addaccount", false);
                showCenterGuideDialog(context, hasData);
            }
        });
        // Same full-screen, zero-dim, non-cancelable window setup as showCenterGuideDialog, so
        // rela_all is the only way forward.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        lp.height = display.getHeight(); //设置高度
        lp.dimAmount = 0f;// 去背景灰色
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * Returns an unshown loading dialog whose image animation is already running; the caller must
     * call show() and later dismiss it.
     */
    public static Dialog createOrderDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_order);
        ImageView img_loading = (ImageView) dialog.findViewById(R.id.img_loading);
        // The cast requires img_loading's background in dialog_order to be an AnimationDrawable.
        // Any other drawable type throws ClassCastException, and a missing background makes
        // start() throw NullPointerException.
        AnimationDrawable animationDrawable = (AnimationDrawable) img_loading.getBackground();
        animationDrawable.start();

        return dialog;
    }


    /**
     * Bottom-anchored account-entry dialog. Neither button dismisses it, so the listener has to
     * call dismiss on the dialog it receives, for example once the typed text has been accepted.
     */
    public static Dialog showAccountBox_AddAccountDialog(Context context, final CommDialogClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final MyCustomDialog dialog = new MyCustomDialog(context, R.style.MyCustomDialog);
        View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Only the width and gravity change: the window spans the display width and sits on the
        // bottom edge, while its height comes from the style and layout.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        final EditText editText = (EditText) dialog.findViewById(R.id.edt_account);
        dialog.findViewById(R.id.pop_comit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is used without a null check, so callers must pass a non-null
                // CommDialogClickListener or a tap throws NullPointerException.
                listener.okClickListener(dialog, editText.getText().toString());

            }
        });
        dialog.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also reports the current field text, so the receiver gets the input
                // whichever button was pressed.
                listener.cancelClickListener(dialog, editText.getText().toString());

            }
        });
        dialog.show();
        return dialog;

    }

    /**
     * Full-screen guide that previews the first account type. boxTypeList must hold at least one
     * element, because get(0) is read before the dialog is shown.
     */
    public static Dialog showSelectTypeGuide(final Context context, List<AccountBox1_AccountType> boxTypeList) {
        DisplayImageOptions option = Util.getRoundOptions(Util.dip2px(context, 4), R.drawable.ico_default);
        final Dialog dialog = new Dialog(context, R.style.AccountBox_guideDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.accountbox_selecttype_guide, null);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        layout.findViewById(R.id.img_knowed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                // Closing this guide stores true under "accountbox_guide_addaccount", the opposite
                // of the false that showTopGuideDialog writes when it hands off to the centre
                // guide.
                FuluSharePreference.putValue(context, "accountbox_guide_addaccount", true);
            }
        });

        ImageView img_number_type = (ImageView) layout.findViewById(R.id.img_number_type);
        // The icon loads asynchronously through the shared ImageLoader instance with the option
        // built above, so it can appear after the dialog is already visible.
        ImageLoader.getInstance().displayImage(boxTypeList.get(0).iconUrl, img_number_type, option);
        TextView text_number_name = (TextView) layout.findViewById(R.id.text_number_name);
        text_number_name.setText(boxTypeList.get(0).name);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        lp.height = display.getHeight(); //设置高度
        lp.dimAmount = 0f;// 去背景灰色
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
        // "accountbox_guide_selecttype" is written as soon as the guide is shown, not when it is
        // closed, so the guide counts as seen even if img_knowed is never tapped.
        FuluSharePreference.putValue(context, "accountbox_guide_selecttype", true);
        return dialog;
    }


    /**
     * Returns an unshown dialog with only the layout set; showing it, dismissing it and updating
     * its views are left to the caller.
     */
    public static Dialog createVoiceDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_voice);

        return dialog;
    }

    /**
     * Same pattern as createVoiceDialog, using the stop layout.
     */
    public static Dialog createVoiceStopDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_voice_stop);

        return dialog;
    }

    /**
     * @return 分享代码段
     */
    public static Dialog createOrderShareDialog(Context context) {
        // imgs and texts are parallel arrays: index i of each describes the same grid cell, so
        // both must keep the same length and order. Here there are six entries each.
        Integer[] imgs = new Integer[]{R.drawable.ico_pyq, R.drawable.ico_wx, R.drawable.ico_qqkj,
                R.drawable.ico_qq, R.drawable.ico_xlwb, R.drawable.ico_dx};

        String[] texts = new String[]{"朋友圈", "微信好友", "QQ空间", "QQ好友", "新浪微博", "短信"};
        return createOrderShareDialog(context, texts, imgs);
    }

    /**
     * Shows a cancelable grid of share targets built by OrderShareAdapter from the two arrays. No
     * item click handling is attached here, so the caller reaches gv_ordershare through the
     * returned dialog.
     */
    public static Dialog createOrderShareDialog(Context context, String[] texts, Integer[] imgs) {
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_ordershare);
        GridView gv_ordershare = (GridView) dialog
                .findViewById(R.id.gv_ordershare);
        gv_ordershare.setAdapter(new OrderShareAdapter(context, imgs, texts));

        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * 价格明细
     */

    public static Dialog createPriceDetailsDialog(Context context) {
        // Shows the price-details layout as it stands, closable by the back key or by tapping
        // outside.
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_pricedetails);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 验证码弹出框
     */
    public static Dialog createYZMDialog(Context context) {
        // Same shown-immediately, cancel-by-back-or-outside setup, using the code-entry layout;
        // reading the entered code is left to the caller.
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.accountbox4_dialog_yzm);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 账号保管箱跳转登录 dialog
     */
    public static Dialog showAccountBoxLoginDialog(Context context, String imgUrl, String serviceName, String text, final View.OnClickListener onOkClick) {
        // Login prompt for an account service. Text, service name and icon come from the
        // arguments. Confirm dismisses and then calls onOkClick when it is non-null; cancel only
        // dismisses.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_accountbox4_login);
        TextView content_text = (TextView) dialog.findViewById(R.id.content_text);
        final TextView pop_cancel = (TextView) dialog.findViewById(R.id.pop_cancel);
        final TextView pop_comit = (TextView) dialog.findViewById(R.id.pop_comit);
        ImageView img_service = (ImageView) dialog.findViewById(R.id.img_service);
        TextView tv_service_name = (TextView) dialog.findViewById(R.id.tv_service_name);
        RelativeLayout rl_service_bg = (RelativeLayout) dialog.findViewById(R.id.rl_service_bg);
        content_text.setText(text);
        tv_service_name.setText(serviceName);
        // The icon loads asynchronously through ImageLoader with options from
        // Util.getRoundOptions, built from 14dp in pixels and ic_launcher.
        DisplayImageOptions options = Util.getRoundOptions(Util.dip2px(context, 14), R.drawable.ic_launcher);
        ImageLoader.getInstance().displayImage(imgUrl, img_service, options);

        // The background is picked by substring: a name containing "联通" gets the orange shape,
        // otherwise one containing "腾讯" gets the blue shape, otherwise the layout's background
        // stays. serviceName must be non-null because contains is called on it.
        if (serviceName.contains("联通")) {
            rl_service_bg.setBackgroundResource(R.drawable.shape_accountbox4_logindialog_orange);
        } else if (serviceName.contains("腾讯")) {
            rl_service_bg.setBackgroundResource(R.drawable.shape_accountbox4_logindialog_blue);
        }

        pop_comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onOkClick != null) {
                    onOkClick.onClick(v);
                }
            }
        });

        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * 支付方式选择按
     *
     * @param interfaceCode 支付接口
     * @param selectPayType 选中支付方式
     */
    public static Dialog payTypeDialog(final Context context, final String interfaceCode, int selectPayType, final String payMoney,
                                       final GoodShelf5_toPayPageInfoV5Response.PayType payType, final CommDialogClickListener listener) {
        // Payment-method sheet. Tapping a method reports a key ("wx", "zfb", "qqwx", "qqqb" or
        // "lq") through listener.okClickListener and then dismisses. interfaceCode decides which
        // group of methods is visible, and payType decides whether the balance row can be used.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_goodshelf7_paytype);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View goodshelf_order_pay_bg = dialog.findViewById(R.id.goodshelf_order_pay_bg);
        // The backdrop closes the sheet without reporting anything to the listener.
        goodshelf_order_pay_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout ll_pingxx = (LinearLayout) dialog.findViewById(R.id.ll_pingxx);
        // An empty listener still makes the group clickable, so taps on the group's own area are
        // consumed there instead of passing to a clickable view further up the hierarchy.
        ll_pingxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        RelativeLayout pay_wx_rl = (RelativeLayout) dialog.findViewById(R.id.pay_wx_rl);
        RelativeLayout pay_zhifubao_rl = (RelativeLayout) dialog.findViewById(R.id.pay_zhifubao_rl);
        pay_wx_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is reported before dismiss, so the receiver still sees the dialog
                // showing; listener must be non-null because it is used without a check.
                listener.okClickListener(dialog, "wx");
                dialog.dismiss();
            }
        });
        pay_zhifubao_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.okClickListener(dialog, "zfb");
                dialog.dismiss();
            }
        });
        LinearLayout ll_qqgw = (LinearLayout) dialog.findViewById(R.id.ll_qqgw);
        ll_qqgw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RelativeLayout pay_qqwx_rl = (RelativeLayout) dialog.findViewById(R.id.pay_qqwx_rl);
        RelativeLayout pay_qqqb_rl = (RelativeLayout) dialog.findViewById(R.id.pay_qqqb_rl);
        pay_qqwx_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.okClickListener(dialog, "qqwx");
                dialog.dismiss();
            }
        });
        pay_qqqb_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.okClickListener(dialog, "qqqb");
                dialog.dismiss();
            }
        });

        // interfaceCode picks the visible group: "10002" shows ll_qqgw, while "10001" and any
        // other code show ll_pingxx. equals is called on interfaceCode, so it must not be null.
        if (interfaceCode.equals("10001")) {
            ll_pingxx.setVisibility(View.VISIBLE);
            ll_qqgw.setVisibility(View.GONE);
        } else if (interfaceCode.equals("10002")) {
            ll_pingxx.setVisibility(View.GONE);
            ll_qqgw.setVisibility(View.VISIBLE);
        } else {
            // 其他接口
            ll_pingxx.setVisibility(View.VISIBLE);
            ll_qqgw.setVisibility(View.GONE);
        }

        final ImageView pay_wx_select = (ImageView) dialog.findViewById(R.id.pay_wx_select);
        final ImageView pay_zhifubao_select = (ImageView) dialog.findViewById(R.id.pay_zhifubao_select);
        final ImageView pay_qqwx_select = (ImageView) dialog.findViewById(R.id.pay_qqwx_select);
        final ImageView pay_qqqb_select = (ImageView) dialog.findViewById(R.id.pay_qqqb_select);
        final ImageView pay_lq_select = (ImageView) dialog.findViewById(R.id.pay_lq_select);
        // selectPayType ticks the current choice: 0 zfb, 1 wx, 2 qqwx, 3 qqqb, 4 lq. Only case 4
        // touches pay_lq_select, and values outside 0 to 4 change none of the ticks, leaving the
        // layout defaults.
        switch (selectPayType) {
            case 0:
                pay_wx_select.setVisibility(View.GONE);
                pay_zhifubao_select.setVisibility(View.VISIBLE);
                pay_qqwx_select.setVisibility(View.GONE);
                pay_qqqb_select.setVisibility(View.GONE);
                break;

            case 1:
                pay_wx_select.setVisibility(View.VISIBLE);
                pay_zhifubao_select.setVisibility(View.GONE);
                pay_qqwx_select.setVisibility(View.GONE);
                pay_qqqb_select.setVisibility(View.GONE);
                break;

            case 2:
                pay_wx_select.setVisibility(View.GONE);
                pay_zhifubao_select.setVisibility(View.GONE);
                pay_qqwx_select.setVisibility(View.VISIBLE);
                pay_qqqb_select.setVisibility(View.GONE);
                break;

            case 3:
                pay_wx_select.setVisibility(View.GONE);
                pay_zhifubao_select.setVisibility(View.GONE);
                pay_qqwx_select.setVisibility(View.GONE);
                pay_qqqb_select.setVisibility(View.VISIBLE);
                break;

            case 4:
                pay_wx_select.setVisibility(View.GONE);
                pay_zhifubao_select.setVisibility(View.GONE);
                pay_qqwx_select.setVisibility(View.GONE);
                pay_qqqb_select.setVisibility(View.GONE);
                pay_lq_select.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        RelativeLayout pay_lq_rl = (RelativeLayout) dialog.findViewById(R.id.pay_lq_rl);
        final TextView tv_yebz = (TextView) dialog.findViewById(R.id.tv_yebz);
        final TextView tv_result = (TextView) dialog.findViewById(R.id.tv_result);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView tv_lq = (TextView) dialog.findViewById(R.id.tv_lq);
        final ImageView pay_img_lq = (ImageView) dialog.findViewById(R.id.pay_img_lq);

        // tv_cancel only closes the sheet; no listener method is called.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 余额
        if (!TextUtils.isEmpty(payType.balance)) {
            // The balance label appears only for a non-empty payType.balance, shown after the "余额¥
            // " prefix, for example "余额¥ 20.5".
            tv_yebz.setText("余额¥ " + payType.balance);
            tv_yebz.setVisibility(View.VISIBLE);
        }

        // The balance row is disabled and faded to 0.42 alpha in the first matching case, tested
        // in order: interface not "10001", status "1", status "2", payMoney above balance. Only
        // the last two enable tv_result as a link in #FF7902; for example, payMoney "30" with
        // balance "20.5" shows "充值".
        if (!interfaceCode.equals("10001")) {
            tv_result.setVisibility(View.VISIBLE);
            tv_result.setText("暂不支持当前交易");
            tv_result.setEnabled(false);
            pay_lq_rl.setEnabled(false);

            tv_lq.setAlpha(0.42f);
            tv_yebz.setAlpha(0.42f);
            pay_img_lq.setAlpha(0.42f);
        } else if (payType.statusCode.equals("1")) {
            tv_result.setVisibility(View.VISIBLE);
            tv_result.setText("冻结");
            tv_result.setEnabled(false);
            pay_lq_rl.setEnabled(false);

            tv_lq.setAlpha(0.42f);
            tv_yebz.setAlpha(0.42f);
            pay_img_lq.setAlpha(0.42f);

        } else if (payType.statusCode.equals("2")) {
            tv_result.setVisibility(View.VISIBLE);
            tv_result.setText("设置支付密码");
            tv_result.setTextColor(Color.parseColor("#FF7902"));
            tv_result.setEnabled(true);
            pay_lq_rl.setEnabled(false);

            tv_lq.setAlpha(0.42f);
            tv_yebz.setAlpha(0.42f);
            pay_img_lq.setAlpha(0.42f);

        } else if (Double.valueOf(payMoney) > Double.valueOf(payType.balance)) {
            tv_result.setVisibility(View.VISIBLE);
            tv_result.setText("充值");
            tv_result.setTextColor(Color.parseColor("#FF7902"));
            tv_result.setEnabled(true);
            pay_lq_rl.setEnabled(false);

            tv_lq.setAlpha(0.42f);
            tv_yebz.setAlpha(0.42f);
            pay_img_lq.setAlpha(0.42f);
        }
        // The action follows tv_result's current text: "充值" opens "LingQianReactNativeActivity"
        // through ReactManager with the balance, and any other text opens the payment-password
        // activity with the member id and key. A disabled tv_result delivers no clicks.
        tv_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (tv_result.getText().toString().equals("充值")) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("code", new String[]{"1"});
                    // putParameter receives the bundle while it holds only "code"; the remaining
                    // entries are added to the same Bundle object afterwards, and that object is
                    // what startActivity receives.
                    ReactManager.putParameter(bundle);
                    bundle.putString("appsecret", "YOUR_APP_SECRET");
                    bundle.putString("appkey", "1");
                    bundle.putInt("rootSmallChangeRecharge", 1);
                    bundle.putString("balance", payType.balance);
                    ReactManager.startActivity(context, "LingQianReactNativeActivity", bundle);
                } else {
                    Intent intent = new Intent(context, ChangeFunction1_SetPaymentPwdActivity.class);
                    intent.putExtra("mid", LoginUtil.getMid(context));
                    intent.putExtra("mkey", LoginUtil.getCurrentKey(context));
                    context.startActivity(intent);
                }
            }
        });

        // Clicks on the balance row only arrive while pay_lq_rl is still enabled, that is, when
        // none of the blocking cases above matched.
        pay_lq_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.okClickListener(dialog, "lq");
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * 新版选择支付方式
     *
     * @param selectPayType 选中支付方式
     */
    public static Dialog showPayTypeV9(Context context, int selectPayType, String payMoney, List<GoodShelf5_toPayPageInfoV5Response.PayType> list, final CommDialogClickListener listener, String isPindan) {
        // Maps selectPayType to the label handed to the adapter: 0 gives "支付宝", 1 and 2 give "微信",
        // 3 gives "QQ钱包", 4 gives "零钱". Any other value passes null.
        String payType = null;
        if (selectPayType == 0) {
            payType = "支付宝";
        } else if (selectPayType == 1) {
            payType = "微信";
        } else if (selectPayType == 2) {
            payType = "微信";
        } else if (selectPayType == 3) {
            payType = "QQ钱包";
        } else if (selectPayType == 4) {
            payType = "零钱";
        }

        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_goodshelf9_paytype);
        ListView lv_paytype = (ListView) dialog.findViewById(R.id.lv_paytype);
        // Row rendering and row clicks are handled in Goodshelf9_PayTypeAdapter, which receives
        // the listener, the dialog and isPindan; this method itself reports no choice.
        lv_paytype.setAdapter(new Goodshelf9_PayTypeAdapter(context, list, payType, payMoney, listener, dialog, isPindan));

        View goodshelf_order_pay_bg = dialog.findViewById(R.id.goodshelf_order_pay_bg);
        goodshelf_order_pay_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The backdrop and tv_cancel only close the sheet; neither calls the listener.
                dialog.dismiss();
            }
        });

        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * 乐天支付 提示框
     */
    public static Dialog ltPayDialog(Context context) {
        // Returned without show(). Once the caller shows it, the back key or a tap outside closes
        // it.
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_goodshelf7_ltpay);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * @param okBtnText     如果要想取消的按钮消失okBtnText=""即可，
     * @param cancelBtnText 如果要想确定的按钮消失cancelBtnText=""即可
     */
    public static Dialog showJiayoukaDialog(Context context, String title, String okBtnText, String cancelBtnText,
                                            String msg, String jiayouka_tips, final View.OnClickListener cancelClickListener, final View.OnClickListener okClickListener,
                                            final CommDialogProperty... property) {
        // Applies the same title, message and button-visibility rules as showCommDialog, plus an
        // optional tips line. The dialog is held in a plain final local with no dismiss listener.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_jiayoukainfo);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView content_text = (TextView) dialog.findViewById(R.id.content_text);
        final TextView pop_ok = (TextView) dialog.findViewById(R.id.pop_ok);
        final TextView pop_cancel = (TextView) dialog.findViewById(R.id.pop_cancel);
        final TextView pop_comit = (TextView) dialog.findViewById(R.id.pop_comit);
        TextView tv_tips = (TextView) dialog.findViewById(R.id.tv_tips);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            content_text.setText(msg);
        }
        // tv_tips keeps its layout visibility unless jiayouka_tips is non-empty.
        if (!TextUtils.isEmpty(jiayouka_tips)) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(jiayouka_tips);
        }

        // Ok text alone gives the single pop_ok; both texts give the cancel/commit pair; an empty
        // ok text keeps the layout defaults.
        if (!TextUtils.isEmpty(okBtnText) && TextUtils.isEmpty(cancelBtnText)) {
            pop_ok.setVisibility(View.VISIBLE);
            pop_cancel.setVisibility(View.GONE);
            pop_comit.setVisibility(View.GONE);
            pop_ok.setText(okBtnText);
        } else if (!TextUtils.isEmpty(okBtnText) && !TextUtils.isEmpty(cancelBtnText)) {
            pop_ok.setVisibility(View.GONE);
            pop_cancel.setVisibility(View.VISIBLE);
            pop_comit.setVisibility(View.VISIBLE);
            pop_cancel.setText(cancelBtnText);
            pop_comit.setText(okBtnText);
        }

        // Every button dismisses before forwarding to its listener, and a null listener just
        // closes the dialog.
        pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });

        pop_comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });

        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * 支付设置密码提示框
     */
    public static Dialog showZFMM(Context context) {
        // Returned without show(), with the back key and outside taps set to close it once the
        // caller shows it.
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_zfmm);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 主界面 首次展示 活动
     */
    public static Dialog HomeActDialog(final Context context, final ProductOptimizetion2Response.ActivityInfo activityInfo, View view) {
        Dialog dialog;
        // From API 17 the dialog is a BgDimDialog passed to SkipUtils.showDialog together with a
        // DimFactory that blurs the given view. Older versions get a plain dialog with the same
        // layout, which this method does not show.
        if (Build.VERSION.SDK_INT >= 17) { //大于等于4.2时候使用新的虚化背景,否则使用默认虚化背景
            DimFactory dimFactory = new DimFactory();
            dimFactory.setDURATION(0)                                       //设置虚化出现动画的执行时间
                    .setBluringBg(view)                                     //设置要虚化的背景
                    .setBLUR_RADIUS(12)                                    //设置虚化半径
                    .setOVERLAY_COLOR(Color.argb(55, 255, 255, 255));      //设置遮罩颜色
            dialog = SkipUtils.showDialog(context, new BgDimDialog(context, R.layout.dialog_homeact), dimFactory);//使用dialog虚化背景关键点
        } else {
            dialog = new Dialog(context, R.style.myDialog);
            dialog.setContentView(R.layout.dialog_homeact);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView act_img = (ImageView) dialog.findViewById(R.id.act_img);
        TextView act_name = (TextView) dialog.findViewById(R.id.act_name);
        GlideUtil.displayImage(context, activityInfo.imageUrl, act_img, 0);

        // The image is sized from the first value of Util.getScreenDispaly: 260/360 of it wide and
        // 300/260 of that tall, in integer arithmetic, so 1080 gives 780 by 900. The cast requires
        // act_img's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) act_img.getLayoutParams();
        layoutParams.width = Util.getScreenDispaly(context)[0] * 260 / 360;
        layoutParams.height = layoutParams.width * 300 / 260;
        act_img.setLayoutParams(layoutParams);

        // The label always reads "活动"; only the image URL comes from activityInfo.
        act_name.setText("活动");
        return dialog;
    }

    /**
     * 切换区服
     */
    public static Dialog showPaystores(Context context) {
        // A newly built dialog is non-null and not yet showing, so the guard passes and the dialog
        // is shown.
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_paystores);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 还款
     */
    public static Dialog homeFqDialog(final Context context) {
        // Shown immediately, with the back key and outside taps set to close it.
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_homefq);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public static Dialog levelTipDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        // Unlike most builders here, the view is inflated and configured before setContentView, so
        // the lookups go through view instead of the dialog.
        View view = View.inflate(context, R.layout.dialog_level_tip, null);
        TextView tip1 = (TextView) view.findViewById(R.id.tv_tip1);
        TextView tip2 = (TextView) view.findViewById(R.id.tv_tip2);
        ImageView view1 = (ImageView) view.findViewById(R.id.iv_pic1);
        ImageView view2 = (ImageView) view.findViewById(R.id.iv_pic2);
        RelativeLayout rlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        // Each side margin is a sixteenth of FuluLibrary.screenWidth, truncated by the int cast;
        // 1080 gives 67.5, stored as 67. The instanceof check skips this step if rl_bg's params
        // are of another type.
        if (rlBg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBg.getLayoutParams();
            params.leftMargin = (int) (FuluLibrary.screenWidth / 16f);
            params.rightMargin = params.leftMargin;
        }
        view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Html.fromHtml turns the font tags into spans, colouring the quoted interface names
        // #ff7902 inside each tip.
        tip1.setText(Html.fromHtml("1.点击游戏主界面下方“<font color='#ff7902'>铭文</font>”按钮，进入“<font color='#ff7902'>铭文装备</font>”界面"));
        tip2.setText(Html.fromHtml("2.在“<font color='#ff7902'>铭文装备</font>”界面中，右上角即可查看“<font color='#ff7902'>铭文总等级</font>”"));
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    public static Dialog twoWheelViewDialog(final Context context) {
        // cover, cancel and ok share one listener that only dismisses, so none of them reports a
        // value from this method.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_two_wheel);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.cover).setOnClickListener(listener);
        dialog.findViewById(R.id.cancel).setOnClickListener(listener);
        dialog.findViewById(R.id.ok).setOnClickListener(listener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public static Dialog oneWheelViewDialog(final Context context) {
        // Same wiring as twoWheelViewDialog with the single-wheel layout: every tappable part only
        // closes the dialog.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_one_wheel);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.cover).setOnClickListener(listener);
        dialog.findViewById(R.id.cancel).setOnClickListener(listener);
        dialog.findViewById(R.id.ok).setOnClickListener(listener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 首页 红包分享
     */
    public static Dialog redenvelopesShareDialog(Context context) {
        // Shown immediately and closable by back or an outside tap; no views are filled and no
        // listeners are attached here.
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_redenvelopes);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    // 下单时 弹窗提示绑定
    public static Dialog showAddToAccountboxDialog(Context context, String msg) {
        // Message-only prompt with no listeners attached. Both length branches centre the text, so
        // any non-empty msg is centred, and an empty one keeps the layout's text.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_addto_accountbox);

        TextView content_text = (TextView) dialog.findViewById(R.id.content_text);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.length() < 15) {
                content_text.setGravity(Gravity.CENTER);
            } else {
                content_text.setGravity(Gravity.CENTER);
            }
            content_text.setText(msg);
        }

        dialog.show();
        return dialog;
    }

    /**
     * 兑换码弹窗
     */
    public static Dialog showDuiHuanMaDialog(final Context context) {
        // Redeem-code dialog, shown before its views are wired. Closing through iv_close also
        // posts EventBus_MainActivityEvent(0) on the default EventBus; closing with back or an
        // outside tap posts nothing.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_duihuanma);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final EditText et_huihuanma = (EditText) dialog.findViewById(R.id.et_huihuanma);
        TextView tv_duihuan = (TextView) dialog.findViewById(R.id.tv_duihuan);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getDefault().post(new EventBus_MainActivityEvent(0));
            }
        });

        tv_duihuan.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent as typed, without trimming. An empty field only shows a toast
                // and makes no request.
                String CDKEY = et_huihuanma.getText().toString();
                if (TextUtils.isEmpty(CDKEY)) {
                    CommToast.showToast(context, "请输入兑换码");
                } else {
                    CDKEYManager.redeemDayCode(context, CDKEY, new AsyncTaskCommManager.OKHttpCallBack() {
                        @Override
                        public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                            // On success the dialog closes only when data.itemCount is non-empty;
                            // otherwise data.msg is toasted and the dialog stays open for another
                            // attempt. A null data shows nothing, and onFailure is empty, so a
                            // failed request leaves the dialog as it is.
                            RedeemDayCodeResponse response = (RedeemDayCodeResponse) baseRespnse;
                            if (response.data != null
                                    && !TextUtils.isEmpty(response.data.itemCount)) {
                                CommToast.showToast(context, response.data.msg);
                                dialog.dismiss();
                            } else if (response.data != null) {
                                CommToast.showToast(context, response.data.msg);
                            }
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse baseRespnse) {
                        }
                    });
                }
            }
        }));

        return dialog;
    }

    public static Dialog showPindannMaDialog(final Context context, final String groupId, final GoodShelf12_GetGroupInfoResponse response) {
        // Group-order invitation. response.data and data.groupInfo are dereferenced before any
        // check, so both must be non-null when this is called.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_pindan);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ImageView iv_img = (ImageView) dialog.findViewById(R.id.iv_img);
        TextView tv_goodname = (TextView) dialog.findViewById(R.id.tv_goodname);
        TextView tv_pindanjia = (TextView) dialog.findViewById(R.id.tv_pindanjia);
        TextView tv_oldprice = (TextView) dialog.findViewById(R.id.tv_oldprice);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView pop_cancel = (TextView) dialog.findViewById(R.id.pop_cancel);
        TextView pop_comit = (TextView) dialog.findViewById(R.id.pop_comit);

        GlideUtil.displayImage(context, response.data.groupInfo.goodsIconUrl, iv_img, R.drawable.ico_default);
        tv_goodname.setText(response.data.groupInfo.goodsName);
        // Prices pass through Double.parseDouble before concatenation, so the text shows Java's
        // double form, for example "12" displays as "12.0". A non-numeric or null price throws
        // NumberFormatException or NullPointerException.
        tv_pindanjia.setText("拼单价：￥" + Double.parseDouble(response.data.groupInfo.groupPrice));
        tv_oldprice.setText("原价：￥" + Double.parseDouble(response.data.groupInfo.salePrice));
        tv_msg.setText("来自“" + response.data.groupInfo.nickName + "”的拼单邀请，是否发起拼单？");

        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        pop_comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not logged in, the tap opens LoginActivity and leaves this dialog open.
                if (!FuluSdkManager.isFuluLogin(context)) {
                    Intent i = new Intent(context, LoginActivity.class);
                    context.startActivity(i);
                } else {
                    // When logged in and supplyInfo is present, a non-empty groupInfo.oldGoodsId
                    // is copied into supplyInfo.oldGoodsID, changing the shared response object.
                    // The order screen opens only if the resulting oldGoodsID is non-empty;
                    // otherwise the tap does nothing.
                    if (response.data.groupInfo.supplyInfo != null) {
                        if (response.data.groupInfo != null && !TextUtils.isEmpty(response.data.groupInfo.oldGoodsId)) {
                            response.data.groupInfo.supplyInfo.oldGoodsID = response.data.groupInfo.oldGoodsId;
                        }

                        if (!TextUtils.isEmpty(response.data.groupInfo.supplyInfo.oldGoodsID)) {
                            Intent intent = new Intent(context, GoodShelf3_FillinOrderActivity.class);
                            // The order screen receives supplyInfo, goodsId, parvalueInfo, its
                            // catalogId and groupId; parvalueInfo must be non-null because
                            // catalogId is read from it.
                            intent.putExtra("payStoreInfo", response.data.groupInfo.supplyInfo);
                            intent.putExtra("goodsId", response.data.groupInfo.goodsId);
                            intent.putExtra("parInfo", response.data.groupInfo.parvalueInfo);
                            intent.putExtra("catalogId", response.data.groupInfo.parvalueInfo.catalogId);
                            intent.putExtra("groupId", groupId);
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        return dialog;
    }


    public static Dialog showCommMultiBtnDialog(final Context context, String content, final View.OnClickListener listener1, final View.OnClickListener listener2, final View.OnClickListener listener3) {
        // Three-button dialog. Each button dismisses first and then calls its own listener if it
        // is non-null, so passing null for a button makes it a plain close.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_comm_multi_btn);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content_text = (TextView) dialog.findViewById(R.id.content_text);
        TextView tv_btn_1 = (TextView) dialog.findViewById(R.id.btn_1);
        TextView tv_btn_2 = (TextView) dialog.findViewById(R.id.btn_2);
        TextView tv_btn_3 = (TextView) dialog.findViewById(R.id.btn_3);
        tv_content_text.setText(content);

        tv_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener1 != null) {
                    listener1.onClick(view);
                }
            }
        });

        tv_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener2 != null) {
                    listener2.onClick(view);
                }
            }
        });

        tv_btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener3 != null) {
                    listener3.onClick(view);
                }
            }
        });

        return dialog;
    }

    public static Dialog showZiXunYaoQingMa(final Context context, String yaoqingma) {
        // Invite-code dialog prefilled with yaoqingma. Submit trims the text, rejects empty input
        // with a toast, and otherwise sends the code through GameInfo1Manager.submitCode.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_zixunyaoqingma);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final EditText et_yaoqingma = (EditText) dialog.findViewById(R.id.et_yaoqingma);
        TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);
        final ImageView iv_buzaitixing = (ImageView) dialog.findViewById(R.id.iv_buzaitixing);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        LinearLayout ll_buzaitixing = (LinearLayout) dialog.findViewById(R.id.ll_buzaitixing);

        et_yaoqingma.setText(yaoqingma);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String yaoqingma = et_yaoqingma.getText().toString().trim();
                if (TextUtils.isEmpty(yaoqingma)) {
                    CommToast.showToast(context, "请输入邀请码");
                } else {
                    GameInfo1Manager.submitCode(context, yaoqingma, new AsyncTaskCommManager.OKHttpCallBack() {
                        @Override
                        public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                            // On success the dialog closes and showJinBiUp displays awardGoldCount
                            // labelled "邀请码"; that value must parse as an int there. On failure
                            // the response msg is toasted and the dialog stays open.
                            dialog.dismiss();
                            SubmitCodeResponse response = (SubmitCodeResponse) baseRespnse;
                            showJinBiUp(context, response.data.awardGoldCount, "邀请码");
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse baseRespnse) {
                            CommToast.showToast(context, baseRespnse.msg);
                        }
                    });
                }
            }
        });
        ll_buzaitixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the "ZiXunYaoQingMa_BuXaiTiXing" preference between "0" and "1", treating
                // an unset value as "0", and swaps the icon to match. The icon is not set from the
                // stored value when the dialog opens, so it shows the layout's drawable until the
                // first tap.
                String isBuzaitixing = FuluSharePreference.getStringValue(context, "ZiXunYaoQingMa_BuXaiTiXing", "0");
                Log.i("test", "isBuzaitixing:" + isBuzaitixing);
                if ("0".equals(isBuzaitixing)) {
                    FuluSharePreference.putValue(context, "ZiXunYaoQingMa_BuXaiTiXing", "1");
                    iv_buzaitixing.setImageResource(R.drawable.img_zixun_yaoqing_dialog_buzaitixing_select);
                } else {
                    FuluSharePreference.putValue(context, "ZiXunYaoQingMa_BuXaiTiXing", "0");
                    iv_buzaitixing.setImageResource(R.drawable.img_zixun_yaoqing_dialog_buzaitixing);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * Short reward popup that closes itself 1200ms after the runnable is posted on tv_num; back or
     * an outside tap can close it earlier.
     */
    public static Dialog showJinBiUp(final Context context, String jinbiNum, String jinBiFrom) {
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_zixun_jinbi_up);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_jinbifrom = (TextView) dialog.findViewById(R.id.tv_jinbifrom);
        RiseNumberTextView tv_num = (RiseNumberTextView) dialog.findViewById(R.id.tv_num);
        tv_jinbifrom.setText(jinBiFrom);
        // jinbiNum must be an integer string, since Integer.parseInt throws on null, empty or
        // decimal text. Values up to 10 go to RiseNumberTextView.withNumber with a 1000ms duration
        // and are started; larger ones are set directly, so "5" animates and "25" appears at once.
        int num = Integer.parseInt(jinbiNum);
        Log.i("test", "num:" + num);
        if (num <= 10) {
            tv_num.withNumber(num);
            tv_num.setDuration(1000L);
            tv_num.start();
        } else {
            tv_num.setText(jinbiNum);
        }
        // The 1200ms delay is longer than the 1000ms animation, so the final number stays visible
        // briefly before the popup closes.
        tv_num.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1200L);
        return dialog;
    }

    public static Dialog showJinBiUp_First(final Context context, String jinbiNum) {
        // First-reward dialog showing "+ " followed by jinbiNum as given, with no parsing.
        // tv_submit opens Zixun_JinbiActivity and then dismisses; iv_close only dismisses.
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.dialog_zixun_jinbiup_first);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_jinbi = (TextView) dialog.findViewById(R.id.tv_jinbi);
        TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);


        tv_jinbi.setText("+ " + jinbiNum);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Zixun_JinbiActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
