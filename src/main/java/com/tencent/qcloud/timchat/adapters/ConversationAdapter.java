package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.utils.TimeUtil;

import java.util.List;

/**
 * 会话列表: name, avatar, last message, time and unread count; the row's right part deletes it.
 */
public class ConversationAdapter extends ArrayAdapter<Conversation> {

    public interface IOnItemRightClickListener {
        void onRightClick(View v, int position);
    }

    private final int resourceId;
    private final IOnItemRightClickListener rightClickListener;

    public ConversationAdapter(Context context, int resource, List<Conversation> objects, IOnItemRightClickListener listener) {
        super(context, resource, objects);
        resourceId = resource;
        rightClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, null);
        Conversation data = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(data.getName());
        ((TextView) view.findViewById(R.id.last_message)).setText(data.getLastMessageSummary());
        long time = data.getLastMessageTime();
        ((TextView) view.findViewById(R.id.message_time)).setText(time == 0 ? "" : TimeUtil.getTimeStr(time));
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        if ("系统消息".equals(data.getIdentify())) {
            avatar.setImageResource(R.drawable.system_message);
        } else if (TextUtils.isEmpty(data.getAvatar())) {
            avatar.setImageResource(R.drawable.im_headicon_default);
        } else {
            Glide.with(getContext()).load(data.getAvatar()).into(avatar);
        }
        TextView unread = (TextView) view.findViewById(R.id.unread_num);
        long num = data.getUnreadNum();
        unread.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        unread.setText(num > 99 ? "99+" : String.valueOf(num));
        view.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClickListener.onRightClick(v, position);
            }
        });
        return view;
    }
}
