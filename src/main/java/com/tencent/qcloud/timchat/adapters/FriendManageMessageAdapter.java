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
import com.tencent.TIMFutureFriendType;
import com.tencent.qcloud.timchat.model.FriendFuture;

import java.util.List;

/**
 * 好友申请列表: who, the request words and its state.
 */
public class FriendManageMessageAdapter extends ArrayAdapter<FriendFuture> {

    private final int resourceId;

    public FriendManageMessageAdapter(Context context, int resource, List<FriendFuture> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, null);
        FriendFuture data = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(data.getName());
        ((TextView) view.findViewById(R.id.description)).setText(data.getMessage());
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        if (TextUtils.isEmpty(data.getFaceUrl())) {
            avatar.setImageResource(R.drawable.im_headicon_default);
        } else {
            Glide.with(getContext()).load(data.getFaceUrl()).into(avatar);
        }
        TextView status = (TextView) view.findViewById(R.id.status);
        if (data.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
            status.setText("查看");
        } else if (data.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE) {
            status.setText("等待验证");
        } else {
            status.setText("已添加");
        }
        return view;
    }
}
