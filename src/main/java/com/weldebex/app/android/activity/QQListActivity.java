package com.weldebex.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belredex.app.android.R;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The QQ numbers saved on this device ("qq,nickname" entries); a tap returns RESULT_OK with the
 * number in "data".
 */
public class QQListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_list);
        setLeftListener();
        setMidTitle("选择QQ号");
        final List<String> qqs = new ArrayList<String>();
        List<String> rows = new ArrayList<String>();
        for (String info : GoodShelfManager.getLocalQQInfo(this)) {
            String[] arr = info.split(",");
            qqs.add(arr[0]);
            rows.add(arr.length > 1 ? arr[0] + "  " + arr[1] : arr[0]);
        }
        ListView listView = (ListView) findViewById(R.id.qq_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("data", qqs.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
