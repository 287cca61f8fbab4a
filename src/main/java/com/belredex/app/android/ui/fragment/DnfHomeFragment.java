/*
 * Runs a game-gold purchase screen: it loads a zone and server list, lets the user choose a zone,
 * a server and a pricing mode, takes a number through an overlay editor, asks the server for a
 * price and then opens the order screen, after login if needed. initData must succeed first,
 * because it fills response, qus and fus, which the dialogs, calculationByServer, showBuyDecs and
 * calculateHeight all read. State is shared through fields: calType, gamingZone and gamingServer,
 * buyNum and buyAmount, and res. Every change to et_amount sends a new price request through its
 * TextWatcher. calculateHeight resizes the sliding panel whenever the result panel or the
 * description row is shown or hidden.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.activity.BaseFragment;
import com.ralrira.library.activity.LazyFragment;
import com.ralrira.library.ui.FuluLineButton;
import com.ralrira.library.ui.TemplateTitle;
import com.ralrira.library.ui.citypiker.adapter.ArrayWheelAdapter;
import com.ralrira.library.ui.citypiker.widget.OnWheelChangedListener;
import com.ralrira.library.ui.citypiker.widget.WheelView;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.Props1Manager;
import com.belredex.app.android.response.DnfCalPriceResponse;
import com.belredex.app.android.response.DnfHomeResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.DaiLian1_FillinOrderActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.SuperActivity;
import com.belredex.app.android.ui.widget.SlideBottomLayout;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.HypertextUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A lazily loaded fragment that is also the click listener for every clickable widget. onClick
 * dispatches on the view id.
 */
public class DnfHomeFragment extends LazyFragment implements View.OnClickListener{
    /**
     * gamingZone and gamingServer hold the names picked in the wheel dialogs. groupId and serverId
     * are looked up from those names in calculationByServer and passed on to the price call and
     * the order screen.
     */
    public String supplyId,  gamingZone,  gamingServer, serverId,groupId;
    /**
     * 0 means no mode has been chosen yet, 1 means buy by coin quantity and 2 means buy by money
     * amount. initData switches it to 2 through performClick, so 0 only lasts until the first load
     * succeeds.
     */
    public int calType = 0;
    public SlideBottomLayout slideLayout;
    public TextView tv_according_number, tv_according_amount, tv_unit, tv_gold, tv_get_total, tv_current_qu, tv_current_server,
            tv_gold_unit, tv_get_total_unit, tv_dlsm, tv_buy_type, tv_sale, tv_gold_text, tv_get_total_text;
    /**
     * A read-only TextView whose text is filled from the overlay editor. Each change to its text
     * triggers calculationByServer.
     */
    public TextView et_amount;
    public LinearLayout ll_next, ll_dlsm, ll_sale;
    public FuluLineButton nextBtn;
    public TemplateTitle title;
    /**
     * qus lists group names in groupList order, so index i in qus matches groupList.get(i). fus
     * lists the server names of the chosen group, or of the first group until a zone is picked.
     */
    public List<String> qus, fus;
    public ImageView iv_bg;
    public String goodsName;
    /**
     * buyNum and buyAmount keep the last value entered in each mode, so switching modes puts that
     * mode's earlier value back into et_amount.
     */
    String buyNum = null;
    String buyAmount = null;

