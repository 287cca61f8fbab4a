package com.weldebex.app.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.MedalListData;
import com.belredex.app.android.response.MyMedalResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.widget.MedalDetailDialog;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 荣誉勋章: the member's medals, lit when earned (isMyMedal other than "0"); a tap shows the
 * medal's detail.
 */
public class MyMedalActivity extends BaseActivity {

    private final ArrayList<MedalListData> medals = new ArrayList<MedalListData>();
    private TextView tipText;
    private MedalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medal);
        setLeftListener();
        setMidTitle("荣誉勋章");
        tipText = (TextView) findViewById(R.id.tip_text);
        GridView gridView = (GridView) findViewById(R.id.medal_grid);
        adapter = new MedalAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MedalDetailDialog.show(MyMedalActivity.this, medals.get(position));
            }
        });
        new MedalTask().execute();
    }

    class MedalTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            return FuluApi.getMyMedal(MyMedalActivity.this);
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgress();
            MyMedalResponse response = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, MyMedalResponse.class);
            if (response != null && "10000".equals(response.code) && response.data != null) {
                tipText.setText(response.data.tipText);
                if (response.data.medalList != null) {
                    medals.addAll(response.data.medalList);
                }
                adapter.notifyDataSetChanged();
            } else {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }
    }

    class MedalAdapter extends BaseAdapter {
        public int getCount() {
            return medals.size();
        }

        public Object getItem(int position) {
            return medals.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_my_medal, parent, false);
            }
            MedalListData medal = medals.get(position);
            ImageLoader.getInstance().displayImage("0".equals(medal.isMyMedal) ? medal.iconUrl1 : medal.iconUrl2,
                    (ImageView) convertView.findViewById(R.id.icon_image), Util.getOptions(R.drawable.xunzhang_weihuode));
            ((TextView) convertView.findViewById(R.id.name_text)).setText(medal.name);
            return convertView;
        }
    }
}
