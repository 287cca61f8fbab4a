package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.im.R;
import com.tencent.TIMManager;
import com.tencent.qcloud.timchat.model.EveryoneInfo;
import com.tencent.qcloud.timchat.model.EveryoneProfile;
import com.tencent.qcloud.timchat.model.Message;

import java.util.List;

/**
 * 聊天界面的消息列表. With showTime each row tells its message whether the time header shows.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    private final int resourceId;
    private final boolean showTime;

    public ChatAdapter(Context context, int resource, List<Message> objects, boolean showTime) {
        super(context, resource, objects);
        resourceId = resource;
        this.showTime = showTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.leftMessage = (RelativeLayout) view.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = (RelativeLayout) view.findViewById(R.id.rightMessage);
            viewHolder.leftPanel = view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = view.findViewById(R.id.rightPanel);
            viewHolder.centerPanel = view.findViewById(R.id.centerPanel);
            viewHolder.leftAvatar = (ImageView) view.findViewById(R.id.leftAvatar);
            viewHolder.rightAvatar = (ImageView) view.findViewById(R.id.rightAvatar);
            viewHolder.sending = view.findViewById(R.id.sending);
            viewHolder.error = view.findViewById(R.id.sendError);
            viewHolder.sender = (TextView) view.findViewById(R.id.sender);
            viewHolder.rightDesc = (TextView) view.findViewById(R.id.rightDesc);
            viewHolder.systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            view.setTag(viewHolder);
        }
        Message data = getItem(position);
        if (showTime) {
            data.setHasTime(position == 0 ? null : getItem(position - 1).getMessage());
        }
        data.showMessage(viewHolder, getContext());
        showAvatar(viewHolder.leftAvatar, data.getSender());
        showAvatar(viewHolder.rightAvatar, TIMManager.getInstance().getLoginUser());
        return view;
    }

    private void showAvatar(ImageView view, String identify) {
        EveryoneProfile profile = EveryoneInfo.getInstance().getProfile(identify);
        String url = profile == null ? null : profile.getAvatarUrl();
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.im_headicon_default);
        } else {
            Glide.with(getContext()).load(url).into(view);
        }
    }

    public class ViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public View leftPanel;
        public View rightPanel;
        public View centerPanel;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public View sending;
        public View error;
        public TextView sender;
        public TextView systemMessage;
        public TextView rightDesc;
        public TextView tvTitle;
        public TextView tvDesc;
    }
}
