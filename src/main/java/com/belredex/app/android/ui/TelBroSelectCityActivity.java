/*
 * Shows a searchable city picker. getData loads the city list through CitySelectManager.getCitys
 * and parses it into response. initViews then sorts the list by pinyin, binds it to the list view
 * and wires the search box and letter side bar, and getCity fills the current-city row.
 * getCityInfo looks a name up in response and stores that city's JSON in jsonStringCity, so it
 * finds nothing before the first load succeeds. Picking a list row returns the model with result
 * code 0. Tapping the current-city row returns the JSON string with result code 1, and the refresh
 * icon asks an IP lookup service for the user's city and feeds it into the same lookup.
 */
package com.belredex.app.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CitySelect_SortAdapter;
import com.belredex.app.android.bean.CitySelect_SortModel;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CitySelectManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.response.CitySelectResponse;
import com.belredex.app.android.ui.widget.CitySelect_SideBar;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.CitySelect_CharacterParser;
import com.belredex.app.android.utils.CitySelect_PinyinComparator;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TelBroSelectCityActivity extends BaseActivity {
    private CitySelect_SideBar sideBar;
    private TextView dialog;
    private CitySelect_SortAdapter adapter;
    private ListView sortListView;
    private EditText filter_edit;
    private TextView goodshelf5_nodata;
    /**
     * 汉字转换成拼音的类
     */
    private CitySelect_CharacterParser characterParser;
    /**
     * Full pinyin-sorted list from the server, and the list filterData searches in; sourceDateList
     * is a second list holding the same objects, shown whenever the search text is empty.
     */
    private List<CitySelect_SortModel> normalDateList;
    private List<CitySelect_SortModel> sourceDateList = new ArrayList<CitySelect_SortModel>();

    private CitySelect_PinyinComparator pinyinComparator;

    private MultiStateView mMultiStateView;

    /**
     * Parsed reply of getCitys; it stays null until a load succeeds, and until then getCityInfo
     * matches nothing.
     */
    private CitySelectResponse response;

    private String address;

    RelativeLayout search_rl;
    ImageView refresh;
    TextView textCity;
    RelativeLayout rela_city;

    private String strCity = "";

    private Animation mRotateAnimation;
    /**
     * A linear interpolator makes the refresh icon turn at a constant speed instead of easing in
     * and out on each turn.
     */
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    /**
     * Gson JSON of the city last matched by getCityInfo; while it is the empty string the
     * current-city row ignores taps.
     */
    private String jsonStringCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getData runs last because its callbacks use mMultiStateView and textCity, which initView
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cityselect_searchlist);
        initHead();
        initAnimation();
        initView();
        getData();
    }

    private void initView() {
        search_rl = (RelativeLayout) findViewById(R.id.search_rl);
        search_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the search bar puts focus in the text field, not just a tap on
                // the field itself.
                filter_edit.requestFocus();
            }
        });

        refresh = (ImageView) findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rotation is the busy flag. While it runs, taps are ignored and no second
                // lookup starts. Only a reply containing a "city" field, or a failed request, clears it.
                if (refresh.getAnimation() != mRotateAnimation) {
                    refresh.startAnimation(mRotateAnimation);
                    getCurruntCity();
                }
            }
        });
        textCity = (TextView)findViewById(R.id.city);
        rela_city = (RelativeLayout)findViewById(R.id.rela_city);
        rela_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row returns a result only once getCityInfo has found the shown city in the
                // loaded list; before that a tap does nothing.
                if (!jsonStringCity.equals("")){
                    Intent intent = new Intent();
                    intent.putExtra("city",jsonStringCity);
                    // Result code 1 with a JSON string marks this path, while a list pick uses
                    // code 0 and puts the model object itself into "city".
                    setResult(1,intent);
                    finish();
                }
            }
        });
        mMultiStateView = (MultiStateView)findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView errorText = (TextView)mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Retry reloads only when the network is available; otherwise the state view is
                // hidden, and 10 ms later a toast is shown and the view is made visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())){
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                }else{
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });
    }

    private void initAnimation() {
        // One full turn around the icon's centre per second, repeated 10000 times (10000 s, about
        // 2.8 hours), so in practice it spins until clearAnimation stops it; fill-after keeps the
        // last frame.
        mRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setRepeatCount(10000);
        mRotateAnimation.setDuration(1000L);
        mRotateAnimation.setFillAfter(true);
    }

    private void getCurruntCity(){
        GoodShelf3Manager.getByAsyncTask("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json", new GoodShelf3Manager.CallBack() {
            @Override
            public void onSuccess(String s) {
                // The reply is not parsed as JSON: it is split on commas, and a piece holding the
                // "city" key is handled by hand. For the piece "city":"北京市", split(":")[1] gives
                // "北京市" with quotes, replaceAll drops the quotes, unicodeToUtf8 turns escape
                // sequences into characters, and removing 市 leaves 北京 for the label and the
                // lookup.
                String[] info = s.split(",");
                for (String i : info){
                    if (i.contains("\"city\"")){
                        address = Util.unicodeToUtf8(i.split(":")[1].replaceAll("\"", ""));
                        textCity.setText(address.replace("市",""));
                        refresh.clearAnimation();
                        // The lookup uses the name with 市 removed, so it matches only while
                        // response is loaded and holds that exact name.
                        getCityInfo(address.replace("市",""));
                        // The stripped name is also stored in the shared Util.address and passed
                        // on to CitySelectManager.getCurruntCity.
                        Util.address =  address.replace("市", "");
                        CitySelectManager.getCurruntCity(Util.address == null ? "" : Util.address.replace("市", ""));
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                refresh.clearAnimation();
            }
        });
    }

    private void getCity() {
        // When CitySelectManager.curruntCity is null, 北京 is used for both the label and the
        // lookup; this runs after response is set, so the lookup can match.
        textCity.setText(CitySelectManager.curruntCity == null ? "北京" : CitySelectManager.curruntCity.city);
        getCityInfo(CitySelectManager.curruntCity == null ? "北京" : CitySelectManager.curruntCity.city);
    }

    private void getCityInfo(String city) {
        // Linear scan by exact name with no break, so if two entries share a name the last one
        // wins; with no match jsonStringCity keeps its earlier value.
        if (response!=null && response.citys!=null) {
            for (int i = 0; i < response.citys.size(); ++i) {
                if (city.equals(response.citys.get(i).city)) {
                    CitySelect_SortModel curruntCity = response.citys.get(i);
                    String cityJson = new Gson().toJson(curruntCity);
                    jsonStringCity = cityJson;
                    Log.i("fulu", "str:" + cityJson);
                }
            }
        }
    }

    private void initHead() {
        setMidTitle("选择城市");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getData() {
        CitySelectManager.getCitys(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String s) {
                // An empty reply only shows a toast; the state view stays in LOADING and no list
                // is built.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(TelBroSelectCityActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    Log.i("fulu", "result :" + s);
                    response = new Gson().fromJson(s, CitySelectResponse.class);
                    // filledData sets sortLetters on the same model objects that response.citys
                    // holds, so response and the list share them.
                    normalDateList = filledData(response.citys);

                    // initViews needs normalDateList, and getCity needs response to be set for its
                    // lookup, so both run after parsing.
                    initViews();
                    getCity();
                }
            }

            @Override
            public void onFailure() {
                // The ERROR state shows the retry text, whose listener calls getData again.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    @SuppressLint("NewApi")
    private void initViews() {
        goodshelf5_nodata = (TextView) findViewById(R.id.goodshelf5_nodata);
        //实例化汉字转拼音类
        characterParser = CitySelect_CharacterParser.getInstance();

        pinyinComparator = new CitySelect_PinyinComparator();

        sideBar = (CitySelect_SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setOnTouchingLetterChangedListener(new CitySelect_SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no city starts with the touched letter; the list then stays where it
                // is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                Intent intent = new Intent();
                intent.putExtra("city",(CitySelect_SortModel)adapter.getItem(position));
                // Result code 0 with the selected model; the caller tells this apart from the
                // current-city row by the code.
                setResult(0,intent);
                finish();
            }
        });
        // Sorting happens before the copy into sourceDateList, so the unfiltered view and the side
        // bar's section positions follow pinyinComparator order.
        Collections.sort(normalDateList, pinyinComparator);

        sourceDateList.addAll(normalDateList);
        adapter = new CitySelect_SortAdapter(this, sourceDateList);
        sortListView.setAdapter(adapter);

        filter_edit = (EditText) findViewById(R.id.filter_edit);


        //根据输入框输入值的改变来过滤搜索
        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        filter_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard; the down event is consumed, and every other key
                // or action returns false and goes on to the field.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Util.showKeyBoard(false, mContext, filter_edit);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<CitySelect_SortModel> filledData(List<CitySelect_SortModel> citys) {

        List<CitySelect_SortModel> mSortList = new ArrayList<CitySelect_SortModel>();

        // For pinyin "beijing", substring(0,1) gives "B", which matches [A-Z], so sortLetters is
        // "B"; pinyin starting with a digit or symbol gives "#". Pinyin must hold at least one
        // character, or substring throws.
        for (int i = 0; i < citys.size(); i++) {
            CitySelect_SortModel sortModel = citys.get(i);
            String pinyin = sortModel.pinyin;
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.sortLetters = sortString.toUpperCase();
            } else {
                sortModel.sortLetters = "#";
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty query restores the full sorted list, hides the no-data label and shows the side
        // bar again.
        if (filterStr.equals("")) {
            adapter.updateListView(sourceDateList);
            goodshelf5_nodata.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
        } else {
            List<CitySelect_SortModel> filterDateList = new ArrayList<CitySelect_SortModel>();

            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = normalDateList;
            } else {
                filterDateList.clear();
                // A city matches if the query is anywhere in its name, anywhere in its pinyin
                // ignoring case, or a prefix of sortName; for 北京 with pinyin "beijing", both "京"
                // and "JIN" match.
                for (CitySelect_SortModel sortModel : normalDateList) {

                    String sortName = "";
                    String name = sortModel.city;
                    for(int i=0;i<name.length();i++){
                        // sortName gathers, lowercased, the first character of
                        // characterParser.getSelling for each character of the name, so a query
                        // made of initials must match from the start.
                        sortName += characterParser.getSelling(""+name.charAt(i)).toLowerCase().charAt(0);
                        Log.i("fulu", "" + characterParser.getSelling("" + name.charAt(i)).toLowerCase().charAt(0));
                    }


                    if (name.indexOf(filterStr.toString()) != -1 || sortModel.pinyin.toLowerCase().indexOf(filterStr.toString().toLowerCase()) != -1
                            || sortName.startsWith(filterStr.toLowerCase())) {
                        filterDateList.add(sortModel);

                    }
                }
            }

            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            // No match shows the no-data label and hides the side bar, since there is no section
            // to jump to.
            if (filterDateList.size() == 0){
                goodshelf5_nodata.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.GONE);
            }else{
                goodshelf5_nodata.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
            }
            adapter.updateListView(filterDateList);
        }
    }
}
