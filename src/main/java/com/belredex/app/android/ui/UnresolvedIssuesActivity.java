/*
 * Lets the user report that a support question was not resolved: they choose one reason from a
 * list passed in the intent and may add free text. initData parses the "resultList" extra into
 * JSON objects for the list and preselects the first one, and a tap on a row moves both the
 * adapter's highlight and selectedItem. submit sends the chosen item's "code" and the text through
 * KefuManager.userFeedback, and back sends the same call with an empty code and empty text. Both
 * decode a Base64 reply, parse it with Gson and close with result 1 when its code is "10000".
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.KefuManager;
import com.belredex.app.android.response.KefuUserFeedbackResponse;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnresolvedIssuesActivity extends BaseActivity {

    private ImageView btn_back;

    private TextView btn_submit;

    private String questionId;

    private String resultList;

    private EditText et_info;

    private ListView listview;
    /**
     * MyAdapter keeps this same list object, so the rows initData adds after setAdapter are the
     * rows the adapter draws.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>();

    /**
     * The row whose "code" submit sends; initData sets it to the first row and each tap replaces
     * it.
     */
    private JSONObject selectedItem;

    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_unresolved_issues);
        initView();
        initData();
    }

    private void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        listview = (ListView)findViewById(R.id.listview);
        mAdapter = new MyAdapter(UnresolvedIssuesActivity.this,list);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // setPosition followed by notifyDataSetChanged redraws every visible row, so only
                // the tapped row shows the selected icon.
                mAdapter.setPosition(position);
                mAdapter.notifyDataSetChanged();
                selectedItem = list.get(position);
            }
        });
        et_info = (EditText)findViewById(R.id.et_info);
    }

    private void back(){
        // Sends "1", an empty code, empty text and questionId. Only a "10000" reply closes the
        // screen with result 1; an empty reply shows a toast, and any other code leaves the screen
        // open.
        KefuManager.userFeedback("1", "", "", questionId, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("fulu", "userFeedback onSuccess");
                if (TextUtils.isEmpty(s)){
                    Toast.makeText(UnresolvedIssuesActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }else {
                    // The reply body is Base64 text; it is decoded and turned into a String with
                    // the platform default charset before Gson parses it.
                    String responseJson = new String(Base64.decode(s, Base64.DEFAULT));
                    Log.i("fulu", "responseJson:" + responseJson);
                    KefuUserFeedbackResponse response = new Gson().fromJson(responseJson,KefuUserFeedbackResponse.class);
                    // The null check covers a reply that decodes to empty text, for which Gson
                    // returns null.
                    if (response !=null && "10000".equals(response.code)){
                        setResult(1);
                        finish();

                    }
                }
            }

            @Override
            public void onFailure() {
                Log.i("fulu", "userFeedback onFailure");
                Toast.makeText(UnresolvedIssuesActivity.this,"网络异常，请检查网络链接",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void submit() {
        try {
            // selectedItem is null when resultList had no entry; the text then goes with an empty
            // code, as back() sends it. A missing "code" throws JSONException, which is caught,
            // and then nothing is sent.
            KefuManager.userFeedback("1", selectedItem == null ? "" : selectedItem.getString("code"),et_info.getText().toString(), questionId, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String s) {
                    Log.i("fulu", "userFeedback onSuccess");
                    if (TextUtils.isEmpty(s)){
                        Toast.makeText(UnresolvedIssuesActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                    }else {
                        String responseJson = new String(Base64.decode(s, Base64.DEFAULT));
                        Log.i("fulu", "responseJson:" + responseJson);
                        KefuUserFeedbackResponse response = new Gson().fromJson(responseJson,KefuUserFeedbackResponse.class);
                        if (response !=null && "10000".equals(response.code)){
                            setResult(1);
                            finish();

                        }
                    }
                }

                @Override
                public void onFailure() {
                    Log.i("fulu", "userFeedback onFailure");
                    Toast.makeText(UnresolvedIssuesActivity.this,"网络异常，请检查网络链接",Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData(){
        // questionId goes unchanged into every userFeedback call this screen makes.
        questionId = getIntent().getStringExtra("questionId");
        resultList = getIntent().getStringExtra("resultList");
        Log.i("fulu","resultList:"+resultList);
        JSONArray array = null;
        try {
            // The extra must hold a JSON array; if parsing fails, the error is only printed and
            // array stays null.
            array =new JSONArray(resultList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("fulu","array length :"+array.length());
        JSONObject myjObject;
        for (int i =0;i<array.length();++i){
            myjObject = null;
            try {
                myjObject = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("fulu","myjObject:"+myjObject.toString());
            list.add(myjObject);
        }
        Log.i("fulu","list size :"+list.size());
        // Preselecting row 0 matches the adapter's default mPosition of 0, so the highlighted row
        // and the row submit sends agree before any tap.
        if (list.size() >0){
            selectedItem = list.get(0);
        }

    }

    @Override
    public void onBackPressed() {
        // back() only starts the request; super.onBackPressed then leaves the screen without
        // waiting for its reply.
        back();
        super.onBackPressed();
    }

    /**
     * Draws each JSON object's "name" next to a selected or unselected icon, chosen by whether its
     * position equals mPosition.
     */
    class MyAdapter extends BaseAdapter {
        private List<JSONObject> list = new ArrayList<JSONObject>();
        private Context context;
        private LayoutInflater inflater;//LayoutInflater这个类用来解析布局文件用的

        public MyAdapter(Context context, List<JSONObject> items) {
            list = items;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * Defaults to 0, so the first row is drawn as selected before any tap.
         */
        private int mPosition;
        public void setPosition(int position){
            mPosition = position;
        }


        public int getCount() {
            return list == null ?0:list.size();
        }

        public JSONObject getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and keep their views in a ViewHolder tag; recycled rows
            // reuse them, so each call must reset both the icon and the text.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.kefu2_select_issue, null);
                holder = new ViewHolder();

                holder.image = (ImageView)convertView.findViewById(R.id.image);

                holder.text = (TextView) convertView.findViewById(R.id.text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject current = getItem(position);

            if (mPosition == position){
                holder.image.setImageResource(R.drawable.kefu2_selected);
            }else {
                holder.image.setImageResource(R.drawable.kefu2_unselect);
            }
            try {
                // An item without "name" only prints the error, so a recycled row keeps the text
                // of the item it showed before.
                holder.text.setText(current.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    class ViewHolder{
        ImageView image;
        TextView text;
    }
}
