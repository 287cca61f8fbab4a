package com.belredex.app.android.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.domain.Contact;
import com.belredex.app.android.event.EventBus_UserRankGetContactEvent;
import com.facebook.react.bridge.Promise;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the React Native ranking screen "LeaderBoard"; the intent extras (mid, mkey, apiVer, edition,
 * version) are its initial props. It answers FLRNModule.getPhoneContacts: it reads the phone
 * contacts into FuluApplication.contactsInfo and resolves the promise with them as JSON.
 */
public class UserRankingReactNativeActivity extends ReactNativeHostActivity {

    public UserRankingReactNativeActivity() {
        super("index.android.phbbundle", "phb.android", "LeaderBoard");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private static final int REQUEST_READ_CONTACTS = 1;
    /**
     * The getPhoneContacts promise waiting for the contacts permission.
     */
    private Promise mContactsPromise;

    public void onEventMainThread(EventBus_UserRankGetContactEvent event) {
        mContactsPromise = event.promise;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            resolveContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_CONTACTS && mContactsPromise != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                resolveContacts();
            } else {
                mContactsPromise.reject("no permission to read contacts");
                mContactsPromise = null;
            }
        }
    }

    private void resolveContacts() {
        FuluApplication.contactsInfo = readContacts();
        mContactsPromise.resolve(new Gson().toJson(FuluApplication.contactsInfo));
        mContactsPromise = null;
    }

    /**
     * Every phone number of the address book as a Contact, in sort-key order; numbers lose a
     * leading "+86"/"86" and their spaces, as in the phone top-up screen.
     */
    private List<Contact> readContacts() {
        List<Contact> contacts = new ArrayList<>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{
                Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID, Phone.LOOKUP_KEY
        }, null, null, "sort_key COLLATE LOCALIZED asc");
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            Contact contact = new Contact();
            contact.displayName = cursor.getString(0);
            String number = cursor.getString(1);
            if (number == null) {
                continue;
            }
            if (number.startsWith("+86")) {
                number = number.substring(3);
            } else if (number.startsWith("86")) {
                number = number.substring(2);
            }
            contact.phoneNum = number.replaceAll(" ", "");
            contact.sortKey = cursor.getString(2);
            contact.contactId = cursor.getInt(3);
            contact.photoId = cursor.getLong(4);
            contact.lookUpKey = cursor.getString(5);
            contacts.add(contact);
        }
        cursor.close();
        return contacts;
    }
}
