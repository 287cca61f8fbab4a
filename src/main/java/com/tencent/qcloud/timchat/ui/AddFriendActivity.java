package com.tencent.qcloud.timchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.ralrira.im.activity.IMAddFriendMsgActivity;
import com.ralrira.im.activity.IMBaseFragmentActivity;

/**
 * 添加好友: the stranger's name, id and avatar (extras "id", "name", "face"); the button goes on
 * to write the friend request.
 */
public class AddFriendActivity extends IMBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        final String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        String face = getIntent().getStringExtra("face");
        ((TextView) findViewById(R.id.name)).setText(TextUtils.isEmpty(name) ? id : name);
        ((TextView) findViewById(R.id.tv_id)).setText(id);
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        if (TextUtils.isEmpty(face)) {
            avatar.setImageResource(R.drawable.im_headicon_default);
        } else {
            Glide.with(this).load(face).into(avatar);
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFriendActivity.this, IMAddFriendMsgActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
            }
        });
    }
}
