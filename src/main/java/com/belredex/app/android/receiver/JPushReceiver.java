/*
 * Dispatches JPush broadcasts by action. Registration IDs are ignored and custom messages are only
 * logged. Received notifications play a sound chosen from their JSON extra, and opened
 * notifications launch MainActivity with that extra.
 */
package com.belredex.app.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.utils.MusicPlayUtil;
import com.belredex.app.tools.Log;

import org.json.JSONObject;

public class JPushReceiver  extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册ID广播不做处理
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.i("fulu_push","收到了自定义消息。" +
					"消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.i("fulu_push", "收到了通知 extra:"+extra);
			try {
				// A non-empty au value goes to playLocalSound and an empty one starts the alarm. A
				// missing au key or unparsable extra throws into the empty catch, so no sound
				// plays.
				JSONObject pushClickModel = new JSONObject(extra);
				if (!TextUtils.isEmpty(pushClickModel.getString("au"))) {
					MusicPlayUtil.playLocalSound(context, pushClickModel.getString("au"));	
				}else {
					MusicPlayUtil.startAlarm();
				}
			} catch (Exception e) {
			}
			
		}else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.i("fulu_push", "用户点击打开了通知");
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// 打开自定义的Activity
			Intent i = new Intent(context, MainActivity.class);
			// NEW_TASK is required because a receiver's context is not an Activity; the raw extra
			// string is handed over as pushExtra.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("pushExtra", extra);
			context.startActivity(i);
		}
		
	
	}
	

}
