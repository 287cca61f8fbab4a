package com.belredex.app.android.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.ContactAdapter;
import com.belredex.app.android.domain.Contact;

import java.util.ArrayList;

/**
 * 通讯录: the phone's contacts with a number, in sort-key order. A tap returns RESULT_OK with
 * "phoneNum" and "phoneName".
 */
public class ContactActivity extends BaseActivity {

    private final ArrayList<Contact> contactList = new ArrayList<Contact>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setLeftListener();
        setMidTitle("选择联系人");
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"};
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, "sort_key COLLATE LOCALIZED asc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.displayName = cursor.getString(0);
                contact.phoneNum = cursor.getString(1);
                contact.sortKey = cursor.getString(2);
                contactList.add(contact);
            }
            cursor.close();
        }
        ListView listView = (ListView) findViewById(R.id.contact_list);
        listView.setAdapter(new ContactAdapter(this, contactList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("phoneNum", contactList.get(position).phoneNum);
                data.putExtra("phoneName", contactList.get(position).displayName);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
