/*
 * Shows system notices that are fetched once, when the screen is created. onCreate sets up the
 * list view, then initData attaches a ChatAdapter over messageList and requests the notices. The
 * reply is Base64-decoded and parsed from JSON with Gson. On code "10000" each notice becomes a
 * SystemTextMessage in the adapter's list; any other code shows the reply's msg as a toast.
 */
package com.ralrira.im.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralrira.im.R;
import com.ralrira.im.bean.SystemTextMessage;
import com.ralrira.im.manager.AsyncTaskCommManager;
import com.ralrira.im.manager.FuluIMManager;
import com.ralrira.im.response.IMSystemMessageResponse;
import com.ralrira.library.utils.CommToast;
import com.google.gson.Gson;
import com.litesuits.android.log.Log;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.model.Message;

import java.util.ArrayList;
import java.util.List;

public class IMSystemMessageActivity extends IMBaseFragmentActivity {

    private final static String TAG="IMSystemMessage";

    private ListView listView;

    private ChatAdapter adapter;

    private List<Message> messageList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_system_message);
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list);
        // In normal transcript mode the list scrolls to the newest item when the data changes, but
        // only if it was already showing the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE){
                    if (firstItem == 0){

                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
            }
        });
    }

    private void initData() {
        // messageList is changed in place, and the adapter is refreshed with notifyDataSetChanged.
        adapter = new ChatAdapter(this, R.layout.item_message, messageList, true);
        listView.setAdapter(adapter);

        FuluIMManager.getSystemMessageNotifiy(Constant.MID, "20", "1", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String data) {
                // The reply is Base64 text; the decoded bytes are JSON, turned into a string with
                // the platform default charset.
                data = new String(Base64.decode(data, Base64.DEFAULT));
                Log.i("fulu_im", data);
                IMSystemMessageResponse response = new Gson().fromJson(data, IMSystemMessageResponse.class);
                if ("10000".equals(response.code)) {
                    for (IMSystemMessageResponse.SystemMessage systemMessage : response.data) {
                        Message message = new SystemTextMessage(systemMessage.id,systemMessage.memberId,systemMessage.msgTitle
                                ,systemMessage.msgContent,systemMessage.opTime,systemMessage.opTimeStr);
                        // Inserting each notice at index 0 reverses the reply order: replies A, B
                        // and C become C, B and A, and the selection below moves to index 2, which
                        // is A, the reply's first notice.
                        messageList.add(0,message);
                    }
                    adapter.notifyDataSetChanged();
                    if (messageList.size() > 0) {
                        listView.setSelection(messageList.size() - 1);
                    }
                } else {
                    CommToast.showToast(getApplicationContext(), response.msg);
                }
            }

            @Override
            public void onFailure() {

            }

        });
    }
}
