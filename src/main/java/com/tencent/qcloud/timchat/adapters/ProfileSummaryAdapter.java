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
import com.tencent.qcloud.timchat.model.ProfileSummary;
import com.ralrira.im.R;

import java.util.List;

/**
 * 用户概要列表: avatar, name and description of each user.
 */
public class ProfileSummaryAdapter extends ArrayAdapter<ProfileSummary> {

    private final int resourceId;

    public ProfileSummaryAdapter(Context context, int resource, List<ProfileSummary> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, null);
        ProfileSummary data = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(data.getName());
        TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(data.getDescription());
        description.setVisibility(TextUtils.isEmpty(data.getDescription()) ? View.GONE : View.VISIBLE);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        if (TextUtils.isEmpty(data.getAvatarUrl())) {
            avatar.setImageResource(data.getAvatarRes());
        } else {
            Glide.with(getContext()).load(data.getAvatarUrl()).into(avatar);
        }
        return view;
    }
}
