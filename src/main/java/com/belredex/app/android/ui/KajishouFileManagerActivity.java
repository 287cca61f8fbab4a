package com.belredex.app.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belredex.app.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File picker of the card-consignment screen (FLRNModule.openFileManagerAndroid). It starts in the
 * folder of the intent's file Uri, lists ".." and the folders before the files, opens a folder on
 * tap and returns a tapped file as the result's data Uri (file://...) with RESULT_OK.
 */
public class KajishouFileManagerActivity extends BaseActivity {

    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kajishou_filemanager);
        setLeftListener();
        ListView lv_file = (ListView) findViewById(R.id.lv_file);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_file.setAdapter(adapter);
        lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                    finish();
                }
            }
        });
        showDir(new File(getIntent().getData().getPath()));
    }

    private void showDir(File dir) {
        setMidTitle(dir.getAbsolutePath());
        files.clear();
        adapter.clear();
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] children = dir.listFiles();
        if (children != null) {
            List<File> list = Arrays.asList(children);
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    if (f1.isDirectory() != f2.isDirectory()) {
                        return f1.isDirectory() ? -1 : 1;
                    }
                    return f1.getName().compareToIgnoreCase(f2.getName());
                }
            });
            for (File file : list) {
                files.add(file);
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
    }
}
