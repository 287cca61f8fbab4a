package com.android.fulusdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.fulusdk.R;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.UserRankingManager;
import com.android.fulusdk.util.AgeUtils;

import java.util.Locale;

/**
 * 选择生日: the birthday sets age and constellation. Saved with the ranking account setting, then
 * returned as the "age" and "constellation" extras with RESULT_OK.
 */
public class UserRanking_SelectBirthdayActivity extends FuluSDKBaseActivity {
    private static final int[] CONSTELLATION_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    DatePicker dp_birthday;
    TextView tv_constellation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userranking_selectbirthday);
        tv_constellation = (TextView) findViewById(R.id.tv_constellation);
        dp_birthday = (DatePicker) findViewById(R.id.dp_birthday);
        // Starts on the stored birthday ("yyyy-MM-dd"), else on 1990-01-01.
        String[] birth = SPUtil.getStringValue(SPUtil.SP_BIRTH, "1990-01-01").split("-");
        dp_birthday.init(Integer.parseInt(birth[0]), Integer.parseInt(birth[1]) - 1, Integer.parseInt(birth[2]),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        tv_constellation.setText(getConstellation(monthOfYear + 1, dayOfMonth));
                    }
                });
        tv_constellation.setText(getConstellation(dp_birthday.getMonth() + 1, dp_birthday.getDayOfMonth()));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String birth = String.format(Locale.CHINA, "%04d-%02d-%02d", dp_birthday.getYear(),
                dp_birthday.getMonth() + 1, dp_birthday.getDayOfMonth());
        final String age = String.valueOf(AgeUtils.getAgeFromBirthTime(birth));
        final String constellation = getConstellation(dp_birthday.getMonth() + 1, dp_birthday.getDayOfMonth());
        UserRankingManager.getAccountSetting(SPUtil.getStringValue(SPUtil.SP_SEX, null), age, constellation,
                SPUtil.getStringValue(SPUtil.SP_ADDRESS, null), SPUtil.getStringValue(SPUtil.SP_COORDINATE, null), birth,
                new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        SPUtil.putValue(SPUtil.SP_BIRTH, birth);
                        SPUtil.putValue(SPUtil.SP_AGE, age);
                        SPUtil.putValue(SPUtil.SP_CONSTELLATION, constellation);
                        setResult(RESULT_OK, new Intent().putExtra("age", age).putExtra("constellation", constellation));
                        finish();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * month is 1–12.
     */
    static String getConstellation(int month, int day) {
        return CONSTELLATIONS[day < CONSTELLATION_START_DAY[month - 1] ? month - 1 : month];
    }
}
