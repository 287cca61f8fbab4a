/*
 * Runs a scratch-card screen. On first window focus it checks for a stored user id, then shows a
 * login prompt or starts loading cards. GuaGuaTask fetches the user's cards, paints a count on
 * each of four card panels, picks the first card with plays left and chains into GuaGuaDetailTask.
 * That task fetches the prize, stores AwardID and resets the RubberView with the prize and card
 * name. Wiping past 30 percent builds and shows the award popup, and GuaGuaResultTask fills it
 * using AwardID; closing the popup by cancel or key reloads the list and restarts the cycle.
 */
package com.belredex.app.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.CardResult;
import com.belredex.app.android.domain.ScratchCard;
import com.belredex.app.android.response.GetScratchCardResponse;
import com.belredex.app.android.ui.widget.RubberView;
import com.belredex.app.android.ui.widget.RubberView.onWipeListener;
import com.belredex.app.android.utils.ActivityUtility;

import java.util.ArrayList;

/**
 * Each network step is an inner AsyncTask, so results are applied to the views and fields in
 * onPostExecute on the main thread; the listeners read the same fields (tempList, AwardID) there
 * too.
 */
public class GuaguaActivity extends BaseActivity implements OnClickListener {
    private RubberView rubblerView;
    private ImageButton backButton;
    private TextView recordButton;
    private RelativeLayout tongRL;
    private RelativeLayout yinRL;
    private RelativeLayout jinRL;
    private RelativeLayout zhanRL;
    private TextView guaguaFankui;
    private TextView tongAmount;
    private TextView yinAmount;
    private TextView jinAmount;
    private TextView zhanAmount;
    /**
     * True when the stored user id is empty; initGuagua then shows the login prompt instead of
     * loading cards.
     */
    private boolean isLogin;
    private PopupWindow mSurePopupWindow;
    private View sureMenuView;
    private TextView sureTextView;
    private PopupWindow mSureTaobaoPopupWindow;
    private View sureTaobaoMenuView;
    private TextView awardTitleTextView;
    private TextView awardCodeTextView;
    private TextView awardNameTextView;
    private TextView expireTimeTextView;
    private TextView qqTextView;
    private TextView awardCodeCopyTextView;
    private TextView markTextView;
    private TextView userMethodTextView;
    /**
     * Card id of the selected card; the ids run from "2" to "5", matching the names
     * GuaGuaDetailTask maps them to, and "2" is the default first card.
     */
    private String currentCard = "2";
    /**
     * Play count of the card GuaGuaTask picked, set together with currentCard.
     */
    private int currentCardNum = 0;
    /**
     * Ten dip converted to pixels in onCreate; it is reapplied to a panel after every
     * setBackgroundResource, because setting a background can replace the view's padding.
     */
    private int padding;
    /**
     * Set in onCreate and cleared on the first focus gain, so initGuagua runs once per activity
     * instance.
     */
    private boolean first = true;
    /**
     * Card list from the last successful GuaGuaTask; the touch listener and the panel clicks read
     * it to decide whether scratching is allowed and which card to load.
     */
    public ArrayList<ScratchCard> tempList;
    /**
     * At most one player is held; playSound stops and releases the old one before creating the
     * next.
     */
    private MediaPlayer mCurrentMediaPlayer;
    
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

        };

    };

    /**
     * Loads the user's card list, updates the four panels and, when some card has plays left,
     * hands that card's id to GuaGuaDetailTask.
     */
    public class GuaGuaTask extends AsyncTask<String, Integer, GetScratchCardResponse> {
        @Override
        protected void onPostExecute(GetScratchCardResponse result) {
            super.onPostExecute(result);
            // A null result, a non-"0" status or a missing list all fall to the else branch, which
            // only hides the progress dialog and leaves tempList at its previous value.
            if (result != null && "0".equals(result.status) && result.ScratchCardList != null) {
                tempList = result.ScratchCardList;
                // An empty list resets the scratch view to the first card name with an empty prize
                // and stops, so no detail task runs.
                if(tempList == null || tempList.size() == 0) {
                    rubblerView.reset("", "青铜刮刮卡");
                    if (GuaguaActivity.this != null) {
                        hideProgress();
                    }
                    
                } else {
                    // i is shared by both loops and reset by each for header; ScratchCardID stays
                    // empty unless some card has a positive count.
                    int i = 0;
                    String ScratchCardID = "";
                    if(tempList != null) { //默认选中可以现用的
                        // The first card in list order with a positive numeric Times wins.
                        // Example: Times of "0", "3", "1" picks index 1, so currentCard becomes
                        // that entry's id and currentCardNum becomes 3.
                        for (i=0; i<tempList.size(); i++) {
                            
                            ScratchCard temp = tempList.get(i);
                            // isDigitsOnly rejects blanks, signs and decimals, so such entries are
                            // skipped rather than parsed.
                            if(!TextUtils.isEmpty(temp.Times) && TextUtils.isDigitsOnly(temp.Times)) {
                                int currentCardTimes = Integer.parseInt(temp.Times);
                                if(currentCardTimes > 0) {
                                    ScratchCardID = temp.ScratchCardID;
                                    currentCard = temp.ScratchCardID;
                                    currentCardNum = currentCardTimes;
                                    break;
                                }
                            }
                        }
                    }
                    if(tempList != null) {
                        //按名称区分刮刮卡类型
                        for (i=0; i<tempList.size(); i++) {
                            ScratchCard scratchcard = tempList.get(i);
                            if (scratchcard != null && "青铜刮刮卡".equalsIgnoreCase(scratchcard.ScratchCardName)) {
                                String times = scratchcard.Times;
                                int timesCount = 0;
                                if (!TextUtils.isEmpty(times) && TextUtils.isDigitsOnly(times)) {
                                    timesCount = Integer.parseInt(times);
                                }
                                // A positive count gets the empty_bg drawable and zero gets
                                // card_bg. The number is written either way, so a blank or
                                // non-numeric Times shows as 0.
                                if (timesCount > 0) {
                                    tongRL.setBackgroundResource(R.drawable.guaguaka_card_empty_bg);
                                    tongRL.setPadding(padding, padding, padding, padding);
                                    tongAmount.setText(timesCount + "");
                                } else {
                                    tongRL.setBackgroundResource(R.drawable.guaguaka_card_bg);
                                    tongRL.setPadding(padding, padding, padding, padding);
                                    tongAmount.setText(timesCount + "");
                                }
                            } else if (scratchcard != null && "白银刮刮卡".equalsIgnoreCase(scratchcard.ScratchCardName)) {
                                String times = scratchcard.Times;
                                int timesCount = 0;
                                if (!TextUtils.isEmpty(times) && TextUtils.isDigitsOnly(times)) {
                                    timesCount = Integer.parseInt(times);
                                }
                                if (timesCount > 0) {
                                    yinRL.setBackgroundResource(R.drawable.guaguaka_card_empty_bg);
                                    yinRL.setPadding(padding, padding, padding, padding);
                                    yinAmount.setText(timesCount + "");
                                } else {
                                    yinRL.setBackgroundResource(R.drawable.guaguaka_card_bg);
                                    yinRL.setPadding(padding, padding, padding, padding);
                                    yinAmount.setText(timesCount + "");
                                }
                            } else if (scratchcard != null && "黄金刮刮卡".equalsIgnoreCase(scratchcard.ScratchCardName)) {
                                String times = scratchcard.Times;
                                int timesCount = 0;
                                if (!TextUtils.isEmpty(times) && TextUtils.isDigitsOnly(times)) {
                                    timesCount = Integer.parseInt(times);
                                }
                                if (timesCount > 0) {
                                    jinRL.setBackgroundResource(R.drawable.guaguaka_card_empty_bg);
                                    jinRL.setPadding(padding, padding, padding, padding);
                                    jinAmount.setText(timesCount + "");
                                } else {
                                    jinRL.setBackgroundResource(R.drawable.guaguaka_card_bg);
                                    jinRL.setPadding(padding, padding, padding, padding);
                                    jinAmount.setText(timesCount + "");
                                }
                            } else if (scratchcard != null && "黑钻刮刮卡".equalsIgnoreCase(scratchcard.ScratchCardName)) {
                                String times = scratchcard.Times;
                                int timesCount = 0;
                                if (!TextUtils.isEmpty(times) && TextUtils.isDigitsOnly(times)) {
                                    timesCount = Integer.parseInt(times);
                                }
                                if (timesCount > 0) {
                                    zhanRL.setBackgroundResource(R.drawable.guaguaka_card_empty_bg);
                                    zhanRL.setPadding(padding, padding, padding, padding);
                                    zhanAmount.setText(timesCount + "");
                                } else {
                                    zhanRL.setBackgroundResource(R.drawable.guaguaka_card_bg);
                                    zhanRL.setPadding(padding, padding, padding, padding);
                                    zhanAmount.setText(timesCount + "");
                                }
                            }
                        }
                    }
                    // No card has plays left: reset to the first card and hide the progress here,
                    // since no further task will do it.
                    if(TextUtils.isEmpty(ScratchCardID)) {
                        rubblerView.reset("", "青铜刮刮卡");
                        if (GuaguaActivity.this != null) {
                            hideProgress();
                        }
                        return;
                    } else {
                        // The progress dialog stays up; GuaGuaDetailTask hides it when it
                        // finishes, so the two requests appear as one wait.
                        GuaGuaDetailTask task = new GuaGuaDetailTask();                
                        task.execute(new String[] { ScratchCardID });
                    }
                }
            } else {
                // Failure path: only the dialog is hidden, panels and scratch view keep what they
                // showed before.
                if (GuaguaActivity.this != null) {
                    hideProgress();
                }
            }
        }

        @Override
        protected GetScratchCardResponse doInBackground(String... params) {
            GetScratchCardResponse result = null;
            try {
                result = FuluApi.GetScratchCardList(GuaguaActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (GuaguaActivity.this != null) {
                // Shown before the request; each exit path of onPostExecute or the chained detail
                // task hides it.
                showProgress();
            }
        }
    }

    /**
     * Fetches the prize behind one card, whose id is passed as the only parameter, and loads it
     * into the scratch view.
     */
    public class GuaGuaDetailTask extends AsyncTask<String, Integer, GetScratchCardResponse> {

        @Override
        protected void onPostExecute(GetScratchCardResponse result) {
            super.onPostExecute(result);
            if (GuaguaActivity.this != null) {
                // Hidden before the result is checked, so a failed request also clears the dialog.
                hideProgress();
            }
            if (result != null && "0".equals(result.status) && result.ScratchCardResult != null) {
                CardResult card = result.ScratchCardResult;
                String name = "";
                // Maps the returned card id to its display name. Example: id "4" gives the third
                // name, and an id outside "2" to "5" leaves the name empty.
                if("2".equalsIgnoreCase(card.ScratchCardID)) {
                    name = "青铜刮刮卡";
                } else if("3".equalsIgnoreCase(card.ScratchCardID)) {
                    name = "白银刮刮卡";
                } else if("4".equalsIgnoreCase(card.ScratchCardID)) {
                    name = "黄金刮刮卡";
                } else if("5".equalsIgnoreCase(card.ScratchCardID)) {
                    name = "黑钻刮刮卡";
                }
                // Stored for GuaGuaResultTask, which sends it when the wipe passes the threshold;
                // it stays as the last successful value if this request fails.
                AwardID = card.AwardID;
                rubblerView.reset(card.PrizeName, name);
            }
        }

        @Override
        protected GetScratchCardResponse doInBackground(String... params) {
            GetScratchCardResponse result = null;
            try {
                // Every caller in this class passes exactly one card id.
                String ScratchCardID = params[0];
                result = FuluApi.GetScratchCardAward(GuaguaActivity.this, ScratchCardID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (GuaguaActivity.this != null) {
                // Skips a second dialog when dialogHuluwa is already showing, as happens when
                // GuaGuaTask chains into this task with its dialog still up.
                if (dialogHuluwa == null || !dialogHuluwa.isShowing()) {
                    showProgress();
                }
            }

        }
    }

    /**
     * Claims the award for the current AwardID and fills the award popup built just before it
     * runs.
     */
    public class GuaGuaResultTask extends AsyncTask<String, Integer, GetScratchCardResponse> {

        @Override
        protected void onPostExecute(GetScratchCardResponse result) {
            super.onPostExecute(result);
            if (GuaguaActivity.this != null) {
                hideProgress();
            }
            // The text views written here are assigned in initSureTaobaoPopuWindow, so that method
            // must run before this task is executed, as onWipe does.
            if (result != null && "0".equals(result.status) && result.AwardContent != null) {
                // The winning sound plays only on a successful claim.
                playSound(R.raw.flzhongjiang);
                awardTitleTextView.setText("奖励领取----" + result.AwardContent.PrizeName);
                awardCodeTextView.setText(result.AwardContent.CardNumber);
                awardNameTextView.setText(result.AwardContent.PrizeContent);
                expireTimeTextView.setText("请在" + result.AwardContent.Deadline + "前使用");
                qqTextView.setText("请如果有任何问题请加QQ群：" + result.AwardContent.ContactWay);
                markTextView.setText(result.AwardContent.Remarks);
                userMethodTextView.setText(result.AwardContent.UsageMethod);
            } else {
                // The application context is used for the toast, so it does not depend on this
                // activity's window.
                Toast.makeText(FuluApplication.getContext(), "领取失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected GetScratchCardResponse doInBackground(String... params) {
            GetScratchCardResponse result = null;
            try {
                // Takes no parameters; AwardID is read from the field on the background thread, as
                // last set by GuaGuaDetailTask.
                result = FuluApi.GetAwardContent(GuaguaActivity.this, AwardID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (GuaguaActivity.this != null) {
                // Same guard as the detail task: no second dialog when dialogHuluwa is already
                // showing.
                if (dialogHuluwa == null || !dialogHuluwa.isShowing()) {
                    showProgress();
                }
            }
        }
    }

    /**
     * Empty until a GuaGuaDetailTask succeeds.
     */
    private String AwardID = "";

    /**
     * Runs from the first focus gain rather than onCreate, so the anchor view is attached when the
     * login popup is shown at the bottom.
     */
    private void initGuagua() {
        isLogin = TextUtils.isEmpty(FuluSharePreference.getTBUid(this));
        if (isLogin) {
            initSurePopuWindow(R.layout.popup_sure_menu);
            mSurePopupWindow.showAtLocation(rubblerView, Gravity.BOTTOM, 0, 0);
        } else {
            getGuaGua();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation so a recreated activity runs initGuagua again.
        first=true;
        setContentView(R.layout.activity_guagua);
        // Converted once here and reused by GuaGuaTask for every panel.
        padding = ActivityUtility.dip2px(this, 10);
        rubblerView = (RubberView) findViewById(R.id.lottery_view);
        backButton = (ImageButton) findViewById(R.id.back_button);
        recordButton = (TextView) findViewById(R.id.guagua_record);
        backButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        tongRL = (RelativeLayout) findViewById(R.id.ucenter_tong_rl);
        tongRL.setOnClickListener(this);
        yinRL = (RelativeLayout) findViewById(R.id.ucenter_yin_rl);
        yinRL.setOnClickListener(this);
        jinRL = (RelativeLayout) findViewById(R.id.ucenter_jin_rl);
        jinRL.setOnClickListener(this);
        zhanRL = (RelativeLayout) findViewById(R.id.ucenter_zhan_rl);
        zhanRL.setOnClickListener(this);
        tongAmount = (TextView) findViewById(R.id.ucenter_tong_amount);
        yinAmount = (TextView) findViewById(R.id.ucenter_yin_amount);
        jinAmount = (TextView) findViewById(R.id.ucenter_jin_amount);
        zhanAmount = (TextView) findViewById(R.id.ucenter_zhan_amount);
        guaguaFankui = (TextView) findViewById(R.id.guagua_fankui);
        guaguaFankui.setOnClickListener(this);
        
        // The touch gate: while no card has plays left the scratch view is switched to no-touch
        // and the user is told to top up.
        rubblerView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                //不拦截
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Every ACTION_DOWN path returns true, which keeps the event from the view's own
                // onTouchEvent; other actions return false and pass through.
                boolean isConsume = false;
                switch(event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    if(tempList != null && tempList.size() > 0) {
                        String ScratchCardID = "";
                        // Same rule as GuaGuaTask: any entry with a positive numeric Times allows
                        // the touch.
                        for (int i=0; i<tempList.size(); i++) {
                            ScratchCard temp = tempList.get(i);
                            if(!TextUtils.isEmpty(temp.Times) && TextUtils.isDigitsOnly(temp.Times)) {
                                int currentCardTimes = Integer.parseInt(temp.Times);
                                if(currentCardTimes > 0) {
                                    ScratchCardID = temp.ScratchCardID;
                                    isConsume = true;
                                    break;
                                }
                            }
                        }
                        // No playable card in a loaded list: scratching is blocked and a toast is
                        // shown.
                        if(TextUtils.isEmpty(ScratchCardID)) {
                            rubblerView.setNoTouch(true);
                            isConsume = true;
                            Toast.makeText(FuluApplication.getContext(), "你还没有刮刮卡，快去充值后再来领取", Toast.LENGTH_SHORT).show();
                        }
                        return isConsume;
                    } else {
                        // No list yet, or an empty one, is treated the same as having no cards.
                        rubblerView.setNoTouch(true);
                        isConsume = true;
                        Toast.makeText(FuluApplication.getContext(), "你还没有刮刮卡，快去充值后再来领取", Toast.LENGTH_SHORT).show();
                        return isConsume;
                    }
                }
                return isConsume;
            }
        });
        // Fires once the wiped share exceeds 30 percent, then reveals the award popup and starts
        // the claim.
        rubblerView.setOnWipeListener(new onWipeListener() {
            @Override
            public void onWipe(int percent) {
                if (percent > 30) {
                    // The popup is built and shown before the task starts, because
                    // GuaGuaResultTask writes into its views when it finishes.
                    initSureTaobaoPopuWindow();
                    mSureTaobaoPopupWindow.showAtLocation(rubblerView, Gravity.BOTTOM, 0, 0);
                    GuaGuaResultTask resultTask = new GuaGuaResultTask();
                    resultTask.execute(new String[] {});
                }
            }
        });
    }
    
    /**
     * Each call starts a new list load; it runs on login success paths and whenever the award
     * popup is closed.
     */
    private void getGuaGua() {
        GuaGuaTask task = new GuaGuaTask();
        task.execute(new String[] {});
    }

    /**
     * Handles the back, record and feedback buttons and the four card panels.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                this.finish();
                break;
            case R.id.guagua_record:
                startActivity(new Intent(this, AwardDetailActivity.class));
                break;
            case R.id.guagua_fankui:
            {
                Intent intent = new Intent(this, FeedBackActivity2.class);
                startActivity(intent);
            }
                
                break;
            // With no list, the panel only selects card "2" and shows it with no prize. Otherwise
            // it reads the entry at index 0 by position and loads card "2" when that entry has
            // plays left.
            case R.id.ucenter_tong_rl:
                if(tempList == null || tempList.size() == 0) {
                    currentCard = "2";
                    rubblerView.reset("", "青铜刮刮卡");  
                } else {
                    try {
                        ScratchCard temp = tempList.get(0);
                        if(!TextUtils.isEmpty(temp.Times) && TextUtils.isDigitsOnly(temp.Times)) {
                            int currentCardTimes = Integer.parseInt(temp.Times);
                            // A count of zero shows the card empty; this break leaves the switch
                            // from inside the try.
                            if(currentCardTimes <= 0) {
                                currentCard = "2";
                                rubblerView.reset("", "青铜刮刮卡");  
                                break;
                            }
                            GuaGuaDetailTask task = new GuaGuaDetailTask();                
                            task.execute(new String[] { "2" });
                        }                        
                    } catch (Exception e) {
                        
                    }
                }
                break;
            // Same flow as the first panel, using index 1 and card id "3".
            case R.id.ucenter_yin_rl:
                if(tempList == null || tempList.size() == 0) {
                    currentCard = "3";
                    rubblerView.reset("", "白银刮刮卡");                
                } else {
                    try {
                        ScratchCard temp = tempList.get(1);
                        if(!TextUtils.isEmpty(temp.Times) && TextUtils.isDigitsOnly(temp.Times)) {
                            int currentCardTimes = Integer.parseInt(temp.Times);
                            if(currentCardTimes <= 0) {
                                currentCard = "3";
                                rubblerView.reset("", "白银刮刮卡");  
                                break;
                            }
                            GuaGuaDetailTask task = new GuaGuaDetailTask();                
                            task.execute(new String[] { "3" });
                        }
                    } catch (Exception e) {
                        
                    }
                }
                break;
            // Same flow, using index 2 and card id "4".
            case R.id.ucenter_jin_rl:
                if(tempList == null || tempList.size() == 0) {
                    currentCard = "4";
                    rubblerView.reset("", "黄金刮刮卡");                
                } else {
                    try {
                        ScratchCard temp = tempList.get(2);
                        if(!TextUtils.isEmpty(temp.Times) && TextUtils.isDigitsOnly(temp.Times)) {
                            int currentCardTimes = Integer.parseInt(temp.Times);
                            if(currentCardTimes <= 0) {
                                currentCard = "4";
                                rubblerView.reset("", "黄金刮刮卡");  
                                break;
                            }
                            GuaGuaDetailTask task = new GuaGuaDetailTask();                
                            task.execute(new String[] {"4"}); 
                        }                        
                    } catch (Exception e) {
                        
                    }
                }
                break;
            // Same flow, using index 3 and card id "5".
            case R.id.ucenter_zhan_rl:
                if(tempList == null || tempList.size() == 0) {
                    currentCard = "5";
                    rubblerView.reset("", "黑钻刮刮卡");                
                } else {
                    try {
                        ScratchCard temp = tempList.get(3);
                        if(!TextUtils.isEmpty(temp.Times) && TextUtils.isDigitsOnly(temp.Times)) {
                            int currentCardTimes = Integer.parseInt(temp.Times);
                            if(currentCardTimes <= 0) {
                                currentCard = "5";
                                rubblerView.reset("", "黑钻刮刮卡");  
                                break;
                            }
                            GuaGuaDetailTask task = new GuaGuaDetailTask();                
                            task.execute(new String[] {"5"});
                        }                        
                    } catch (Exception e) {
                        
                    }
                }
                
                break;
        }
    }
    
    /**
     * Stops and releases any previous player first, so only one sound plays and no player is
     * leaked; MediaPlayer.create can return null, in which case nothing plays.
     */
    private void playSound(int resource) {
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.stop();
            mCurrentMediaPlayer.release();
        }
        mCurrentMediaPlayer = MediaPlayer.create(this, resource);
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus can be gained many times, for example after a popup or another activity closes;
        // first limits the setup to the first time.
        if (hasFocus && first) {
            first = false;
            initGuagua();
        }
    }

    /**
     * Builds the login prompt, whose every way out closes this screen: the key listener and cancel
     * finish it, and confirm opens the login screen first.
     */
    private void initSurePopuWindow(int menuViewID) {

        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        // Inflated with no parent; the PopupWindow below supplies the window and the full-width,
        // wrap-height size.
        sureMenuView = inflater.inflate(menuViewID, null, false);
        RelativeLayout menuLayout = (RelativeLayout) sureMenuView.findViewById(R.id.menu_layout);
        // 锁定父布局
        menuLayout.setFocusable(true);
        menuLayout.setFocusableInTouchMode(true);
        // 创建PopupWindow实例,宽度为屏幕的宽度
        mSurePopupWindow = new PopupWindow(sureMenuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        // 设置点击窗口外边窗口消失
        mSurePopupWindow.setOutsideTouchable(true);
        // 设置动画
        mSurePopupWindow.setAnimationStyle(R.style.PupupAnimation);
        // 更新popup的状态
        mSurePopupWindow.update();

        sureTextView = (TextView) sureMenuView.findViewById(R.id.sure_text);
        TextView menuSureButton = (TextView) sureMenuView.findViewById(R.id.menu_sure);
        TextView menuCancelButton = (TextView) sureMenuView.findViewById(R.id.menu_cancel);
        sureTextView.setText("您还未登录，请先登录");
        // Called for any key event, so the first key press dismisses the prompt and finishes the
        // activity; returning false leaves the event to other handlers.
        menuLayout.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                mSurePopupWindow.dismiss();
                finish();
                return false;
            }
        });
        // An empty listener makes the layout clickable, so taps on its background are consumed and
        // do not reach views behind the popup.
        menuLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        menuSureButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                if (mSurePopupWindow != null) {
                    // The login screen is started before finishing, so this screen closes and the
                    // user lands on login.
                    startActivity(new Intent(GuaguaActivity.this, LoginActivity.class));
                    mSurePopupWindow.dismiss();
                    finish();
                }

            }
        });
        menuCancelButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Cancel also finishes the activity, since the screen cannot load cards without a
                // user.
                if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
                    mSurePopupWindow.dismiss();
                    finish();
                }
            }

        });
    }

    /**
     * Builds the award popup and rebinds the award text view fields. Each call inflates a new
     * view, so the fields point to the latest popup only.
     */
    private void initSureTaobaoPopuWindow() {

        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        // Reinflated on every wipe past the threshold, replacing the views GuaGuaResultTask writes
        // into.
        sureTaobaoMenuView = inflater.inflate(R.layout.popup_award_sure_menu, null, false);
        RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView.findViewById(R.id.menu_layout);
        // 锁定父布局
        menuLayout.setFocusable(true);
        menuLayout.setFocusableInTouchMode(true);
        // 创建PopupWindow实例,宽度为屏幕的宽度
        mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        // 设置点击窗口外边窗口消失
        mSureTaobaoPopupWindow.setOutsideTouchable(true);
        // 设置动画
        mSureTaobaoPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // 更新popup的状态
        mSureTaobaoPopupWindow.update();

        awardTitleTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.award_title);
        awardCodeTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.award_code);
        awardCodeCopyTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.award_code_copy);
        awardNameTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.award_name);
        expireTimeTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.expire_time);
        qqTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.qqqun);
        markTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.mark);
        userMethodTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.user_method);
        TextView menuSureButton = (TextView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
        TextView menuCancelButton = (TextView) sureTaobaoMenuView.findViewById(R.id.menu_cancel);
        awardCodeCopyTextView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                
                // API 11 and above use the ClipData clipboard; older releases fall back to the
                // text-only clipboard in android.text.
                if (Build.VERSION.SDK_INT >= 11) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies whatever the code view shows, which is the card number after a
                    // successful claim.
                    ClipData clip = ClipData.newPlainText("label", awardCodeTextView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(awardCodeTextView.getText().toString());
                }
                Toast.makeText(FuluApplication.getContext(), "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        // Any key dismisses the popup and reloads the card list, which resets the scratch view for
        // the next card.
        menuLayout.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                mSureTaobaoPopupWindow.dismiss();
                getGuaGua();
                return false;
            }
        });
        // Confirm dismisses the popup and opens the feedback screen without reloading; the reload
        // then depends on the next focus or panel action.
        menuSureButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                if (mSureTaobaoPopupWindow != null) {
                    mSureTaobaoPopupWindow.dismiss();
                    Intent intent = new Intent(GuaguaActivity.this, FeedBackActivity2.class);
                    startActivity(intent);
                }

            }
        });
        // Cancel reloads the list, which repaints the panel counts and, through GuaGuaDetailTask,
        // loads the next playable card's prize.
        menuCancelButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
                    mSureTaobaoPopupWindow.dismiss();
                    getGuaGua();
                }
            }
        });
    }
}