    /**
     * Placeholder texts for zone and server. The code compares the TextViews against them to tell
     * whether a choice has been made yet.
     */
    public static final String SELECT_GAME_QU = "选择大区";
    public static final String SELECT_GAME_SERVER = "选择服务器";
    public static final int CONTENT_HEIGHT = 167;
    /**
     * Heights in dp, converted with Util.dip2px. SSL_HEIGHT is removed when the sales row is
     * hidden, DLSM_HEIGHT when the description row is hidden, and NEXT_HEIGHT is added for the
     * result panel.
     */
    public static final int SSL_HEIGHT = 22;
    public static final int NEXT_HEIGHT = 154;
    public static final int DLSM_HEIGHT = 65;
    RelativeLayout edit_par_rl;
    TextView tv_ok, eidt_par_ok;
    EditText eidt_par_edit;
    /**
     * Kept so that a repeated failure while the retry dialog is still showing does not open a
     * second one.
     */
    Dialog reCalDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both values fall back to "0". If arguments exist but a key is absent,
        // getString yields null, and the title is then left unchanged.
        supplyId = getArguments() != null ? getArguments().getString("supplyId" ) : "0";
        goodsName = getArguments() != null ? getArguments().getString("goodsName" ) : "0";
        // Registration lets onEventMainThread receive login results. onDestroy unregisters it,
        // which keeps the pair balanced over the fragment's life.
        EventBus.getDefault().register(this);
        isVisible = true;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        title = (TemplateTitle) view.findViewById(R.id.title);

        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        ll_sale = (LinearLayout) view.findViewById(R.id.ll_sale);
        tv_sale = (TextView) view.findViewById(R.id.tv_sale);

