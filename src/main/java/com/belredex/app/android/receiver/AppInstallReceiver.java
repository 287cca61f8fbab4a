/*
 * Reacts to a package broadcast by finding the first download entry whose packageName matches the
 * package in the intent data. It deletes that entry's saved file, then removes the entry from the
 * DownloadManager.
 */
package com.belredex.app.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belredex.app.android.download.DownloadInfo;
import com.belredex.app.android.download.DownloadManager;
import com.belredex.app.android.download.DownloadService;
import com.belredex.app.android.manager.AppManager;
import com.belredex.app.tools.Log;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AppInstallReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent ) {
		context.getPackageManager();
		
		DownloadManager manager = DownloadService.getDownloadManager(context);
		List<DownloadInfo> list =manager.getDownloadInfoList();
		
		// For a URI such as package:com.example.app, the scheme-specific part is com.example.app,
		// the bare name compared below.
		String packageName=intent.getData().getSchemeSpecificPart();
		
		Log.i("test", "packageName:"+packageName);
		
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).packageName.equals(packageName)) {
				try {
					// The file goes before the record. The return stops at the first match, but a
					// DbException lets the loop try later entries.
					AppManager.checkAndDeleteFile(list.get(i).getFileSavePath());
					manager.removeDownload(list.get(i));
					return;
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}
}
