/*
 * Fragment for setting up a paid game-leveling or sparring order: it loads one index response,
 * lets the user pick a region, levels and options in wheel dialogs, and asks the server for a
 * price once the current mode has every required choice. initData stores the response in a field
 * and builds the string lists that each dialog reads. Each dialog writes the chosen text into a
 * TextView, and calculationByServer later reads those texts back to find the matching ids. A
 * successful price is stored in res, shows the price panel and enables the next button, which
 * checks the price and opens the order-filling activity, going through login first when needed.
 * calculateHeight recomputes the sliding panel's visible height whenever sections appear or
 * disappear, and most methods read response.data, so they expect initData to have succeeded first.
 */
package com.belredex.app.android.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrira.library.UIUtils;
import com.ralrira.library.activity.BaseFragment;
import com.ralrira.library.activity.BaseFragment.HttpState;
import com.ralrira.library.activity.LazyFragment;
import com.ralrira.library.ui.FuluGoodDescView;
import com.ralrira.library.ui.FuluLineButton;
import com.ralrira.library.ui.FuluLineControllerView;
import com.ralrira.library.ui.citypiker.adapter.ArrayWheelAdapter;
import com.ralrira.library.ui.citypiker.widget.OnWheelChangedListener;
import com.ralrira.library.ui.citypiker.widget.WheelView;
import com.ralrira.library.utils.CommToast;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.Live1Manager;
import com.belredex.app.android.manager.Props1Manager;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.Props1CalAgentPriceResponse;
import com.belredex.app.android.response.Props1GameAgentIndexResponse;
import com.belredex.app.android.ui.DaiLian1_FillinOrderActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.SuperActivity;
import com.belredex.app.android.ui.widget.SlideBottomLayout;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.HypertextUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * The server's agentType and gameId strings pick one of three layouts in initGameId: a
 * ranking/positioning leveling layout with group and referee options, a leveling layout with an
 * inscription-level input, or a sparring layout with a net-victory count. As the
 * View.OnClickListener, this class receives taps from every view registered in initViewDL2.
 */