        tv_current_qu = (TextView) view.findViewById(R.id.tv_current_qu);
        tv_current_qu.setOnClickListener(this);
        tv_current_server = (TextView) view.findViewById(R.id.tv_current_server);
        tv_current_server.setOnClickListener(this);
        tv_according_number = (TextView) view.findViewById(R.id.tv_according_number);
        tv_according_number.setOnClickListener(this);
        tv_according_amount = (TextView) view.findViewById(R.id.tv_according_amount);
        tv_according_amount.setOnClickListener(this);
        tv_buy_type = (TextView) view.findViewById(R.id.tv_buy_type);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        et_amount = (TextView) view.findViewById(R.id.et_amount);
        et_amount.setOnClickListener(this);
        // The watcher also fires on setText from code, such as in selectCalculationMethod and
        // onClick. An empty text makes calculationByServer exit early and fall back to the
        // description.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calculationByServer();
            }
        });
        tv_gold_unit = (TextView) view.findViewById(R.id.tv_gold_unit);
        tv_get_total_unit = (TextView) view.findViewById(R.id.tv_get_total_unit);
        tv_gold = (TextView) view.findViewById(R.id.tv_gold);
        tv_get_total = (TextView) view.findViewById(R.id.tv_get_total);
        tv_gold_text = (TextView) view.findViewById(R.id.tv_gold_text);
        tv_get_total_text = (TextView) view.findViewById(R.id.tv_get_total_text);
        ll_dlsm = (LinearLayout) view.findViewById(R.id.ll_dlsm);
        tv_dlsm = (TextView) view.findViewById(R.id.tv_dlsm);
        // The description is capped at NEXT_HEIGHT dp and scrolls inside itself instead of growing
        // the panel.
        tv_dlsm.setMaxHeight(Util.dip2px(getActivity(), NEXT_HEIGHT));
        tv_dlsm.setMovementMethod(ScrollingMovementMethod.getInstance());
        ll_next = (LinearLayout) view.findViewById(R.id.ll_next);
        nextBtn = (FuluLineButton) view.findViewById(R.id.nextBtn);
        // Stays disabled until a price request succeeds, so an order cannot start without a result
        // in res.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this);
        slideLayout = (SlideBottomLayout) view.findViewById(R.id.slideLayout);

        if (!TextUtils.isEmpty(goodsName)) {
            title.setTitleText(goodsName);
        }

        edit_par_rl = (RelativeLayout) view.findViewById(R.id.edit_par_rl);
        eidt_par_edit = (EditText) view.findViewById(R.id.eidt_par_edit);
        eidt_par_ok = (TextView) view.findViewById(R.id.eidt_par_ok);
        eidt_par_ok.setOnClickListener(this);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        // v_all is a dimming layer shown behind the editor overlay. Tapping it closes the overlay
        // without keeping the input.
        v_all = rootView.findViewById(R.id.v_all);
        v_all.setOnClickListener(this);
        // Resize mode shrinks the activity root when the keyboard opens, and listenerSoftInput
        // relies on that change in height.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        listenerSoftInput();

        eidt_par_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The OK button is enabled only when the input parses to a positive number. For
                // example "12" enables it, while "0" or "0.0" disables it. Input such as "."
                // throws on parsing, which shows a toast and leaves the button as it was.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    try {

                        String inputStr = eidt_par_edit.getText().toString();


                        if (Double.valueOf(inputStr) > 0) {
                            eidt_par_ok.setEnabled(true);
                            eidt_par_ok.setBackgroundResource(R.drawable.shape_round_btn_orange);
                        } else {
                            eidt_par_ok.setEnabled(false);
                            eidt_par_ok.setBackgroundResource(R.drawable.shape_round_btn_gray);
                        }
                    } catch (Exception e) {
                        CommToast.showToast(FuluApplication.getContext(),"请输入正确整数");
                    }
                } else {
                    eidt_par_ok.setEnabled(false);
                    eidt_par_ok.setBackgroundResource(R.drawable.shape_round_btn_gray);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking uses the class name and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Zone picker. It needs qus from initData and does nothing when the list is empty.
     */
    private void showGroupDialog() {
        if (!qus.isEmpty()) {
            final Dialog dialog = CommDialogManager.oneWheelViewDialog(getContext());
            WheelView wv1 = (WheelView) dialog.findViewById(R.id.wv_system);
            // A one-element array gives the anonymous listeners a value they can change. It starts
            // at the current zone, so confirming without scrolling keeps the current choice.
            final String[] pickedZone = {gamingZone};
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gamingZone = pickedZone[0];
                    // Nothing was scrolled and no zone was chosen before, so the first group is
                    // used, which matches the wheel's starting position 0.
                    if (TextUtils.isEmpty(gamingZone)) {
                        gamingZone = qus.get(0);
                    }
                    tv_current_qu.setText(gamingZone);
                    tv_current_qu.setTextColor(Color.parseColor("#222222"));
                    // Finds the picked name's index in qus, which mirrors groupList, and rebuilds
                    // fus from that group's servers. If two names are the same, the first match
                    // wins.
                    for (int i = 0; i < qus.size(); i++) {
                        if (gamingZone.equals(qus.get(i))) {
                            DnfHomeResponse.Group group = response.data.groupList.get(i);
                            fus.clear();
                            if (group.serverList != null && !group.serverList.isEmpty()) {
                                for (DnfHomeResponse.Server server : group.serverList) {
                                    fus.add(server.serverName);
                                }
                            }
                            break;
                        }
                    }
                    // The old server belongs to the previous group, so it is cleared. The
                    // placeholder text then makes calculationByServer exit and show the
                    // description again.
                    gamingServer = null;
                    tv_current_server.setText(SELECT_GAME_SERVER);
                    calculationByServer();
                    dialog.dismiss();
                }
            });
            wv1.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Ignores indices past the list, so a wheel event out of range cannot throw.
                    if (qus != null && newValue < qus.size()) {
                        pickedZone[0] = qus.get(newValue);
                    }
                }
            });
            wv1.setVisibleItems(7); // Number of items
            wv1.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), qus.toArray(new String[qus.size()])));
            wv1.setCurrentItem(0);
            // When a zone was already chosen, the wheel reopens on its index instead of the first
            // item.
            if (!tv_current_qu.getText().toString().equals(SELECT_GAME_QU)) {
                for (String s : qus) {
                    try {
                        if (s.equals(gamingZone)) {
                            wv1.setCurrentItem(qus.indexOf(s));
                            break;
                        }
                    } catch (Exception e) {
                    }

                }
            } else {
                wv1.setCurrentItem(0);
            }
        }

    }

    /**
     * Server picker. It works like showGroupDialog but over fus, which is the server list of the
     * current group.
     */
    private void showServerDialog() {
        if (!fus.isEmpty()) {
            final Dialog dialog = CommDialogManager.oneWheelViewDialog(getContext());
            WheelView wv1 = (WheelView) dialog.findViewById(R.id.wv_system);
            final String[] pickedServer = {gamingServer};
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gamingServer = pickedServer[0];
                    // Falls back to the first server when the wheel was not moved and no server
                    // had been chosen.
                    if (TextUtils.isEmpty(gamingServer)) {
                        gamingServer = fus.get(0);
                    }
                    tv_current_server.setText(gamingServer);
                    tv_current_server.setTextColor(Color.parseColor("#222222"));
                    calculationByServer();
                    dialog.dismiss();
                }
            });
            wv1.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (fus != null && newValue < fus.size()) {
                        pickedServer[0] = fus.get(newValue);
                    }
                }
            });
            wv1.setVisibleItems(7); // Number of items
            wv1.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), fus.toArray(new String[fus.size()])));
            wv1.setCurrentItem(0);
            // Reopens the wheel on the server already chosen, if any.
            if (!tv_current_server.getText().toString().equals(SELECT_GAME_SERVER)) {
                for (String s : fus) {
                    try {

                        if (s.equals(gamingServer)) {
                            wv1.setCurrentItem(fus.indexOf(s));
                            break;
                        }
                    } catch (Exception e) {
                    }

                }
            } else {
                wv1.setCurrentItem(0);
            }
        }

    }

    /**
     * Restyles the two mode buttons, sets the label and unit, and puts back the value remembered
     * for the chosen mode. setText already fires the watcher, and the call at the end runs the
     * calculation again for the restored input.
     */
    private void selectCalculationMethod() {
        switch (calType) {
            case 1:
                tv_according_number.setTextColor(Color.parseColor("#ff7902"));
                tv_according_number.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);
                tv_according_amount.setTextColor(Color.parseColor("#c5c5c5"));
                tv_according_amount.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_buy_type.setText("购买数量");
                tv_unit.setText("万金币");
                et_amount.setHint("0");
                // Mode 1 restores the quantity typed earlier, or clears the field if none was
                // typed.
                if (!TextUtils.isEmpty(buyNum)) {
                    et_amount.setText(buyNum);
                } else {
                    et_amount.setText("");

                }

                break;
            case 2:
                tv_according_amount.setTextColor(Color.parseColor("#ff7902"));
                tv_according_amount.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);
                tv_according_number.setTextColor(Color.parseColor("#c5c5c5"));
                tv_according_number.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_buy_type.setText("购买金额");
                tv_unit.setText("元");
                et_amount.setHint("0");
                if (!TextUtils.isEmpty(buyAmount)) {
                    et_amount.setText(buyAmount);
                } else {
                    et_amount.setText("");

                }
                break;
        }
        calculationByServer();

    }


    /**
     * Returns from the result view to the description. It only acts while the result panel is
     * visible, so calling it repeatedly is harmless.
     */
    private void showBuyDecs() {
        if (ll_next.getVisibility() == View.VISIBLE) {
            ll_next.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(response.data.buyDesc)) {
                ll_dlsm.setVisibility(View.VISIBLE);
                // The panel may only slide when there is a description to reveal.
                slideLayout.setCanMove(true);
            }
            calculateHeight();
        }
    }


    /**
     * Builds the order Intent from the current selection and from res, so it needs a successful
     * price result first. Optional values are added only when they are not empty.
     */
    private void goNextPayInfo() {


        Intent intent = new Intent(getContext(), DaiLian1_FillinOrderActivity.class);
        intent.putExtra("supplyId", supplyId);
        intent.putExtra("groupId",groupId);//大区id
        intent.putExtra("serverId",  serverId);//服务器id
        // calType is sent as a string, for example "2" for buying by amount.
        intent.putExtra("calType",  "" + calType);
        if (!TextUtils.isEmpty(buyNum)) {
            intent.putExtra("buyNum",  buyNum);
        }
        if (!TextUtils.isEmpty(buyAmount)) {
            intent.putExtra("buyAmount",  buyAmount);
        }
        if (!TextUtils.isEmpty(res.data.coinRate)) {
            intent.putExtra("coinPerPrice",  res.data.coinRate);
        }
        if (!TextUtils.isEmpty(res.data.coinPerPrice)) {
            intent.putExtra("coinPerPrice",  res.data.coinPerPrice);
        }
        intent.putExtra("dnfGoodsId",res.data.dnfGoodsId);
        startActivity(intent);

    }

    /**
     * Last price result. goNextPayInfo reads it when starting an order.
     */
    DnfCalPriceResponse res;

    /**
     * Maps the chosen names to ids, saves the input for the current mode and requests a price. The
     * result fills the result panel, and a failure shows a toast or a retry dialog.
     */
    private void calculationByServer() {
        // Any missing choice or an empty amount skips the request and brings back the description
        // view.
        if (tv_current_qu.getText().toString().equals(SELECT_GAME_QU)
                || tv_current_server.getText().toString().equals(SELECT_GAME_SERVER)
                || calType == 0
                || TextUtils.isEmpty(et_amount.getText().toString())) {
            showBuyDecs();
            return;
        }

        // The ids are found by matching names against the loaded groups. If no name matches,
        // groupId and serverId keep their earlier values.
        for (DnfHomeResponse.Group group : response.data.groupList) {
            if (gamingZone.equals(group.groupName)) {
                groupId = group.groupId;
               for (DnfHomeResponse.Server server : group.serverList) {
                   if (gamingServer.equals(server.serverName)) {
                       serverId = server.serverId;
                       break;
                   }
               }
                break;
            }
        }


        // The progress indicator is shown only when the host activity is a SuperActivity. Both
        // callbacks hide it with the same check.
        if (getActivity() instanceof SuperActivity) {
            ((SuperActivity) getActivity()).showHuluwaProgress("");
        }
        // Only the field for the current mode is sent and the other is passed as null. For
        // example, mode 2 with input "50" sends byAmount "50" and byNum null.
        String byAmount = null;
        String byNum = null;
        switch (calType) {
            case 1:
                // Stored here as well, so switching modes and back restores the same value.
                buyNum = et_amount.getText().toString();
                if (!TextUtils.isEmpty(buyNum)) {
                    byNum = buyNum;
                }
                break;
            case 2:
                buyAmount = et_amount.getText().toString();
                if (!TextUtils.isEmpty(buyAmount)) {
                    byAmount = buyAmount;
                }
                break;
        }


        Props1Manager.dnfCalPriceV1(getContext(), supplyId, groupId,  serverId, ""+ calType,   byNum, byAmount,  new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {

                if (getActivity() instanceof SuperActivity) {
                    ((SuperActivity) getActivity()).hideHuluwaProgress();
                }
                try {
                    res = (DnfCalPriceResponse) baseRespnse;
                    // "10000" is the success code this code checks for. Any other code shows the
                    // server's message.
                    if ("10000".equals(res.code) && res.data != null) {
                        ll_dlsm.setVisibility(View.GONE);
                        // Only the first successful result reveals the panel, scrolls it down and
                        // adds the result height. Later results only update the numbers.
                        if (ll_next.getVisibility() == View.GONE) {
                            ll_next.setVisibility(View.VISIBLE);
                            slideLayout.scroll2BottomImmediate();
                            calculateHeight();

                        }
                        // Mode 1 shows the price per ten thousand coins and the total to pay. Mode
                        // 2 shows the coin rate per yuan and the total coins received.
                        switch (calType) {
                            case 1:

                                tv_gold.setText(res.data.coinPerPrice);
                                tv_gold_unit.setText("元/万金币");
                                tv_get_total.setText(res.data.payAmt);
                                tv_get_total_unit.setText("元");

                                tv_gold_text.setText("金币单价");
                                tv_get_total_text.setText("应付金额");
                                break;
                            case 2:
                                tv_gold.setText(res.data.coinRate);
                                tv_gold_unit.setText("万金币/元");
                                tv_get_total.setText(res.data.coinNum);
                                tv_get_total_unit.setText("万金币");
                                tv_gold_text.setText("金币比例");
                                tv_get_total_text.setText("总计获得");
                                break;
                        }

                        nextBtn.setEnabled(true);


                    } else {
                        // Business error: the message is shown and the view returns to the
                        // description.
                        CommToast.showToast(getActivity(), res.msg);
                        showBuyDecs();

                    }
                } catch (Exception e) {
                    Log.e("fulu_props", e.getLocalizedMessage() + "");
                }

            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                if (getActivity() instanceof SuperActivity) {
                    ((SuperActivity) getActivity()).hideHuluwaProgress();
                }
                // The fragment is no longer attached, so the code stops before touching views or
                // dialogs.
                if (getActivity() == null) {
                    return;
                }
                // Blocks ordering on an old price after a failed recalculation.
                nextBtn.setEnabled(false);
                // A failure without a message opens a retry dialog. One of its listeners does
                // nothing, and the other calls calculationByServer again with the current inputs.
                if (TextUtils.isEmpty(baseRespnse.msg)) {
                    if (reCalDialog == null || !reCalDialog.isShowing()) {
                        reCalDialog = CommDialogManager.showCommDialog(getActivity(), "", "重新算价", "取消", "因网络或其他原因，价格计算失败", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                calculationByServer();
                            }
                        });
                    }

                } else {
                    // A failure with a message shows it as a toast and returns to the description.
                    CommToast.showToast(getActivity(), baseRespnse.msg);
                    showBuyDecs();
                }


            }
        });

    }

    /**
     * Home data from initData. Later methods read response.data without checks, so they rely on a
     * successful load.
     */
    public DnfHomeResponse response;

    @Override
    public void initData(final BaseFragment.LoadCompletedListener loadCompletedListener) {
        Props1Manager.dnfIndexV1(getContext(), supplyId,new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                try {
                    response = (DnfHomeResponse) baseRespnse;
                    if ("10000".equals(response.code) && response.data != null) {


                        // Shows the top image, with a local drawable as placeholder.
                        GlideUtil.displayImage(getActivity(), response.data.topPicUrl, iv_bg, R.drawable.ico_dl_dnf_bg);


                        // An empty list is reported as E500. The code then continues, and get(0)
                        // below throws, which leads to the E400 report in the catch.
                        if (response.data.groupList == null || response.data.groupList.isEmpty()) {
                            loadCompletedListener.finish(BaseFragment.HttpState.E500);
                        }


                        // qus takes every group name, while fus starts with the servers of the
                        // first group, so the server picker works even before a zone is chosen.
                        qus = new ArrayList<String>();
                        for (DnfHomeResponse.Group group : response.data.groupList) {
                            qus.add(group.groupName);
                        }
                        fus = new ArrayList<String>();
                        DnfHomeResponse.Group group = response.data.groupList.get(0);
                        if (group.serverList != null && !group.serverList.isEmpty()) {
                            for (DnfHomeResponse.Server server : group.serverList) {
                                fus.add(server.serverName);
                            }
                        }


                        // Sales below 10000 are shown as given, for example 5321 units. From 10000
                        // up, the number is divided by 10000 and cut to two decimals with the US
                        // decimal point. For example, 12345 gives "1.23". 30000 gives 3.00, which
                        // is whole, so it shows "3". 25000 gives "2.50", the trailing 0 is cut and
                        // it shows "2.5". 10050 gives "1.00" and shows "1". Text that is not a
                        // number throws and is reported as E400.
                        if(!TextUtils.isEmpty(response.data.monthSales)){
                            ll_sale.setVisibility(View.VISIBLE);
                            if(Double.valueOf(response.data.monthSales)<10000){
                                tv_sale.setText(String.format(Locale.CHINA, "月销量:%s单", response.data.monthSales));
                            }else {
                                DecimalFormat df=new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
                                df.setRoundingMode(RoundingMode.DOWN);
                                tv_sale.setText(String.format(Locale.CHINA, "月销量:%s万单",  df.format(Double.valueOf(response.data.monthSales)/10000)));
                                double salesInWan = Double.valueOf(response.data.monthSales) / 10000;
                                String salesInWanText=df.format(salesInWan);

                                // Parsing the formatted, truncated text makes the whole-number
                                // check use the displayed value rather than the exact quotient.
                                double truncatedSalesInWan = Double.valueOf(df.format(Double.valueOf(response.data.monthSales) / 10000));
                                int wholeSalesInWan = (int) truncatedSalesInWan;
                                if(wholeSalesInWan == truncatedSalesInWan){
                                    tv_sale.setText(String.format(Locale.CHINA, "月销量:%s万单",  wholeSalesInWan));
                                }else {
                                    if(salesInWanText.endsWith("0")){
                                        salesInWanText=salesInWanText.substring(0,salesInWanText.length()-1);
                                        tv_sale.setText(String.format(Locale.CHINA, "月销量:%s万单",  salesInWanText));
                                    }
                                }

                            }

                        }else {
                            ll_sale.setVisibility(View.GONE);
                        }

                        // Without a description the row is hidden and the panel is locked. With
                        // one, the text goes through HypertextUtil for display.
                        if (TextUtils.isEmpty(response.data.buyDesc)) {
                            ll_dlsm.setVisibility(View.GONE);
                            slideLayout.setCanMove(false);
                        } else {
                            ll_dlsm.setVisibility(View.VISIBLE);
                            HypertextUtil.comeOn(getActivity(), tv_dlsm,response.data.buyDesc);

                        }
                        // Selects buy-by-amount mode the first time, because calType is still 0.
                        // The calculation this starts exits early since no zone is chosen yet.
                        tv_according_amount.performClick();


                        // Sizes the panel only after the sales and description rows have their
                        // final visibility, since calculateHeight reads both.
                        calculateHeight();

                        loadCompletedListener.finish(BaseFragment.HttpState.E200);

                    } else {
                        loadCompletedListener.finish(BaseFragment.HttpState.E300);
                        CommToast.showToast(getActivity(), response.msg);
                    }

                } catch (Exception e) {
                    loadCompletedListener.finish(BaseFragment.HttpState.E400);
                    Log.e("fulu_props", e.getLocalizedMessage() + "");
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                loadCompletedListener.finish(BaseFragment.HttpState.E500);

            }
        });

    }

    @Override
    public boolean openShowProgress() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dnf_home;
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only logins started
     * with the "dnfFragment" marker from nextBtn go on to the order screen.
     */
    public void onEventMainThread(EventBus_LoginSuccess event) {
        if (!TextUtils.isEmpty(event.from) && "dnfFragment".equals(event.from)) {
            goNextPayInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
            case R.id.eidt_par_ok:
                // Copying the text into et_amount starts a price request through its watcher. The
                // value is also saved for the current mode, so that mode keeps it.
                et_amount.setText(eidt_par_edit.getText().toString());
                if (calType == 2) {
                    buyAmount = et_amount.getText().toString();
                } else {
                    buyNum = et_amount.getText().toString();
                }
                hideEditText();
                break;
            case R.id.iv_bg:
                slideLayout.scroll2BottomImmediate();
                break;
            case R.id.tv_current_qu:
                showGroupDialog();
                break;
            case R.id.tv_current_server:
                showServerDialog();
                break;
            case R.id.tv_according_number:
                // Tapping the mode that is already active does nothing, which avoids a duplicate
                // request.
                if (calType != 1) {
                    calType = 1;
                    selectCalculationMethod();
                }
                break;
            case R.id.tv_according_amount:
                if (calType != 2) {
                    calType = 2;
                    selectCalculationMethod();
                }
                break;
            case R.id.et_amount:

                // The editor hint follows the mode. With calType 0 the hint is left unchanged.
                switch (calType) {
                    case 1:
                        eidt_par_edit.setHint("请输入购买数量");
                        break;
                    case 2:
                        eidt_par_edit.setHint("请输入购买金额");
                        break;
                }
                showEditText();

                break;
            case R.id.nextBtn:
                // A user who is not logged in is sent to login with a marker. onEventMainThread
                // continues to the order screen once login succeeds.
                if (!FuluSdkManager.isFuluLogin(getContext())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("from", "dnfFragment");
                    startActivity(intent);
                } else {
                    goNextPayInfo();
                }
                break;

            case R.id.v_all:
                hideEditText();
                break;
        }


    }


    /**
     * Sets the visible height of the sliding panel. Without a result it starts from 232dp,
     * subtracts 22 if the sales row is hidden and 65 if the description is hidden, so with both
     * hidden it gets 145dp. With a result it changes the current height instead of starting again.
     */
    private void calculateHeight() {

        boolean isNext = ll_next.getVisibility() == View.VISIBLE ? true : false;
        if (!isNext) {
            slideLayout.setVisibilityHeight(Util.dip2px(getActivity(), 232));
            if (ll_sale.getVisibility() == View.GONE) {
                slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), SSL_HEIGHT));
            }
            if (ll_dlsm.getVisibility() == View.GONE) {
                slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT));
            }
            // Sliding is allowed only when a description exists to be revealed.
            if (TextUtils.isEmpty(response.data.buyDesc)) {
                slideLayout.setCanMove(false);
            } else {
                slideLayout.setCanMove(true);
            }

        } else {
            // With the sales row shown, both cases reach 321dp. With a description, 232-65+154 =
            // 321. Without one, the earlier 167+154 = 321. This relies on the previous call having
            // taken the branch without a result, which showBuyDecs ensures.
            slideLayout.setCanMove(false);
            if (TextUtils.isEmpty(response.data.buyDesc)) {
                slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() + Util.dip2px(getActivity(), NEXT_HEIGHT));

            } else {
                slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT) + Util.dip2px(getActivity(), NEXT_HEIGHT));
            }

        }
    }

    /**
     * isShowSpan records that the keyboard is open, and isShowEditText that the editor overlay is
     * open. listenerSoftInput reads both.
     */
    boolean isShowSpan = false;
    boolean isShowEditText = false;

    /**
     * Shows the overlay with its dimming layer and focuses the editor so the keyboard opens.
     */
    private void showEditText() {
        isShowEditText = true;
        edit_par_rl.setVisibility(View.VISIBLE);
        changeRootViewBg(edit_par_rl.getVisibility() == View.VISIBLE);
        eidt_par_edit.setFocusable(true);
        eidt_par_edit.setFocusableInTouchMode(true);
        eidt_par_edit.requestFocus();
        Util.showKeyBoard(true, getActivity(), eidt_par_edit);//这里给它设置了弹出会自动弹出键盘的方法；
    }

    /**
     * Closing the overlay clears its text, so the next opening starts empty with OK disabled
     * through the editor's watcher.
     */
    private void hideEditText() {
        edit_par_rl.setVisibility(View.GONE);
        changeRootViewBg(edit_par_rl.getVisibility() == View.VISIBLE);
        isShowEditText = false;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(eidt_par_edit.getWindowToken(), 0); //强制隐藏键盘
        eidt_par_edit.setText("");
    }

    View v_all;

    /**
     * Shows or hides the dimming layer to match the overlay's visibility.
     */
    private void changeRootViewBg(boolean visible) {
        if (visible) {
            v_all.setVisibility(View.VISIBLE);
        } else {
            v_all.findViewById(R.id.v_all).setVisibility(View.GONE);
        }

    }

    /**
     * Watches layout changes to detect the keyboard from how much the activity root shrinks under
     * resize mode.
     */
    private void listenerSoftInput() {
        final View activityRootView = rootView.findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // For example, a 1920px window with a 1200px root gives a difference of 720, which
                // counts as keyboard open. Any difference above 100px counts.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) {
                    isShowSpan = true;
                } else {
                    // If the keyboard closes while the overlay is open, for example through the
                    // back key, the overlay closes too and its input is dropped without being
                    // copied to et_amount.
                    if (isShowSpan && isShowEditText) {
                        edit_par_rl.setVisibility(View.GONE);
                        changeRootViewBg(edit_par_rl.getVisibility() == View.VISIBLE);
                        isShowEditText = false;
                        eidt_par_edit.setText("");
                    }
                    isShowSpan = false;
                }
            }
        });
    }
}