public class Props1_DaiLianFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Values stored in select_type; ranking_positioning_switch sets them, and calculationByServer,
     * goNextPayInfo and calculateHeight branch on them.
     */
    public static final int TYPE_RANKING = 0;//排位登分
    public static final int TYPE_POSITIONING = 1;//定位赛

    /**
     * Placeholder texts shown in the selection TextViews before a choice is made. The code treats
     * a TextView whose text still equals one of these as "not chosen", so changing a literal here
     * changes those checks too.
     */
    public static final String SELECT_GAME_SERVER = "选择游戏区服";//选择游戏区服
    public static final String SELECT_GAME_SERVER_PL_WZRY = "选择游戏大区";//选择游戏大区 PL
    public static final String SELECT_CURRENT_POSITION = "选择当前段位";//选择当前段位
    public static final String SELECT_TARGET_SEGMENT = "选择目标段位";//选择目标段位
    public static final String SELECT_LASTSEASON_POSITION = "上赛季最终段位";//上赛季最终段位
    public static final String SELECT_QUALIFYING_VICTORY_SCREENING = "定位赛胜利场次";//定位赛胜利场次


    /**
     * Heights in dp that calculateHeight converts with Util.dip2px and adds to or subtracts from
     * the sliding panel's visible height; DLSM_HEIGHT, NEXT_HEIGHT, MWDJ_HEIGHT and SSL_HEIGHT are
     * the ones read there.
     */
    public static final int DLSM_HEIGHT = 65;
    public static final int NEXT_HEIGHT = 186;
    public static final int MWDJ_HEIGHT = 45;
    public static final int DL_LOL_PW_HEIGHT = 250;
    public static final int DL_LOL_DW_HEIGHT = 205;
    public static final int DL_WZRY_HEIGHT = 165;
    public static final int PL_HEIGHT = 163;
    public static final int PL_MAGIN_BOTTOM = 8;
    public static final int SSL_HEIGHT = 22;

    /**
     * Filled from the fragment arguments in onCreate; goodsId is sent with both requests and
     * passed on to the order activity together with catalogId.
     */
    protected String catalogId;
    protected String goodsId;
    protected String goodsName;

    LinearLayout ll_ranking_position;
    ImageView iv_bg;
    TextView tv_ranking;
    TextView tv_positioning;
    TextView tv_sale;
    LinearLayout ll_dlsm;
    TextView tv_dlsm;
    LinearLayout ll_next;
    TextView tv_dl_price;
    TextView tv_efficiency_margin;
    TextView tv_dl_time;
    TextView tv_security_deposit;

    TextView tv_select_gameserver;//选择游戏区服

    TextView tv_current_position;//选择当前段位
    TextView tv_target_segment;//选择目标段位
    TextView tv_flexible_group_row;//灵活组排
    TextView tv_single_double_row;//单双排
    TextView tv_no;
    TextView tv_yes;
    TextView tv_lastseason_position;//上赛季最终段位
    TextView tv_qualifying_victory_screenings;//定位赛胜利场次
    TextView tv_aqbzj;
    TextView tv_xlbzj;
    LinearLayout ll_sale;
    LinearLayout ll_select_gameserver;
    LinearLayout ll_select_position;
    RelativeLayout rl_group_type;
    RelativeLayout rl_referee_points;
    SlideBottomLayout slideLayout;
    LinearLayout ll_dl;
    LinearLayout ll_select_dw_position;
    RelativeLayout rl_dl_time;
    RelativeLayout rl_inscription_level;
    ImageView iv_inscription_details;
    EditText et_inscription_level;


    LinearLayout ll_sparring;
    TextView tv_select_gameserver_sparring;
    TextView tv_current_position_sparring;
    TextView tv_type_title;
    TextView tv_num_one;
    TextView tv_num_two;
    TextView tv_num_three;
    TextView tv_num_four;
    TextView tv_num_five;
    TextView tv_dlsm_text;

    View v_horizontal_line;


    ImageView iv_details;



    /**
     * Read from the "num" argument in onCreate, defaulting to 1 when there are no arguments.
     */
    protected int mNum;
    /**
     * Request codes that onActivityResult compares against; the second pairs with result code 11
     * rather than RESULT_OK.
     */
    private static final int REQUEST_CODE_FOR_INPUT = 999;
    private static final int REQUEST_CODE_FOR_ALL = 998;//选择面值code

    /**
     * Row views looked up in initView. The region and level dialogs write "first second" into
     * qufu, startLevel and endLevel, and the level dialogs split that content on the space to put
     * their wheels back on the earlier choice.
     */
    private FuluLineControllerView qufu;
    private FuluLineControllerView startLevel;
    private FuluLineControllerView endLevel;
    private FuluLineControllerView inscriptionLevel;
    private FuluLineControllerView playPrice;
    private FuluLineControllerView playTime;
    private FuluLineControllerView securityMargin;
    private FuluLineControllerView efficiencyMargin;
    private FuluGoodDescView desc;
    private FuluLineButton nextBtn;

    private ScrollView sv;
    private LinearLayout llLayout;
    /**
     * Second wheel of the two-wheel region dialog, kept in a field so that the first wheel's
     * change listener can refill it with the servers of the newly chosen region.
     */
    private WheelView wvQufu;//区服
    private TextView tvSales;
    private RelativeLayout rlSales;

    /**
     * response is the index data from initData and stays null until that request succeeds; res is
     * the latest price result, whose agentAmount goNextPayInfo checks against the minimum price.
     */
    private Props1GameAgentIndexResponse response;
    private Props1CalAgentPriceResponse res;
    /**
     * Region picked in the single-wheel dialog used when agentType is "3" and gameId is "1"; null
     * until the wheel moves or OK falls back to the first entry.
     */
    private String gamingZone;//游戏大区
    /**
     * Current picks of the two-wheel region dialog; OK joins them with one space into the
     * displayed text.
     */
    private String wvQu = "";//区
    private String wvFu = "";//服
    /**
     * Level picked in the sparring single-wheel dialog, matched by name against
     * response.data.compLevel to get its id.
     */
    private String compLevel;//陪练段位

    /**
     * wvStartLevel1 and wvStartLevel2 hold the two parts of the start level, wvStartLevel3 and
     * wvStartLevel4 the two parts of the target level; all four are emptied when checkLevel
     * rejects a pair.
     */
    private String wvStartLevel1 = "";
    private String wvStartLevel2 = "";
    private String wvStartLevel3 = "";
    private String wvStartLevel4 = "";
    /**
     * Set by calculationByServer from the chosen region or server and sent both to the price
     * request and to the order activity.
     */
    private String areaId = "";

    /**
     * qus holds the names of response.data.regionServer in the same order, so position i in the
     * wheel maps to regionServer.get(i); fus holds the names in the list of the region currently
     * chosen.
     */
    private List<String> qus = new ArrayList<>();
    private List<String> fus = new ArrayList<>();

    /**
     * initlevels and endlevels hold "name,starName" strings; splitting on the comma gives the two
     * wheel columns.
     */
    private List<String> initlevels = new ArrayList<>();
    private List<String> endlevels = new ArrayList<>();
    /**
     * Scratch lists shared by the start and end level dialogs; whichever dialog opens rebuilds
     * them, so they only describe the dialog shown last.
     */
    private List<String> level1 = new ArrayList<>();
    private List<String> level2 = new ArrayList<>();

    /**
     * Sent as null to the server while still at 0 and -1, which is also how calculationByServer
     * tells that these options have not been chosen.
     */
    int select_group_type = 0;//选择组排类型 0 未选择 1单排 2灵活组排
    int select_referee_points = -1;//是否包含裁判点 默认 -1 0 不包含 1 包含
    int select_type = TYPE_RANKING;// 排位登分 或 定位赛 标志  TYPE_RANKING 0  TYPE_POSITIONING 1
    /**
     * Set to 1–5 by the number buttons; 0 means no choice yet, which stops calculationByServer for
     * sparring orders.
     */
    int net_victory = 0;//净胜场次

    /**
     * posiLevelList holds the levelName of each response.data.posiLevel entry in order, so wheel
     * index i maps to posiLevel.get(i); qualifyingVictoryScreeningsList holds the names of the
     * chosen entry's items.
     */
    private List<String> posiLevelList = new ArrayList<>();
    private List<String> qualifyingVictoryScreeningsList = new ArrayList<>();
    private String lastSeasonLevel;//上赛季最终段位
    private String qualifyingVictoryScreenings;//定位赛胜利场次
    /**
     * Items of the posiLevel entry chosen last, used to turn the chosen victory-count text back
     * into a levelId.
     */
    List<Props1GameAgentIndexResponse.PosiLevelItem> posiLevelItems;


    /**
     * levelName of each response.data.compLevel entry, filled once in initData for the sparring
     * level dialog.
     */
    private List<String> compLevelList = new ArrayList<>();

    /**
     * Second wheel of whichever level dialog is open; its first wheel's listener refills it
     * through this field, and each dialog opening rebinds it.
     */
    private WheelView wv2;

    /**
     * Debounce for price requests from the inscription input: each edit removes any pending
     * TASK_ID and posts a new one 800 ms later, so only the last edit of a quick burst reaches
     * calculationByServer. The no-argument Handler runs on the looper of the thread that creates
     * the fragment.
     */
    private static final int TASK_ID = 996;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TASK_ID:
                    calculationByServer();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Reads the arguments and registers for EventBus events before the view exists, so a login
     * event can reach onEventMainThread while the fragment lives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value falls back when there are no arguments: mNum to 1 and the strings to "0"; a
        // missing key with arguments present yields null from getString instead.
        this.mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        this.catalogId = getArguments() != null ? getArguments().getString("catalogId") : "0";
        this.goodsId = getArguments() != null ? getArguments().getString("goodsId") : "0";
        this.goodsName = getArguments() != null ? getArguments().getString("entryName") : "0";
        // The name comes from "entryName" first and from "goodsName" only when that is empty or
        // missing.
        if (TextUtils.isEmpty(goodsName)) {
            this.goodsName = getArguments() != null ? getArguments().getString("goodsName") : "0";
        }
        // Paired with the unregister in onDestroy so that the bus holds no reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean openShowProgress() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.props_fragment_dailian;
    }

    /**
     * Binds views and wires the dialogs, tips and next button; it installs only listeners, so the
     * listeners that read response depend on initData having filled it before they fire.
     */
    @Override
    public void initView(View view) {
        initViewDL2(view);
        llLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        sv = (ScrollView) view.findViewById(R.id.sv);


        OverScrollDecoratorHelper.setUpOverScroll(sv);

        qufu = (FuluLineControllerView) view.findViewById(R.id.qufu);
        startLevel = (FuluLineControllerView) view.findViewById(R.id.startLevel);
        endLevel = (FuluLineControllerView) view.findViewById(R.id.endLevel);
        inscriptionLevel = (FuluLineControllerView) view.findViewById(R.id.inscriptionLevel);
        playPrice = (FuluLineControllerView) view.findViewById(R.id.playPrice);
        playTime = (FuluLineControllerView) view.findViewById(R.id.playTime);
        securityMargin = (FuluLineControllerView) view.findViewById(R.id.securityMargin);
        efficiencyMargin = (FuluLineControllerView) view.findViewById(R.id.efficiencyMargin);
        desc = (FuluGoodDescView) view.findViewById(R.id.desc);
        nextBtn = (FuluLineButton) view.findViewById(R.id.nextBtn);
        tvSales = (TextView) view.findViewById(R.id.tv_sales);
        rlSales = (RelativeLayout) view.findViewById(R.id.rl_sales);
        desc.getTipTextView().setText("购买说明......");
        desc.setMinHeight(UIUtils.dp2px(getContext(), 40));
        desc.setLeftMargin(UIUtils.dp2px(getContext(), 15));

        // Starts disabled; only a successful price result enables it, and a failed price request
        // disables it again.
        nextBtn.setEnabled(false);

        // Arrow taps on the three rows open the same dialogs as tapping their TextViews in
        // onClick.
        qufu.setOnArrowClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQufuDialog();
            }
        });

        startLevel.setOnArrowClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartLevelDialog();
            }
        });

        endLevel.setOnArrowClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndLevelDialog();
            }
        });
        // Limits the keyboard to digits, matching the isDigitsOnly check in the watcher below.
        inscriptionLevel.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        inscriptionLevel.setOnTipClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommDialogManager.levelTipDialog(getContext());
            }
        });
        // Checks the typed value against response.data.inscriptionLevelLimit and then schedules a
        // price request. Example: limit "10-150" and input "200": 150 < 200, so a toast shows the
        // range as "10~150" and the field is emptied; emptying re-enters this method with an empty
        // input, which schedules the debounced request again.
        inscriptionLevel.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Does nothing until response exists and the server sent a limit, so typing before
                // the index loads neither checks nor prices.
                if (response != null && !TextUtils.isEmpty(response.data.inscriptionLevelLimit)) {

                    String input = inscriptionLevel.getEditText().getText().toString().trim();
                    String inscription = response.data.inscriptionLevelLimit;

                    int number1 = 0;
                    int number2 = 0;

                    // The limit may use "-" or "~" between its bounds. With neither separator both
                    // bounds stay 0, so any input above 0 fails the range check and is cleared.
                    if (inscription.contains("-")) {
                        number1 = Integer.valueOf(inscription.split("-")[0]);
                        number2 = Integer.valueOf(inscription.split("-")[1]);
                    } else if (inscription.contains("~")) {
                        number1 = Integer.valueOf(inscription.split("~")[0]);
                        number2 = Integer.valueOf(inscription.split("~")[1]);
                    }

                    // Only non-empty digit strings are compared; Integer.valueOf parses the input
                    // twice, once per bound.
                    if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
                        if (number2 < Integer.valueOf(input) || number1 > Integer.valueOf(input)) {
                            CommToast.showToast(getContext(), "铭文总等级范围：" + inscription.replace("-", "~"));
                            inscriptionLevel.getEditText().setText("");
                            inscriptionLevel.getEditText().setSelection(0);
                        }
                        // Removing first keeps at most one pending request, so the 800 ms delay
                        // restarts on every keystroke.
                        handler.removeMessages(TASK_ID);
                        handler.sendEmptyMessageDelayed(TASK_ID, 800);
                    }

                    // An emptied field also reschedules, so the price is recomputed without an
                    // inscription value.
                    if (TextUtils.isEmpty(input)) {
                        handler.removeMessages(TASK_ID);
                        handler.sendEmptyMessageDelayed(TASK_ID, 800);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows the server's secDepositDesc when it is non-empty and the built-in text otherwise;
        // onClick's tv_aqbzj case shows the same dialog.
        securityMargin.setOnTipClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "安全保证金是指对上家游戏账号安全进行保障时下家所需预支付的保证方式的费用。当在代练过程中出现账号安全问题，即以双方协商或客服仲裁部分或全部金额赔付给上家。（安全问题包括：游戏内虚拟道具的安全，例如：符文、角色经验、胜点、负场经下家代练后不增反减、私自与号主联系、下家使用第三方软件带来的风险。）";

                if (!TextUtils.isEmpty(response.data.secDepositDesc)) {
                    msg = response.data.secDepositDesc;
                }
                CommDialogManager.showCommDialog(getContext(), "“安全保证金”说明", "确认", "", msg, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
        // Same pattern as the security tip, with timeDepositDesc and the built-in text shared with
        // onClick's tv_xlbzj case.
        efficiencyMargin.setOnTipClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String msg = "效率保证金是指对上家的代练要求进行效率保障时下家所需预支付的保证形式的费用，当下家未在规定时间内完成代练要求，即以双方协商或客服仲裁的部分或全额付给上家。（代练要求包括：下家在规定时间内没有完成上家的代练要求，接单4小时内没有上号，代练时间过四分之一但代练进度未达到六分之一，下家原因退单，下家未即时上传代练截图）";

                if (!TextUtils.isEmpty(response.data.timeDepositDesc)) {
                    msg = response.data.timeDepositDesc;
                }
                CommDialogManager.showCommDialog(getContext(), "“效率保证金”说明", "确认", "", msg, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
        // Without login, the next step is deferred: LoginActivity gets the tag "dailianfragment",
        // and onEventMainThread calls goNextPayInfo when a login-success event carries that tag.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断登陆
                if (!FuluSdkManager.isFuluLogin(getContext())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("from", "dailianfragment");
                    startActivity(intent);
                } else {
                    goNextPayInfo();
                }

            }
        });

    }

    /**
     * Starts analytics page tracking and saves a browse record: type "1" with catalogId when
     * goodsId is empty, otherwise type "2" with goodsId.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        Live1Manager.saveBrowseRecord(getContext(), TextUtils.isEmpty(goodsId) ? "1" : "2", TextUtils.isEmpty(goodsId) ? catalogId : goodsId);

    }

    /**
     * Ends page tracking and drops any pending debounced price request, so none fires while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        handler.removeMessages(TASK_ID);
    }

    // 区服选择
    private void showQufuDialog() {

        // Opens the region picker; it returns at once until the index data has arrived. One branch
        // shows a single wheel of region names, the other a region wheel plus a server wheel built
        // from the chosen region's list.
        if (response == null || response.data == null) {
            return;
        }

        // The single-wheel case picks only a region, with no server; calculationByServer then uses
        // the region's own id as areaId.
        if (response.data.agentType.equals("3") && response.data.gameId.equals("1")) {
            // With an empty region list no dialog opens.
            if (!qus.isEmpty()) {
                final Dialog dialog = CommDialogManager.oneWheelViewDialog(getContext());
                final WheelView wv1 = (WheelView) dialog.findViewById(R.id.wv_system);
                dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If the wheel was never moved gamingZone is still null, so the first
                        // region is taken, matching the wheel's starting position 0.
                        if (TextUtils.isEmpty(gamingZone)) {
                            gamingZone = qus.get(0);
                        }

                        tv_select_gameserver_sparring.setText(gamingZone);
                        tv_select_gameserver_sparring.setTextColor(Color.parseColor("#222222"));

                        // The label is written before the price call because calculationByServer
                        // reads the chosen region from the TextView, not from gamingZone.
                        calculationByServer();
                        dialog.dismiss();
                    }
                });
                wv1.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // Ignores indexes past the end of the list so that a stale wheel position
                        // cannot throw.
                        if (qus == null || newValue >= qus.size()) {
                            return;
                        }

                        gamingZone = qus.get(newValue);
                    }
                });
                wv1.setVisibleItems(7);
                wv1.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), qus.toArray(new String[qus.size()])));
                wv1.setCurrentItem(0);

                // Puts the wheel back on the earlier choice when the label no longer shows the
                // placeholder; otherwise it starts at the first region.
                if (!tv_select_gameserver_sparring.getText().toString().equals(SELECT_GAME_SERVER_PL_WZRY)) {
                    for (String e : qus) {
                        try {
                            if (e.equals(gamingZone)) {
                                wv1.setCurrentItem(qus.indexOf(e));
                                break;
                            }
                        } catch (Exception e1) {
                        }
                    }
                } else {
                    wv1.setCurrentItem(0);
                }
            }
        } else {
            // Two-wheel case: wvSystem lists region names, wvQufu the names in the chosen region's
            // list.
            final Dialog dialog = CommDialogManager.twoWheelViewDialog(getContext());
            final WheelView wvSystem = (WheelView) dialog.findViewById(R.id.wv_system);
            wvQufu = (WheelView) dialog.findViewById(R.id.wv_qufu);
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is "region server" with a single space; calculationByServer
                    // recovers the server by finding the region whose name starts the text and
                    // removing it. Example: region "R1" and server "S2" give "R1 S2", from which
                    // "S2" is recovered.
                    qufu.setContent(wvQu + " " + wvFu);
                    dialog.dismiss();

                    // Sparring orders show the choice in their own label, leveling orders in
                    // tv_select_gameserver.
                    if (response.data.agentType.equals("3")) {

                        tv_select_gameserver_sparring.setText(wvQu + " " + wvFu);
                        tv_select_gameserver_sparring.setTextColor(Color.parseColor("#222222"));
                    } else {

                        tv_select_gameserver.setText(wvQu + " " + wvFu);
                        tv_select_gameserver.setTextColor(Color.parseColor("#222222"));
                    }
                    calculationByServer();
                }
            });
            // Relies on qus and response.data.regionServer sharing their order, since the wheel
            // index picks the region entry directly.
            wvSystem.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (qus == null || newValue >= qus.size()) {
                        return;
                    }
                    wvQu = qus.get(newValue);
                    // The old adapter is dropped before fus is rebuilt, so the server wheel never
                    // shows a list from another region.
                    wvQufu.setViewAdapter(null);
                    fus = new ArrayList<String>();
                    Props1GameAgentIndexResponse.RegionServer r = response.data.regionServer.get(newValue);
                    if (r.list != null) {
                        for (Props1GameAgentIndexResponse.Region rr : r.list) {
                            fus.add(rr.name);
                        }
                    }
                    wvQufu.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), fus.toArray(new String[fus.size()])));
                    wvQufu.setCurrentItem(0);
                    // A region with an empty list leaves wvFu empty rather than throwing, so the
                    // text becomes "region " in that case.
                    wvFu = fus.isEmpty() ? "" : fus.get(0);
                }
            });
            wvQufu.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (fus == null || newValue >= fus.size()) {
                        return;
                    }
                    wvFu = fus.get(newValue);
                }
            });
            // Every opening of this branch starts both wheels at index 0 with the first region's
            // servers, and resets wvQu and wvFu to those first entries so that OK without
            // scrolling matches what is shown.
            wvSystem.setVisibleItems(4);
            wvSystem.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), qus.toArray(new String[qus.size()])));
            wvSystem.setCurrentItem(0);

            fus = new ArrayList<String>();
            Props1GameAgentIndexResponse.RegionServer r = response.data.regionServer.get(0);
            if (r.list != null) {
                for (Props1GameAgentIndexResponse.Region rr : r.list) {
                    fus.add(rr.name);
                }
            }
            wvQufu.setVisibleItems(7);
            wvQufu.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), fus.toArray(new String[fus.size()])));
            wvQufu.setCurrentItem(0);

            if (qus != null && qus.size() > 0) {
                wvQu = qus.get(0);
            }
            if (fus != null && fus.size() > 0) {
                wvFu = fus.get(0);
            }
        }


    }

    // 开始段位选择
    private void showStartLevelDialog() {

        // Opens the start-level picker. Sparring orders use one wheel over compLevelList; other
        // orders use two wheels built from initlevels, and the result must pass checkLevel before
        // a price is requested.
        if (response.data.agentType.equals("3")) {
            if (!compLevelList.isEmpty()) {
                final Dialog dialog = CommDialogManager.oneWheelViewDialog(getContext());
                final WheelView wv1 = (WheelView) dialog.findViewById(R.id.wv_system);
                dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An untouched wheel leaves compLevel null, so the first level is taken,
                        // matching the wheel's starting position.
                        if (TextUtils.isEmpty(compLevel)) {
                            compLevel = compLevelList.get(0);
                        }

                        tv_current_position_sparring.setText(compLevel);
                        tv_current_position_sparring.setTextColor(Color.parseColor("#222222"));

                        calculationByServer();
                        dialog.dismiss();
                    }
                });
                wv1.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        if (compLevelList == null || newValue >= compLevelList.size()) {
                            return;
                        }

                        compLevel = compLevelList.get(newValue);
                    }
                });
                wv1.setVisibleItems(7);
                wv1.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), compLevelList.toArray(new String[compLevelList.size()])));
                wv1.setCurrentItem(0);

                // Restores the wheel to the earlier sparring level when the label no longer shows
                // the placeholder.
                if (!tv_current_position_sparring.getText().toString().equals(SELECT_CURRENT_POSITION)) {
                    for (String e : compLevelList) {
                        try {
                            if (e.equals(compLevel)) {
                                wv1.setCurrentItem(compLevelList.indexOf(e));
                                break;
                            }
                        } catch (Exception e1) {
                        }
                    }
                } else {
                    wv1.setCurrentItem(0);
                }
            }
        } else {

            // No dialog opens when the server sent no complete initial levels.
            if (initlevels == null || initlevels.isEmpty()) {
                return;
            }

            final Dialog dialog = CommDialogManager.twoWheelViewDialog(getContext());
            final WheelView wv1 = (WheelView) dialog.findViewById(R.id.wv_system);
             wv2 = (WheelView) dialog.findViewById(R.id.wv_qufu);
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two parts are joined with a space to match the "name starName" text that
                    // checkLevel, goNextPayInfo and calculationByServer compare against.
                    startLevel.setContent(wvStartLevel1 + " " + wvStartLevel2);

                    if (response.data.agentType.equals("3")) {

                        tv_current_position_sparring.setText(wvStartLevel1 + " " + wvStartLevel2);
                        tv_current_position_sparring.setTextColor(Color.parseColor("#222222"));
                    } else {

                        tv_current_position.setText(wvStartLevel1 + " " + wvStartLevel2);
                        tv_current_position.setTextColor(Color.parseColor("#222222"));
                    }

                    // A rejected pair resets both labels and all four level fields, so both start
                    // and target must be chosen again before a price can be requested.
                    if (!checkLevel()) {
                        tv_target_segment.setText(SELECT_TARGET_SEGMENT);
                        tv_current_position.setText(SELECT_CURRENT_POSITION);
                        wvStartLevel1 = "";
                        wvStartLevel2 = "";
                        wvStartLevel3 = "";
                        wvStartLevel4 = "";
                    } else {
                        calculationByServer();
                    }
                    dialog.dismiss();
                }
            });
            // Refills the second wheel with the second parts whose first part equals the chosen
            // one. Example: initlevels ["A,1","A,2","B,1"] and choosing "A" give level2 ["1","2"]
            // and wvStartLevel2 "1". level1 is built from the same list, so at least one entry
            // matches and get(0) has an element.
            wv1.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (level1 == null || newValue >= level1.size()) {
                        return;
                    }
                    wvStartLevel1 = level1.get(newValue);
                    wv2.setViewAdapter(null);
                    level2.clear();
                    for (String str : initlevels) {
                        String lev1 = str.split(",")[0];
                        String lev2 = str.split(",")[1];
                        if (wvStartLevel1.equals(lev1)) {
                            level2.add(lev2);
                        }
                    }

                    wv2.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), level2.toArray(new String[level2.size()])));
                    wv2.setCurrentItem(0);
                    wvStartLevel2 = level2.get(0);
                }
            });
            wv2.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (level2 == null || newValue >= level2.size()) {
                        return;
                    }
                    wvStartLevel2 = level2.get(newValue);
                }
            });

            // level1 collects distinct first parts in first-seen order; level2 starts with the
            // second parts of the first entry's first part, matching the wheels' initial index 0.
            level1 = new ArrayList<String>();
            level2 = new ArrayList<String>();
            for (String str : initlevels) {
                String lev1 = str.split(",")[0];
                String lev2 = str.split(",")[1];
                if (!level1.contains(lev1)) {
                    level1.add(lev1);//目前只会添加一次
                }

                if (lev1.equals(initlevels.get(0).split(",")[0])) {
                    level2.add(lev2);
                }
            }


            wv1.setVisibleItems(7);
            wv1.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), level1.toArray(new String[level1.size()])));

            wv2.setVisibleItems(7);
            wv2.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), level2.toArray(new String[level2.size()])));

            // startLevel holds "first second"; index 0 of the split restores the first wheel and
            // index 1 the second, and the catch ignores content without a space.
            if (!TextUtils.isEmpty(startLevel.getContent())) {
                for (String e : level1) {
                    try {
                        if (e.equals(startLevel.getContent().split(" ")[0])) {
                            wv1.setCurrentItem(level1.indexOf(e));
                            break;
                        }
                    } catch (Exception e1) {
                    }
                }
            } else {
                wv1.setCurrentItem(0);
            }

            if (!TextUtils.isEmpty(startLevel.getContent())) {
                for (String e : level2) {
                    try {
                        if (e.equals(startLevel.getContent().split(" ")[1])) {
                            wv2.setCurrentItem(level2.indexOf(e));
                            break;
                        }
                    } catch (Exception e2) {
                    }
                }
            } else {
                wv2.setCurrentItem(0);
            }


            // Fills the fields from the first entry only when they are empty, so an earlier choice
            // survives reopening while a first OK without scrolling still picks entry 0.
            if (initlevels != null && initlevels.size() > 0 && TextUtils.isEmpty(wvStartLevel1)) {
                wvStartLevel1 = initlevels.get(0).split(",")[0];
            }

            if (initlevels != null && initlevels.size() > 0 && TextUtils.isEmpty(wvStartLevel2)) {
                wvStartLevel2 = initlevels.get(0).split(",")[1];
            }
        }


    }

    //结束段位选择
    private void showEndLevelDialog() {
        // Opens the target-level picker, built like the two-wheel start picker but from endlevels
        // into wvStartLevel3 and wvStartLevel4; unlike the start picker, it opens even when
        // endlevels is empty.
        final Dialog dialog = CommDialogManager.twoWheelViewDialog(getContext());
        final WheelView wv1 = (WheelView) dialog.findViewById(R.id.wv_system);
         wv2 = (WheelView) dialog.findViewById(R.id.wv_qufu);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the target before checking, because checkLevel reads both labels to
                // compare their sortId values.
                endLevel.setContent(wvStartLevel3 + " " + wvStartLevel4);

                tv_target_segment.setText(wvStartLevel3 + " " + wvStartLevel4);
                tv_target_segment.setTextColor(Color.parseColor("#222222"));
                // A rejected pair also greys both labels back to the placeholder colour before
                // clearing all four level fields.
                if (!checkLevel()) {
                    tv_target_segment.setText(SELECT_TARGET_SEGMENT);
                    tv_target_segment.setTextColor(Color.parseColor("#939393"));
                    tv_current_position.setText(SELECT_CURRENT_POSITION);
                    tv_current_position.setTextColor(Color.parseColor("#939393"));
                    wvStartLevel1 = "";
                    wvStartLevel2 = "";
                    wvStartLevel3 = "";
                    wvStartLevel4 = "";
                } else {
                    calculationByServer();
                }
                dialog.dismiss();
            }
        });
        // Same refill as the start picker, filtering endlevels by the chosen first part.
        wv1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (level1 == null || newValue >= level1.size()) {
                    return;
                }
                wvStartLevel3 = level1.get(newValue);
                wv2.setViewAdapter(null);
                level2.clear();
                for (String str : endlevels) {
                    String lev1 = str.split(",")[0];
                    String lev2 = str.split(",")[1];

                    if (wvStartLevel3.equals(lev1)) {
                        level2.add(lev2);
                    }
                }

                wv2.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), level2.toArray(new String[level2.size()])));
                wv2.setCurrentItem(0);
                wvStartLevel4 = level2.get(0);
            }
        });
        wv2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (level2 == null || newValue >= level2.size()) {
                    return;
                }
                wvStartLevel4 = level2.get(newValue);
            }
        });

        // Rebuilds the shared level1 and level2 from endlevels, replacing whatever the start
        // picker left there.
        level1 = new ArrayList<String>();
        level2 = new ArrayList<String>();
        for (String str : endlevels) {
            String lev1 = str.split(",")[0];
            String lev2 = str.split(",")[1];
            if (!level1.contains(lev1)) {
                level1.add(lev1);
            }

            if (lev1.equals(endlevels.get(0).split(",")[0])) {
                level2.add(lev2);
            }

        }

        wv1.setVisibleItems(7);
        wv1.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), level1.toArray(new String[level1.size()])));

        wv2.setVisibleItems(7);
        wv2.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), level2.toArray(new String[level2.size()])));

        // Restores both wheels from endLevel's "first second" content; content without a space
        // leaves the second wheel unchanged.
        if (!TextUtils.isEmpty(endLevel.getContent())) {
            for (String e : level1) {
                try {
                    if (e.equals(endLevel.getContent().split(" ")[0])) {
                        wv1.setCurrentItem(level1.indexOf(e));
                        break;
                    }
                } catch (Exception e1) {
                }
            }
        } else {
            wv1.setCurrentItem(0);
        }

        if (!TextUtils.isEmpty(endLevel.getContent())) {
            for (String e : level2) {
                try {
                    if (e.equals(endLevel.getContent().split(" ")[1])) {
                        wv2.setCurrentItem(level2.indexOf(e));
                        break;
                    }
                } catch (Exception e2) {
                }
            }
        } else {
            wv2.setCurrentItem(0);
        }


        // Defaults the target fields to endlevels' first entry only when they are empty.
        if (endlevels != null && endlevels.size() > 0 && TextUtils.isEmpty(wvStartLevel3)) {
            wvStartLevel3 = endlevels.get(0).split(",")[0];
        }

        if (endlevels != null && endlevels.size() > 0 && TextUtils.isEmpty(wvStartLevel4)) {
            wvStartLevel4 = endlevels.get(0).split(",")[1];
        }

    }

    //选择上赛季最终段位
    private void showLastSeasonLevelDialog() {

        // Opens the previous-season level picker; each wheel change also replaces posiLevelItems
        // and the victory-count list with those of the posiLevel entry at the same index.
        if (posiLevelList.isEmpty()) {
            return;
        }
        final Dialog dialog = CommDialogManager.oneWheelViewDialog(getContext());
        final WheelView wv1 = (WheelView) dialog.findViewById(R.id.wv_system);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the wheel never moved, the first entry is taken and its victory-count items
                // are loaded here, since no change event did it.
                if (TextUtils.isEmpty(lastSeasonLevel)) {
                    lastSeasonLevel = posiLevelList.get(0);
                    posiLevelItems = response.data.posiLevel.get(0).list;
                    qualifyingVictoryScreeningsList.clear();
                    for (Props1GameAgentIndexResponse.PosiLevelItem posiLevelItem : posiLevelItems) {
                        qualifyingVictoryScreeningsList.add(posiLevelItem.levelName);
                    }
                }

                tv_lastseason_position.setText(lastSeasonLevel);
                tv_lastseason_position.setTextColor(Color.parseColor("#222222"));

                // Clears the victory-count choice because its list depends on the level just
                // picked.
                qualifyingVictoryScreenings = null;
                tv_qualifying_victory_screenings.setText(SELECT_QUALIFYING_VICTORY_SCREENING);

                // A shown price belongs to the old choice, so the price panel is hidden, the
                // description panel is brought back when there is a description, and the panel
                // height is recomputed.
                if (ll_next.getVisibility() == View.VISIBLE) {
                    ll_next.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(response.data.buyDesc)) {
                        ll_dlsm.setVisibility(View.VISIBLE);
                        slideLayout.setCanMove(true);
                    }
                    calculateHeight();
                }

                // Asks for a price at once; with the victory count just cleared,
                // calculationByServer returns early for positioning orders until a count is
                // chosen.
                calculationByServer();
                dialog.dismiss();
            }
        });
        wv1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (posiLevelList == null || newValue >= posiLevelList.size()) {
                    return;
                }

                lastSeasonLevel = posiLevelList.get(newValue);
                posiLevelItems = response.data.posiLevel.get(newValue).list;
                qualifyingVictoryScreeningsList.clear();
                for (Props1GameAgentIndexResponse.PosiLevelItem posiLevelItem : posiLevelItems) {
                    qualifyingVictoryScreeningsList.add(posiLevelItem.levelName);
                }
            }
        });
        wv1.setVisibleItems(7);
        wv1.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), posiLevelList.toArray(new String[posiLevelList.size()])));
        wv1.setCurrentItem(0);

        // Restores the wheel to the earlier choice when the label no longer shows the placeholder.
        if (!tv_lastseason_position.getText().toString().equals(SELECT_LASTSEASON_POSITION)) {
            for (String e : posiLevelList) {
                try {
                    if (e.equals(lastSeasonLevel)) {
                        wv1.setCurrentItem(posiLevelList.indexOf(e));
                        break;
                    }
                } catch (Exception e1) {
                }
            }
        } else {
            wv1.setCurrentItem(0);
        }
    }

    //选择定位赛胜利场次
    private void showQualifyingVictoryScreeningsDialog() {
        // The victory-count list is filled only by the previous-season picker, so before any such
        // choice this returns silently. The toast case occurs when the list remains from an
        // earlier choice but reset has cleared lastSeasonLevel.
        if (qualifyingVictoryScreeningsList.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(lastSeasonLevel)) {
            com.belredex.app.tools.CommToast.showToast(getActivity(), "请先选择上赛季最终段位");
            return;
        }

        final Dialog dialog = CommDialogManager.oneWheelViewDialog(getContext());
        final WheelView wv1 = (WheelView) dialog.findViewById(R.id.wv_system);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An untouched wheel leaves the field null, so the first count is taken, matching
                // the wheel's starting position.
                if (TextUtils.isEmpty(qualifyingVictoryScreenings)) {
                    qualifyingVictoryScreenings = qualifyingVictoryScreeningsList.get(0);
                }

                tv_qualifying_victory_screenings.setText(qualifyingVictoryScreenings);
                tv_qualifying_victory_screenings.setTextColor(Color.parseColor("#222222"));

                calculationByServer();
                dialog.dismiss();
            }
        });
        wv1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (qualifyingVictoryScreeningsList == null || newValue >= qualifyingVictoryScreeningsList.size()) {
                    return;
                }
                qualifyingVictoryScreenings = qualifyingVictoryScreeningsList.get(newValue);
            }
        });
        wv1.setVisibleItems(7);
        wv1.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), qualifyingVictoryScreeningsList.toArray(new String[qualifyingVictoryScreeningsList.size()])));
        wv1.setCurrentItem(0);

        if (!tv_qualifying_victory_screenings.getText().toString().equals(SELECT_QUALIFYING_VICTORY_SCREENING)) {
            for (String e : qualifyingVictoryScreeningsList) {
                try {
                    if (e.equals(qualifyingVictoryScreenings)) {
                        wv1.setCurrentItem(qualifyingVictoryScreeningsList.indexOf(e));
                        break;
                    }
                } catch (Exception e1) {
                }
            }
        } else {
            wv1.setCurrentItem(0);
        }
    }

    /**
     * Checks inputs and the last computed price, then opens the order activity with the ids found
     * from the labels; it reads res, so it expects a price result to exist. Callers are the next
     * button and the login-success event.
     */
    private void goNextPayInfo() {

        // The inscription level is required only when agentType is "1", gameId is "1" and the
        // server has not set isDisInscriptionLevel to 0.
        if (response.data.agentType.equals("1") && response.data.gameId.equals("1") && TextUtils.isEmpty(et_inscription_level.getText().toString()) && response.data.isDisInscriptionLevel != 0) {
            com.belredex.app.tools.CommToast.showToast(getActivity(), "请输入铭文等级");
            return;
        }
        // Minimum prices are 4 for gameId "1" and 15 for gameId "2", with different wording for
        // sparring; other gameIds have no minimum here. Example: agentAmount "3.5" with gameId "1"
        // stops with a toast.
        if (!response.data.agentType.equals("3")) {
            if (response.data.gameId.equals("1")) {
                if (Double.valueOf(res.data.agentAmount) < 4) {
                    com.belredex.app.tools.CommToast.showToast(getActivity(), "代练价需不可小于4元");
                    return;
                }
            } else if (response.data.gameId.equals("2")) {
                if (Double.valueOf(res.data.agentAmount) < 15) {
                    com.belredex.app.tools.CommToast.showToast(getActivity(), "代练价需不可小于15元");
                    return;
                }
            }

        } else {
            if (response.data.gameId.equals("1")) {
                if (Double.valueOf(res.data.agentAmount) < 4) {
                    com.belredex.app.tools.CommToast.showToast(getActivity(), "陪练价需不可小于4元");
                    return;
                }
            } else if (response.data.gameId.equals("2")) {
                if (Double.valueOf(res.data.agentAmount) < 15) {
                    com.belredex.app.tools.CommToast.showToast(getActivity(), "陪练价需不可小于15元");
                    return;
                }
            }
        }

        String initialLevelId = null;
        String targetLevelId = null;

        // agentType is "3" when the server marks a sparring order, "2" when the positioning tab is
        // active, otherwise "1"; sparring orders also carry the net-victory count as succNumber.
        String agentType = "1";

        String groupType = select_group_type == 0 ? null : select_group_type + "";
        String isAdditionalPT = select_referee_points == -1 ? null : select_referee_points + "";
        String succNumber = null;

        if (response.data.agentType.equals("3")) {
            agentType = "3";
            succNumber = net_victory + "";
        } else if (select_type == TYPE_POSITIONING) {
            agentType = "2";
        }

        // Ids are found by matching label text against the names in response.data; a label that
        // matches nothing leaves its id null and it is sent as null.
        if (agentType.equals("2")) {
            //是定位赛
            if (response.data.posiLevel != null && !response.data.posiLevel.isEmpty()) {
                for (Props1GameAgentIndexResponse.PosiLevel posiLevel : response.data.posiLevel) {
                    if (posiLevel.levelName.equals(tv_lastseason_position.getText().toString())) {
                        initialLevelId = posiLevel.levelId;//上赛季段位
                        break;
                    }
                }
            }
            if (posiLevelItems != null && !posiLevelItems.isEmpty()) {
                for (Props1GameAgentIndexResponse.PosiLevelItem posiLevelItem : posiLevelItems) {
                    if (posiLevelItem.levelName.equals(tv_qualifying_victory_screenings.getText().toString())) {
                        targetLevelId = posiLevelItem.levelId;//胜利场次
                        break;
                    }
                }
            }

        } else if (agentType.equals("3")) {
            //是陪练
            if (response.data.compLevel != null && !response.data.compLevel.isEmpty()) {
                // Sparring orders have only an initial level id; targetLevelId stays null.
                for (Props1GameAgentIndexResponse.CompLevel compLevel : response.data.compLevel) {
                    if (compLevel.levelName.equals(tv_current_position_sparring.getText().toString())) {
                        initialLevelId = compLevel.levelId;//陪练LOL段位
                        break;
                    }
                }
            }

        } else {
            //是排位登分
            if (response.data.initialLevel != null && !response.data.initialLevel.isEmpty()) {
                // Leveling entries are matched on "name starName", the same text the level dialogs
                // write into the labels.
                for (Props1GameAgentIndexResponse.Level level : response.data.initialLevel) {
                    if (response.data.agentType.equals("3")) {
                        //陪练
                        if ((level.name + " " + level.starName).equals(tv_current_position_sparring.getText().toString())) {
                            initialLevelId = level.id;//初始段位
                            break;
                        }
                    } else {
                        if ((level.name + " " + level.starName).equals(tv_current_position.getText().toString())) {
                            initialLevelId = level.id;//初始段位
                            break;
                        }
                    }

                }
            }
            // The target id is looked up only when the order is not a sparring order.
            if (response.data.targetLevel != null && !response.data.targetLevel.isEmpty() && !response.data.agentType.equals("3")) {
                for (Props1GameAgentIndexResponse.Level level : response.data.targetLevel) {
                    if ((level.name + " " + level.starName).equals(tv_target_segment.getText().toString())) {
                        targetLevelId = level.id;//设置目标段位
                        break;
                    }
                }
            }
        }


        // areaId is whatever calculationByServer found last, so the order uses the region or
        // server of the latest price request.
        Intent intent = new Intent(getContext(), DaiLian1_FillinOrderActivity.class);
        intent.putExtra("ruleId", response.data.ruleId);
        intent.putExtra("initialLevelId", initialLevelId);
        intent.putExtra("targetLevelId", targetLevelId);
        intent.putExtra("areaId", areaId);//从区服轮 请求 得到 areaId 上传
        intent.putExtra("inscriptionLevel", et_inscription_level.getText().toString());
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("catalogId", catalogId);
        intent.putExtra("agentType", agentType);
        intent.putExtra("groupType", groupType);
        intent.putExtra("isAdditionalPT", isAdditionalPT);
        intent.putExtra("succNumber", succNumber);
        startActivity(intent);

    }

    //检查初始段位是否低于目标段位，不满足时弹出提示
    private boolean checkLevel() {
        // Returns false and shows a prompt when both level labels hold real choices and the start
        // level's sortId is not below the target's; it returns true when either label is empty or
        // still a placeholder. Example: start sortId 5 and target 3 fail, and equal sortIds fail
        // too. A label matching no level keeps sortId 0.
        boolean isValid = true;
        if (!TextUtils.isEmpty(tv_current_position.getText().toString())
                && !TextUtils.isEmpty(tv_target_segment.getText().toString())
                && !tv_current_position.getText().toString().equals(SELECT_CURRENT_POSITION)
                && !tv_target_segment.getText().toString().equals(SELECT_TARGET_SEGMENT)) {

            int sortId1 = 0;
            int sortId2 = 0;

            for (Props1GameAgentIndexResponse.Level level : response.data.initialLevel) {
                if ((level.name + " " + level.starName).equals(tv_current_position.getText().toString())) {
                    sortId1 = level.sortId;
                    break;
                }
            }
            for (Props1GameAgentIndexResponse.Level level : response.data.targetLevel) {
                if ((level.name + " " + level.starName).equals(tv_target_segment.getText().toString())) {
                    sortId2 = level.sortId;
                    break;
                }
            }

            if (sortId1 >= sortId2) {
                Dialog dialog = CommDialogManager.showCommDialog(getContext(), "“段位选择”提示", "确认", "", "您选择的“初始段位”需小于“目标段位”", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Hiding the price panel waits until the prompt is dismissed, then restores the
                // description panel when there is one and recomputes the panel height.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (ll_next.getVisibility() == View.VISIBLE) {
                            ll_next.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(response.data.buyDesc)) {
                                ll_dlsm.setVisibility(View.VISIBLE);
                                slideLayout.setCanMove(true);
                            }
                            calculateHeight();
                        }
                    }
                });
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Handles results for the two request codes: RESULT_OK for REQUEST_CODE_FOR_INPUT and result
     * code 11 for REQUEST_CODE_FOR_ALL, with extras read only when data is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_FOR_INPUT == requestCode && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                data.getIntExtra("amount", 0);
            }
        } else if (REQUEST_CODE_FOR_ALL == requestCode && resultCode == 11) {
            if (null != data) {
                GoodShelf_ParvalueInfo bean = (GoodShelf_ParvalueInfo) data.getSerializableExtra("parInfo");
            }
        }
    }

    /**
     * Loads the index data and reports the outcome through loadCompletedListener: E200 after the
     * lists are built, E300 with a toast for a code other than "10000" or missing data, E400 when
     * building throws, and E500 on request failure or when required fields are missing.
     */
    @Override
    public void initData(BaseFragment.LoadCompletedListener loadCompletedListener) {
        Props1Manager.gameAgentIndexV2(getContext(), goodsId, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                try {
                    // The response is kept even when its code is not "10000", so later readers see
                    // it either way.
                    response = (Props1GameAgentIndexResponse) baseRespnse;
                    if ("10000".equals(response.code) && response.data != null) {

                        if (TextUtils.isEmpty(response.data.gameId) || TextUtils.isEmpty(response.data.agentType)) {
                            loadCompletedListener.finish(HttpState.E500);
                        }

                        // initGameId runs before the lists are built; it reads only response.data
                        // and the views, not those lists.
                        GlideUtil.displayImage(getActivity(), response.data.topPicUrl, iv_bg, R.drawable.ico_dl_dnf_bg);
                        initGameId();//开始界面初始化

                        if (response.data.regionServer == null || response.data.regionServer.isEmpty()) {
                            loadCompletedListener.finish(HttpState.E500);
                        }

                        // New lists replace the old ones, and qus keeps the order of regionServer,
                        // which both region dialogs rely on.
                        qus = new ArrayList<String>();
                        for (Props1GameAgentIndexResponse.RegionServer r : response.data.regionServer) {
                            qus.add(r.name);
                        }

                        fus = new ArrayList<String>();
                        // fus starts with the first region's names, matching the region wheel's
                        // initial position.
                        Props1GameAgentIndexResponse.RegionServer r2 = response.data.regionServer.get(0);
                        if (r2.list != null && !r2.list.isEmpty()) {
                            for (Props1GameAgentIndexResponse.Region rr : r2.list) {
                                fus.add(rr.name);
                            }
                        }

                        initlevels = new ArrayList<String>();
                        if (response.data.initialLevel != null && !response.data.initialLevel.isEmpty()) {
                            for (Props1GameAgentIndexResponse.Level level : response.data.initialLevel) {
                                // Levels missing a name or starName are skipped, so initlevels may
                                // be shorter than initialLevel; later lookups still search
                                // response.data.initialLevel by text.
                                if (TextUtils.isEmpty(level.name) || TextUtils.isEmpty(level.starName)) {
                                    continue;
                                }
                                initlevels.add(level.name + "," + level.starName);
                            }
                        }

                        endlevels = new ArrayList<String>();

                        if (response.data.targetLevel != null && !response.data.targetLevel.isEmpty()) {
                            for (Props1GameAgentIndexResponse.Level level : response.data.targetLevel) {
                                if (TextUtils.isEmpty(level.name) || TextUtils.isEmpty(level.starName)) {
                                    continue;
                                }
                                endlevels.add(level.name + "," + level.starName);
                            }
                        }

                        // These lists start empty from their field initializers, so index i lines
                        // up with posiLevel.get(i), which the previous-season picker uses to load
                        // items.
                        if (response.data.posiLevel != null && !response.data.posiLevel.isEmpty()) {
                            for (Props1GameAgentIndexResponse.PosiLevel posiLevel : response.data.posiLevel) {
                                posiLevelList.add(posiLevel.levelName);
                            }
                        }

                        if (response.data.compLevel != null && !response.data.compLevel.isEmpty()) {
                            for (Props1GameAgentIndexResponse.CompLevel compLevel : response.data.compLevel) {
                                compLevelList.add(compLevel.levelName);
                            }
                        }


                        loadCompletedListener.finish(HttpState.E200);
                    } else {
                        loadCompletedListener.finish(HttpState.E300);
                        CommToast.showToast(getActivity(), response.msg);
                    }
                } catch (Exception e) {
                    // Any exception while building lists or layout, such as a missing regionServer
                    // entry, is logged and reported as E400.
                    loadCompletedListener.finish(HttpState.E400);
                    Log.e("fulu_props", "" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                loadCompletedListener.finish(HttpState.E500);
            }
        });
    }

    // 计算价格接口
    private void calculationByServer() {

        // Requests a price from the current choices. It first resolves areaId and the mode's
        // agentType, returns quietly while any required choice is missing, then maps label texts
        // to ids, shows a progress indicator and sends the request; the callback fills the price
        // panel or offers a retry.
        String initialLevelId = null;
        String targetLevelId = null;

        String agentType = "1";

        String succNumber = null;
        // For leveling orders, the region is the one whose name begins tv_select_gameserver's
        // text, and the server is what remains after removing that name and trimming. Example: "R1
        // S2" matches region "R1", leaving "S2", whose id becomes areaId. If no region matches,
        // areaId keeps its earlier value.
        if (!response.data.agentType.equals("3")) {

            for (Props1GameAgentIndexResponse.RegionServer regionServer : response.data.regionServer) {
                if (tv_select_gameserver.getText().toString().indexOf(regionServer.name) != 0) {
                    continue;
                }
                // A region without a server list has no server to match.
                if (regionServer.list == null) {
                    break;
                }

                for (Props1GameAgentIndexResponse.Region region : regionServer.list) {

                    if (region.name.equals(tv_select_gameserver.getText().toString().replace(regionServer.name, "").trim())) {
                        areaId = region.id;//从区服轮 请求 得到 areaId 上传
                        break;
                    }
                }
                break;
            }

            // For gameId "1" both branches need a region, a start level and a target level; the
            // inscription level is not required here.
            if (response.data.gameId.equals("1")) {
                if (response.data.isDisInscriptionLevel == 0) {
                    if (tv_select_gameserver.getText().toString().equals(SELECT_GAME_SERVER) || tv_current_position.getText().toString().equals(SELECT_CURRENT_POSITION) || tv_target_segment.getText().toString().equals(SELECT_TARGET_SEGMENT)) {
                        return;
                    }
                } else {
                    if (tv_select_gameserver.getText().toString().equals(SELECT_GAME_SERVER) || tv_current_position.getText().toString().equals(SELECT_CURRENT_POSITION) || tv_target_segment.getText().toString().equals(SELECT_TARGET_SEGMENT)) {
                        return;
                    }
                }

            } else if (response.data.gameId.equals("2")) {
                // Ranking orders for gameId "2" also need a group type and a referee-points
                // choice; positioning orders need a region, the previous-season level, a victory
                // count and a group type. Other gameIds pass without checks.
                if (select_type == TYPE_RANKING) {
                    agentType = "1";
                    if (tv_select_gameserver.getText().toString().equals(SELECT_GAME_SERVER) || tv_current_position.getText().toString().equals(SELECT_CURRENT_POSITION) || tv_target_segment.getText().toString().equals(SELECT_TARGET_SEGMENT)) {
                        return;
                    }
                    if (select_group_type != 0 && select_referee_points != -1) {

                    } else {
                        return;
                    }

                } else {
                    //定位赛
                    agentType = "2";
                    if (tv_select_gameserver.getText().toString().equals(SELECT_GAME_SERVER) || tv_lastseason_position.getText().toString().equals(SELECT_LASTSEASON_POSITION) || tv_qualifying_victory_screenings.getText().toString().equals(SELECT_QUALIFYING_VICTORY_SCREENING)) {
                        return;
                    }
                    if (select_group_type != 0) {

                    } else {
                        return;
                    }
                }
            }
        } else {

            // Sparring orders need a region, a level and a net-victory count other than 0. For
            // gameId "1" the label holds only a region, so its own id is used as areaId.
            if (response.data.gameId.equals("1")) {
                //陪练 WZRY

                if (tv_select_gameserver_sparring.getText().toString().equals(SELECT_GAME_SERVER_PL_WZRY) || tv_current_position_sparring.getText().toString().equals(SELECT_CURRENT_POSITION) || net_victory == 0) {
                    return;
                }

                for (Props1GameAgentIndexResponse.RegionServer regionServer : response.data.regionServer) {
                    if (tv_select_gameserver_sparring.getText().toString().indexOf(regionServer.name) != 0) {
                        continue;
                    }

                    areaId = regionServer.id;//从区服轮 请求 得到 areaId 上传
                    break;
                }

            } else {
                //陪练LOL
                if (tv_select_gameserver_sparring.getText().toString().equals(SELECT_GAME_SERVER) || tv_current_position_sparring.getText().toString().equals(SELECT_CURRENT_POSITION) || net_victory == 0) {
                    return;
                }

                // Other sparring orders resolve a server inside the matched region, the same way
                // leveling orders do.
                for (Props1GameAgentIndexResponse.RegionServer regionServer : response.data.regionServer) {
                    if (tv_select_gameserver_sparring.getText().toString().indexOf(regionServer.name) != 0) {
                        continue;
                    }

                    for (Props1GameAgentIndexResponse.Region region : regionServer.list) {

                        if (region.name.equals(tv_select_gameserver_sparring.getText().toString().replace(regionServer.name, "").trim())) {
                            areaId = region.id;//从区服轮 请求 得到 areaId 上传
                            break;
                        }
                    }
                    break;
                }
            }

            // Sparring orders always send agentType "3" and the chosen net-victory count as
            // succNumber.
            agentType = "3";
            succNumber = net_victory + "";

        }


        // Same id lookup as in goNextPayInfo, so the price and the order use ids taken from the
        // same label texts.
        if (agentType.equals("2")) {
            //是定位赛
            if (response.data.posiLevel != null && !response.data.posiLevel.isEmpty()) {
                for (Props1GameAgentIndexResponse.PosiLevel posiLevel : response.data.posiLevel) {
                    if (posiLevel.levelName.equals(tv_lastseason_position.getText().toString())) {
                        initialLevelId = posiLevel.levelId;//上赛季段位
                        break;
                    }
                }
            }
            if (posiLevelItems != null && !posiLevelItems.isEmpty()) {
                for (Props1GameAgentIndexResponse.PosiLevelItem posiLevelItem : posiLevelItems) {
                    if (posiLevelItem.levelName.equals(tv_qualifying_victory_screenings.getText().toString())) {
                        targetLevelId = posiLevelItem.levelId;//胜利场次
                        break;
                    }
                }
            }

        } else if (agentType.equals("3")) {
            //是陪练
            if (response.data.compLevel != null && !response.data.compLevel.isEmpty()) {
                for (Props1GameAgentIndexResponse.CompLevel compLevel : response.data.compLevel) {
                    if (compLevel.levelName.equals(tv_current_position_sparring.getText().toString())) {
                        initialLevelId = compLevel.levelId;//陪练LOL段位
                        break;
                    }
                }
            }

        } else {
            //是排位登分
            if (response.data.initialLevel != null && !response.data.initialLevel.isEmpty()) {
                for (Props1GameAgentIndexResponse.Level level : response.data.initialLevel) {
                    if (response.data.agentType.equals("3")) {
                        //陪练
                        if ((level.name + " " + level.starName).equals(tv_current_position_sparring.getText().toString())) {
                            initialLevelId = level.id;//初始段位
                            break;
                        }
                    } else {
                        if ((level.name + " " + level.starName).equals(tv_current_position.getText().toString())) {
                            initialLevelId = level.id;//初始段位
                            break;
                        }
                    }

                }
            }
            if (response.data.targetLevel != null && !response.data.targetLevel.isEmpty() && !response.data.agentType.equals("3")) {
                for (Props1GameAgentIndexResponse.Level level : response.data.targetLevel) {
                    if ((level.name + " " + level.starName).equals(tv_target_segment.getText().toString())) {
                        targetLevelId = level.id;//设置目标段位
                        break;
                    }
                }
            }
        }

        // Progress is shown only when the host is a SuperActivity, and both callbacks hide it
        // under the same check.
        if (getActivity() instanceof SuperActivity) {

            ((SuperActivity) getActivity()).showHuluwaProgress("");
        }

        // Group type and referee points go out as null while still at 0 and -1.
        Props1Manager.calAgentPriceV2(getContext(), response.data.ruleId, initialLevelId, targetLevelId, areaId, goodsId, agentType, select_group_type == 0 ? null : select_group_type + "", select_referee_points == -1 ? null : select_referee_points + "", succNumber, new AsyncTaskCommManager.OKHttpCallBack() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                // Hides the progress indicator before parsing, so it also goes away when parsing
                // throws.
                if (getActivity() instanceof SuperActivity) {
                    ((SuperActivity) getActivity()).hideHuluwaProgress();
                }
                try {
                    res = (Props1CalAgentPriceResponse) baseRespnse;
                    // On code "10000" the description panel is hidden, and the price panel is
                    // shown, scrolled to and measured only if it was hidden, so repeated successes
                    // do not grow the height again.
                    if ("10000".equals(res.code) && res.data != null) {

                        ll_dlsm.setVisibility(View.GONE);

                        if (ll_next.getVisibility() == View.GONE) {
                            ll_next.setVisibility(View.VISIBLE);
                            slideLayout.scroll2BottomImmediate();
                            calculateHeight();
                        }

                        tv_dl_price.setTextColor(Color.parseColor("#FF7902"));
                        // agentAmount is parsed and shown with two decimals, for example "12.5"
                        // becomes "¥ 12.50"; the deposits are shown as sent.
                        tv_dl_price.setText(String.format(Locale.CHINA, "¥ %.2f", Double.valueOf(res.data.agentAmount)));
                        tv_dl_time.setText(res.data.agentCostTime);
                        tv_security_deposit.setText(String.format(Locale.CHINA, "¥ %s", res.data.secDeposit));
                        tv_efficiency_margin.setText(String.format(Locale.CHINA, "¥ %s", res.data.timeDeposit));
                        // Enabling here is what lets goNextPayInfo read res through the next
                        // button.
                        nextBtn.setEnabled(true);
                    } else {
                        CommToast.showToast(getActivity(), response.msg);
                    }
                } catch (Exception e) {
                    Log.e("fulu_props", "" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                // A host that is not a SuperActivity gets no dialog and no change to the button;
                // otherwise the button is disabled and the dialog's "重新算价" button runs the same
                // request again.
                if (!(getActivity() instanceof SuperActivity)) {
                    return;
                }
                ((SuperActivity) getActivity()).hideHuluwaProgress();
                nextBtn.setEnabled(false);
                CommDialogManager.showCommDialog(getActivity(), "", "重新算价", "取消", "因网络或其他原因，代练价计算失败", new View.OnClickListener() {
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
        });

    }


    /**
     * Called on the main thread by EventBus for login-success events; only events tagged
     * "dailianfragment", the tag the next button sends to LoginActivity, continue the order.
     */
    public void onEventMainThread(EventBus_LoginSuccess event) {
        if (!TextUtils.isEmpty(event.from) && "dailianfragment".equals(event.from)) {
            goNextPayInfo();
        }
    }


    /**
     * Binds the layout's views and registers this fragment as their click listener, so every tap
     * lands in onClick. It also adds a watcher to et_inscription_level that checks the range like
     * the one in initView, but schedules no price request.
     */
    private void initViewDL2(View view) {
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        slideLayout = (SlideBottomLayout) view.findViewById(R.id.slideLayout);
        ll_ranking_position = (LinearLayout) view.findViewById(R.id.ll_ranking_position);
        tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
        tv_ranking.setOnClickListener(this);
        tv_positioning = (TextView) view.findViewById(R.id.tv_positioning);
        tv_positioning.setOnClickListener(this);
        ll_sale = (LinearLayout) view.findViewById(R.id.ll_sale);
        tv_sale = (TextView) view.findViewById(R.id.tv_sale);
        ll_select_gameserver = (LinearLayout) view.findViewById(R.id.ll_select_gameserver);
        tv_select_gameserver = (TextView) view.findViewById(R.id.tv_select_gameserver);
        tv_select_gameserver.setOnClickListener(this);
        ll_select_position = (LinearLayout) view.findViewById(R.id.ll_select_position);
        tv_current_position = (TextView) view.findViewById(R.id.tv_current_position);
        tv_current_position.setOnClickListener(this);
        tv_target_segment = (TextView) view.findViewById(R.id.tv_target_segment);
        tv_target_segment.setOnClickListener(this);
        rl_group_type = (RelativeLayout) view.findViewById(R.id.rl_group_type);
        tv_flexible_group_row = (TextView) view.findViewById(R.id.tv_flexible_group_row);
        tv_flexible_group_row.setOnClickListener(this);
        tv_single_double_row = (TextView) view.findViewById(R.id.tv_single_double_row);
        tv_single_double_row.setOnClickListener(this);

        rl_referee_points = (RelativeLayout) view.findViewById(R.id.rl_referee_points);
        iv_details = (ImageView) view.findViewById(R.id.iv_details);
        iv_details.setOnClickListener(this);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(this);
        tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(this);


        ll_dlsm = (LinearLayout) view.findViewById(R.id.ll_dlsm);
        tv_dlsm_text = (TextView) view.findViewById(R.id.tv_dlsm_text);
        tv_dlsm = (TextView) view.findViewById(R.id.tv_dlsm);
        // Caps the description at 154 dp and makes it scroll, so long text cannot push the other
        // sections off the panel.
        tv_dlsm.setMaxHeight(Util.dip2px(getActivity(), 154));//限制最大高度
        tv_dlsm.setMovementMethod(ScrollingMovementMethod.getInstance());//让textView可滚动
        ll_next = (LinearLayout) view.findViewById(R.id.ll_next);
        tv_dl_price = (TextView) view.findViewById(R.id.tv_dl_price);
        tv_xlbzj = (TextView) view.findViewById(R.id.tv_xlbzj);
        tv_xlbzj.setOnClickListener(this);
        tv_aqbzj = (TextView) view.findViewById(R.id.tv_aqbzj);
        tv_aqbzj.setOnClickListener(this);
        tv_efficiency_margin = (TextView) view.findViewById(R.id.tv_efficiency_margin);
        tv_security_deposit = (TextView) view.findViewById(R.id.tv_security_deposit);
        tv_dl_time = (TextView) view.findViewById(R.id.tv_dl_time);
        ll_select_dw_position = (LinearLayout) view.findViewById(R.id.ll_select_dw_position);
        tv_lastseason_position = (TextView) view.findViewById(R.id.tv_lastseason_position);
        tv_lastseason_position.setOnClickListener(this);
        tv_qualifying_victory_screenings = (TextView) view.findViewById(R.id.tv_qualifying_victory_screenings);
        tv_qualifying_victory_screenings.setOnClickListener(this);
        rl_inscription_level = (RelativeLayout) view.findViewById(R.id.rl_inscription_level);
        iv_inscription_details = (ImageView) view.findViewById(R.id.iv_inscription_details);
        iv_inscription_details.setOnClickListener(this);
        et_inscription_level = (EditText) view.findViewById(R.id.et_inscription_level);


        ll_dl = (LinearLayout) view.findViewById(R.id.ll_dl);
        rl_dl_time = (RelativeLayout) view.findViewById(R.id.rl_dl_time);

        ll_sparring = (LinearLayout) view.findViewById(R.id.ll_sparring);
        tv_select_gameserver_sparring = (TextView) view.findViewById(R.id.tv_select_gameserver_sparring);
        tv_select_gameserver_sparring.setOnClickListener(this);
        tv_current_position_sparring = (TextView) view.findViewById(R.id.tv_current_position_sparring);
        tv_current_position_sparring.setOnClickListener(this);
        tv_type_title = (TextView) view.findViewById(R.id.tv_type_title);
        tv_num_one = (TextView) view.findViewById(R.id.tv_num_one);
        tv_num_one.setOnClickListener(this);
        tv_num_two = (TextView) view.findViewById(R.id.tv_num_two);
        tv_num_two.setOnClickListener(this);
        tv_num_three = (TextView) view.findViewById(R.id.tv_num_three);
        tv_num_three.setOnClickListener(this);
        tv_num_four = (TextView) view.findViewById(R.id.tv_num_four);
        tv_num_four.setOnClickListener(this);
        tv_num_five = (TextView) view.findViewById(R.id.tv_num_five);
        tv_num_five.setOnClickListener(this);

        v_horizontal_line = view.findViewById(R.id.v_horizontal_line);

        et_inscription_level.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same range rule as the initView watcher: "-" or "~" separated bounds, with an
                // out-of-range number cleared after a toast.
                if (response != null && !TextUtils.isEmpty(response.data.inscriptionLevelLimit)) {

                    String input = et_inscription_level.getText().toString().trim();
                    String inscription = response.data.inscriptionLevelLimit;

                    int number1 = 0;
                    int number2 = 0;

                    if (inscription.contains("-")) {
                        number1 = Integer.valueOf(inscription.split("-")[0]);
                        number2 = Integer.valueOf(inscription.split("-")[1]);
                    } else if (inscription.contains("~")) {
                        number1 = Integer.valueOf(inscription.split("~")[0]);
                        number2 = Integer.valueOf(inscription.split("~")[1]);
                    }

                    if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
                        if (number2 < Integer.valueOf(input) || number1 > Integer.valueOf(input)) {
                            CommToast.showToast(getContext(), "铭文总等级范围：" + inscription.replace("-", "~"));
                            et_inscription_level.setText("");
                            et_inscription_level.setSelection(0);
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Dispatches taps from the views registered in initViewDL2; choice buttons update their state
     * and styling and then request a new price, while tip views only open dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bg:
                // Tapping the top image scrolls the panel straight to its bottom position.
                slideLayout.scroll2BottomImmediate();
                break;

            case R.id.tv_ranking:
                // Tapping the tab that is already active returns at once, so the reset in
                // ranking_positioning_switch does not wipe the current choices.
                if (select_type == TYPE_RANKING) {
                    return;
                }
                ranking_positioning_switch(v.getId());
                break;
            case R.id.tv_positioning:
                if (select_type == TYPE_POSITIONING) {
                    return;
                }
                ranking_positioning_switch(v.getId());
                break;
            case R.id.tv_select_gameserver://选择游戏区服
            case R.id.tv_select_gameserver_sparring:
                showQufuDialog();
                break;

            case R.id.tv_current_position://选择当前段位
            case R.id.tv_current_position_sparring:
                showStartLevelDialog();
                break;
            case R.id.tv_target_segment://选择目标段位
                showEndLevelDialog();
                break;
            case R.id.tv_lastseason_position://上赛季最终段位
                showLastSeasonLevelDialog();
                break;
            case R.id.tv_qualifying_victory_screenings://定位赛胜利场次
                showQualifyingVictoryScreeningsDialog();
                break;
            // Group type 2 or 1 highlights the tapped button and dims the other; the new value is
            // included in the next price request.
            case R.id.tv_flexible_group_row:
                select_group_type = 2;
                tv_flexible_group_row.setTextColor(Color.parseColor("#ff7902"));
                tv_flexible_group_row.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);

                tv_single_double_row.setTextColor(Color.parseColor("#c5c5c5"));
                tv_single_double_row.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

                calculationByServer();
                break;
            case R.id.tv_single_double_row:
                select_group_type = 1;
                tv_single_double_row.setTextColor(Color.parseColor("#ff7902"));
                tv_single_double_row.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);

                tv_flexible_group_row.setTextColor(Color.parseColor("#c5c5c5"));
                tv_flexible_group_row.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

                calculationByServer();
                break;
            case R.id.iv_details:
                // No dialog opens when the server sent no description for this option.
                if (TextUtils.isEmpty(response.data.additionalPTDesc)) {
                    return;
                }
                CommDialogManager.showCommDialog(getContext(), "“补分赛”说明", "确认", "", response.data.additionalPTDesc, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            // Referee points become 0 or 1 with the same highlight-and-dim pattern; the ranking
            // branch of calculationByServer needs this choice.
            case R.id.tv_no:
                select_referee_points = 0;
                tv_no.setTextColor(Color.parseColor("#ff7902"));
                tv_no.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);

                tv_yes.setTextColor(Color.parseColor("#c5c5c5"));
                tv_yes.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

                calculationByServer();
                break;
            case R.id.tv_yes:
                select_referee_points = 1;
                tv_yes.setTextColor(Color.parseColor("#ff7902"));
                tv_yes.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);

                tv_no.setTextColor(Color.parseColor("#c5c5c5"));
                tv_no.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

                calculationByServer();
                break;
            case R.id.iv_inscription_details:
                CommDialogManager.levelTipDialog(getContext());
                break;
            // Each of the five count buttons highlights itself, dims the other four and stores its
            // number 1–5 in net_victory before requesting a price.
            case R.id.tv_num_one:
                tv_num_one.setTextColor(Color.parseColor("#ff7902"));
                tv_num_one.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);
                tv_num_two.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_two.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_three.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_three.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_four.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_four.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_five.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_five.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

                net_victory = 1;
                calculationByServer();
                break;
            case R.id.tv_num_two:
                tv_num_two.setTextColor(Color.parseColor("#ff7902"));
                tv_num_two.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);
                tv_num_one.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_one.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_three.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_three.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_four.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_four.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_five.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_five.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

                net_victory = 2;
                calculationByServer();
                break;
            case R.id.tv_num_three:
                tv_num_three.setTextColor(Color.parseColor("#ff7902"));
                tv_num_three.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);
                tv_num_two.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_two.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_one.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_one.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_four.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_four.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_five.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_five.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

                net_victory = 3;
                calculationByServer();
                break;
            case R.id.tv_num_four:
                tv_num_four.setTextColor(Color.parseColor("#ff7902"));
                tv_num_four.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);
                tv_num_two.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_two.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_three.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_three.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_one.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_one.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_five.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_five.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

                net_victory = 4;
                calculationByServer();
                break;
            case R.id.tv_num_five:
                tv_num_five.setTextColor(Color.parseColor("#ff7902"));
                tv_num_five.setBackgroundResource(R.drawable.shape_round_ff7902_conners4_stroke1px);
                tv_num_two.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_two.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_three.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_three.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_four.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_four.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
                tv_num_one.setTextColor(Color.parseColor("#c5c5c5"));
                tv_num_one.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

                net_victory = 5;
                calculationByServer();
                break;

            case R.id.tv_xlbzj:
                String msg = "效率保证金是指对上家的代练要求进行效率保障时下家所需预支付的保证形式的费用，当下家未在规定时间内完成代练要求，即以双方协商或客服仲裁的部分或全额付给上家。（代练要求包括：下家在规定时间内没有完成上家的代练要求，接单4小时内没有上号，代练时间过四分之一但代练进度未达到六分之一，下家原因退单，下家未即时上传代练截图）";

                if (!TextUtils.isEmpty(response.data.timeDepositDesc)) {
                    msg = response.data.timeDepositDesc;
                }
                CommDialogManager.showCommDialog(getContext(), "“效率保证金”说明", "确认", "", msg, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.tv_aqbzj:
                msg = "安全保证金是指对上家游戏账号安全进行保障时下家所需预支付的保证方式的费用。当在代练过程中出现账号安全问题，即以双方协商或客服仲裁部分或全部金额赔付给上家。（安全问题包括：游戏内虚拟道具的安全，例如：符文、角色经验、胜点、负场经下家代练后不增反减、私自与号主联系、下家使用第三方软件带来的风险。）";

                if (!TextUtils.isEmpty(response.data.secDepositDesc)) {
                    msg = response.data.secDepositDesc;
                }
                CommDialogManager.showCommDialog(getContext(), "“安全保证金”说明", "确认", "", msg, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.ll_dlsm:
                // Toggles the panel between top and bottom based on where it is now.
                if (slideLayout.arriveTop()) {
                    slideLayout.scroll2BottomImmediate();
                } else {
                    slideLayout.scroll2TopImmediate();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 切换排位登分与定位赛
     *
     * @param id tv_ranking 或 tv_positioning 的 id
     */
    private void ranking_positioning_switch(int id) {
        // Switches between the ranking and positioning tabs: reset clears the shared and
        // tab-specific choices, the tapped tab is highlighted, the tab's sections are shown, and
        // the panel is scrolled down with a height of 315 or 270 dp, the same bases
        // calculateHeight uses before a price is shown.
        switch (id) {
            case R.id.tv_ranking:
                reset(true);
                tv_ranking.setTextColor(Color.parseColor("#ff7902"));
                tv_ranking.setBackgroundResource(R.drawable.shape_round_ff7902_conners20);

                tv_positioning.setTextColor(Color.parseColor("#c5c5c5"));
                Util.setBackground(tv_positioning, null);

                ll_select_position.setVisibility(View.VISIBLE);
                ll_select_dw_position.setVisibility(View.GONE);
                rl_referee_points.setVisibility(View.VISIBLE);

                slideLayout.scroll2BottomImmediate();
                slideLayout.setVisibilityHeight(Util.dip2px(getActivity(), 315));

                // select_type is set last, after reset, which reads only its boolean argument and
                // not select_type.
                select_type = TYPE_RANKING;
                break;
            case R.id.tv_positioning:
                reset(false);
                tv_positioning.setTextColor(Color.parseColor("#ff7902"));
                tv_positioning.setBackgroundResource(R.drawable.shape_round_ff7902_conners20);

                tv_ranking.setTextColor(Color.parseColor("#c5c5c5"));
                Util.setBackground(tv_ranking, null);

                ll_select_position.setVisibility(View.GONE);
                ll_select_dw_position.setVisibility(View.VISIBLE);
                rl_referee_points.setVisibility(View.GONE);

                slideLayout.scroll2BottomImmediate();
                slideLayout.setVisibilityHeight(Util.dip2px(getActivity(), 270));

                select_type = TYPE_POSITIONING;
                break;
        }
    }

    /**
     * Returns the shared inputs to their placeholders: region label, group type, the price panel
     * hidden and the description panel shown. isRanking also clears the level labels, referee
     * points and previous-season state; otherwise it resets only the previous-season and
     * victory-count labels. It reads response.data, so it expects loaded data.
     */
    private void reset(boolean isRanking) {
        slideLayout.setCanMove(true);
        tv_select_gameserver.setText(SELECT_GAME_SERVER);
        select_group_type = 0;
        tv_single_double_row.setTextColor(Color.parseColor("#c5c5c5"));
        tv_single_double_row.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
        tv_flexible_group_row.setTextColor(Color.parseColor("#c5c5c5"));
        tv_flexible_group_row.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

        ll_dlsm.setVisibility(View.VISIBLE);
        ll_next.setVisibility(View.GONE);
        tv_select_gameserver.setTextColor(Color.parseColor("#939393"));
        tv_current_position.setTextColor(Color.parseColor("#939393"));
        tv_target_segment.setTextColor(Color.parseColor("#939393"));
        tv_lastseason_position.setTextColor(Color.parseColor("#939393"));
        tv_qualifying_victory_screenings.setTextColor(Color.parseColor("#939393"));


        if (isRanking) {
            // The sales line uses monthSales for ranking and posiMonthSale for positioning, and is
            // hidden when that value is empty.
            if (!TextUtils.isEmpty(response.data.monthSales)) {
                ll_sale.setVisibility(View.VISIBLE);
                tv_sale.setText(String.format(Locale.CHINA, "月销量:%s单", response.data.monthSales));
            } else {
                ll_sale.setVisibility(View.GONE);
            }


            tv_current_position.setText(SELECT_CURRENT_POSITION);
            tv_target_segment.setText(SELECT_TARGET_SEGMENT);
            select_referee_points = -1;

            lastSeasonLevel = null;//上赛季最终段位
            qualifyingVictoryScreenings = null;//定位赛胜利场次

            tv_yes.setTextColor(Color.parseColor("#c5c5c5"));
            tv_yes.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);

            tv_no.setTextColor(Color.parseColor("#c5c5c5"));
            tv_no.setBackgroundResource(R.drawable.shape_round_dfdfdf_conners4_stroke1px);
        } else {

            if (!TextUtils.isEmpty(response.data.posiMonthSale)) {
                ll_sale.setVisibility(View.VISIBLE);
                tv_sale.setText(String.format(Locale.CHINA, "月销量:%s单", response.data.posiMonthSale));
            } else {
                ll_sale.setVisibility(View.GONE);
            }

            tv_lastseason_position.setText(SELECT_LASTSEASON_POSITION);
            tv_qualifying_victory_screenings.setText(SELECT_QUALIFYING_VICTORY_SCREENING);
        }

    }

    /**
     * Sets up the layout once the index data arrives: the sales line by agentType, the description
     * panel, the detail icon, and the visible sections by agentType and gameId, then hides the
     * price panel and sizes the slide panel.
     */
    private void initGameId() {
        if (response.data.agentType.equals("2")) {
            if (!TextUtils.isEmpty(response.data.posiMonthSale)) {
                ll_sale.setVisibility(View.VISIBLE);
                tv_sale.setText(String.format(Locale.CHINA, "月销量:%s单", response.data.posiMonthSale));
            } else {
                ll_sale.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(response.data.monthSales)) {
                ll_sale.setVisibility(View.VISIBLE);
                tv_sale.setText(String.format(Locale.CHINA, "月销量:%s单", response.data.monthSales));
            } else {
                ll_sale.setVisibility(View.GONE);
            }
        }

        // Without a description the panel is hidden and the slide layout is locked, which
        // calculateHeight also does later.
        if (TextUtils.isEmpty(response.data.buyDesc)) {
            ll_dlsm.setVisibility(View.GONE);
            slideLayout.setCanMove(false);
        } else {
            ll_dlsm.setVisibility(View.VISIBLE);
            HypertextUtil.comeOn(getActivity(), tv_dlsm, response.data.buyDesc);
        }


        if (TextUtils.isEmpty(response.data.additionalPTDesc)) {
            iv_details.setVisibility(View.GONE);
        } else {
            iv_details.setVisibility(View.VISIBLE);
        }

        // Sparring orders hide the leveling sections and show their own; for gameId "1" the region
        // label gets the region-only placeholder that the sparring checks compare against.
        if (response.data.agentType.equals("3")) {

            if (response.data.gameId.equals("1")) {//陪练荣耀
                tv_select_gameserver_sparring.setText(SELECT_GAME_SERVER_PL_WZRY);
            }
            tv_type_title.setText("陪练价");
            tv_dlsm_text.setText("陪练说明");
            ll_ranking_position.setVisibility(View.GONE);
            ll_dl.setVisibility(View.GONE);
            ll_sparring.setVisibility(View.VISIBLE);

            ll_next.setVisibility(View.GONE);
            rl_dl_time.setVisibility(View.GONE);
            calculateHeight();

        } else {
            switch (response.data.gameId) {
                case "2":
                    // For gameId "2", agentType "1" shows the ranking sections and "2" the
                    // positioning ones; other agentTypes leave visibility as the layout set it.
                    if (response.data.agentType.equals("1")) {
                        //排位
                        ll_ranking_position.setVisibility(View.VISIBLE);
                        ll_dl.setVisibility(View.VISIBLE);
                        ll_select_gameserver.setVisibility(View.VISIBLE);
                        ll_select_position.setVisibility(View.VISIBLE);
                        ll_select_dw_position.setVisibility(View.GONE);
                        rl_group_type.setVisibility(View.VISIBLE);
                        rl_referee_points.setVisibility(View.VISIBLE);
                        rl_inscription_level.setVisibility(View.GONE);

                        ll_sparring.setVisibility(View.GONE);
                    } else if (response.data.agentType.equals("2")) {
                        //定位
                        ll_ranking_position.setVisibility(View.VISIBLE);
                        ll_dl.setVisibility(View.VISIBLE);
                        ll_select_gameserver.setVisibility(View.VISIBLE);
                        ll_select_position.setVisibility(View.GONE);
                        ll_select_dw_position.setVisibility(View.VISIBLE);
                        rl_group_type.setVisibility(View.VISIBLE);
                        rl_referee_points.setVisibility(View.GONE);
                        rl_inscription_level.setVisibility(View.GONE);

                        ll_sparring.setVisibility(View.GONE);
                    }
                    break;
                case "1":
                    ll_ranking_position.setVisibility(View.GONE);
                    ll_dl.setVisibility(View.VISIBLE);
                    ll_select_gameserver.setVisibility(View.VISIBLE);
                    ll_select_position.setVisibility(View.VISIBLE);
                    ll_select_dw_position.setVisibility(View.GONE);
                    rl_group_type.setVisibility(View.GONE);
                    rl_referee_points.setVisibility(View.GONE);
                    rl_inscription_level.setVisibility(View.VISIBLE);

                    ll_sparring.setVisibility(View.GONE);

                    v_horizontal_line.setVisibility(View.GONE);
                    // The hint shows the limit with "~" as the separator, for example "10-150"
                    // becomes "10~150".
                    String inscription = response.data.inscriptionLevelLimit;

                    if (!TextUtils.isEmpty(inscription)) {
                        inscription = inscription.replace("-", "~");
                    }
                    et_inscription_level.setHint(String.format(Locale.CHINA, "请输入铭文等级(%s)", inscription));//修改提示内容

                    // The inscription row is shown only when the server has not set
                    // isDisInscriptionLevel to 0, and goNextPayInfo requires the field under the
                    // same condition.
                    if (response.data.isDisInscriptionLevel == 0) {
                        rl_inscription_level.setVisibility(View.GONE);
                    } else {
                        rl_inscription_level.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            ll_next.setVisibility(View.GONE);
            calculateHeight();

        }
    }

    /**
     * Sets the sliding panel's visible height from the sections shown. Before a price it starts
     * from a base in dp (228 sparring, 230 for gameId "1", 315 ranking, 270 positioning) and
     * subtracts 22 without sales, 45 without the inscription row for gameId "1", and 65 without a
     * description. Once the price panel shows it adds 186 to the current height, subtracting 65
     * first when a description exists. Example: ranking with no sales and a description gives 315
     * − 22 = 293 dp, then 293 − 65 + 186 = 414 dp after a price.
     */
    private void calculateHeight() {

        boolean isNext = false;

        if (ll_next.getVisibility() == View.VISIBLE) {
            isNext = true;
        }

        // The price panel's visibility picks which half runs, so callers must change ll_next
        // before calling.
        if (response.data.agentType.equals("3")) {
            //陪练 SSL DLSM NEXT
            if (!isNext) {
                //没点击估价
                slideLayout.setVisibilityHeight(Util.dip2px(getActivity(), 228));
                // Each subtraction converts dp to pixels separately and works on the height
                // already set.
                if (ll_sale.getVisibility() == View.GONE) {
                    slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), SSL_HEIGHT));
                }

                if (ll_dlsm.getVisibility() == View.GONE) {
                    slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT));
                }
                // The panel may slide only while a description exists, and it is locked once the
                // price panel shows.
                if (TextUtils.isEmpty(response.data.buyDesc)) {
                    slideLayout.setCanMove(false);
                } else {
                    slideLayout.setCanMove(true);
                }

            } else {
                // This half adjusts the current height instead of setting a base, so it assumes
                // the height still holds the value from the no-price half.
                slideLayout.setCanMove(false);
                if (TextUtils.isEmpty(response.data.buyDesc)) {
                    slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() + Util.dip2px(getActivity(), NEXT_HEIGHT));

                } else {
                    slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT) + Util.dip2px(getActivity(), NEXT_HEIGHT));
                }

            }
        } else {
            // Same arithmetic with a 230 dp base and an extra 45 dp removed when the inscription
            // row is hidden.
            if (response.data.gameId.equals("1")) {
                //WZRY SSL DLSM MWDJ NEXT
                if (!isNext) {
                    //没点击估价
                    slideLayout.setVisibilityHeight(Util.dip2px(getActivity(), 230));

                    if (ll_sale.getVisibility() == View.GONE) {
                        slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), SSL_HEIGHT));
                    }

                    // Only this layout subtracts the inscription row, since the other layouts
                    // never show it.
                    if (rl_inscription_level.getVisibility() == View.GONE) {
                        slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), MWDJ_HEIGHT));
                    }

                    if (ll_dlsm.getVisibility() == View.GONE) {
                        slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT));
                    }

                    if (TextUtils.isEmpty(response.data.buyDesc)) {
                        slideLayout.setCanMove(false);
                    } else {
                        slideLayout.setCanMove(true);
                    }


                } else {
                    // Locks the panel and adds the price panel's height as in the sparring case.
                    slideLayout.setCanMove(false);
                    if (TextUtils.isEmpty(response.data.buyDesc)) {
                        slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() + Util.dip2px(getActivity(), NEXT_HEIGHT));

                    } else {
                        slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT) + Util.dip2px(getActivity(), NEXT_HEIGHT));
                    }

                }

            } else {
                // Leveling for other gameIds uses select_type to choose between the 315 dp ranking
                // base and the 270 dp positioning base, the same values ranking_positioning_switch
                // sets.
                if (select_type == TYPE_RANKING) {
                    //LOLPW SSL DLSM NEXT
                    if (!isNext) {
                        //没点击估价
                        slideLayout.setVisibilityHeight(Util.dip2px(getActivity(), 315));
                        if (ll_sale.getVisibility() == View.GONE) {
                            slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), SSL_HEIGHT));
                        }

                        if (ll_dlsm.getVisibility() == View.GONE) {
                            slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT));
                        }

                        if (TextUtils.isEmpty(response.data.buyDesc)) {
                            slideLayout.setCanMove(false);
                        } else {
                            slideLayout.setCanMove(true);
                        }

                    } else {
                        // After a price the ranking layout adds 186 dp and removes 65 dp when a
                        // description exists, as the other layouts do.
                        slideLayout.setCanMove(false);
                        if (TextUtils.isEmpty(response.data.buyDesc)) {
                            slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() + Util.dip2px(getActivity(), NEXT_HEIGHT));

                        } else {
                            slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT) + Util.dip2px(getActivity(), NEXT_HEIGHT));
                        }

                    }

                } else if (select_type == TYPE_POSITIONING) {
                    //LOLDW SSL DLSM NEXT
                    if (!isNext) {
                        //没点击估价
                        slideLayout.setVisibilityHeight(Util.dip2px(getActivity(), 270));
                        // The positioning base loses 22 dp when the sales line is hidden, as in
                        // the other layouts.
                        if (ll_sale.getVisibility() == View.GONE) {
                            slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), SSL_HEIGHT));
                        }

                        if (ll_dlsm.getVisibility() == View.GONE) {
                            slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT));
                        }

                        if (TextUtils.isEmpty(response.data.buyDesc)) {
                            slideLayout.setCanMove(false);
                        } else {
                            slideLayout.setCanMove(true);
                        }

                    } else {
                        // Same price-panel adjustment for positioning orders, working from the
                        // height set before the price arrived.
                        slideLayout.setCanMove(false);
                        if (TextUtils.isEmpty(response.data.buyDesc)) {
                            slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() + Util.dip2px(getActivity(), NEXT_HEIGHT));

                        } else {
                            slideLayout.setVisibilityHeight(slideLayout.getVisibilityHeight() - Util.dip2px(getActivity(), DLSM_HEIGHT) + Util.dip2px(getActivity(), NEXT_HEIGHT));
                        }

                    }
                }
            }
        }
    }
}
