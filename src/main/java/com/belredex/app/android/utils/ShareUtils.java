/*
 * Opens the share dialog for one chosen platform, with title, text, link and image set per
 * platform. It first checks that the target client app is installed, except for ShortMessage. It
 * then configures a OnekeyShare instance and attaches a callback that puts bundled drawables in as
 * image data for Wechat, WechatMoments and QQ at share time. Finally it resets
 * OnekeyShareThemeImpl.success and shows the dialog.
 */
package com.belredex.app.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.onekeyshare.OnekeyShare;
import com.belredex.app.android.onekeyshare.OnekeyShareThemeImpl;
import com.belredex.app.android.onekeyshare.ShareContentCustomizeCallback;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

/**=======================
 *         分享
 ========================*/
public class ShareUtils {
	 /**
	  * showContentEdit false makes the share silent. A null platformToShare skips the install
	  * check and setPlatform, and falls through to the final else branch.
	  */
	 public static void showShare(final Context context,String platformToShare,boolean showContentEdit,String shareUrl, String text,String title,String imgUrl) {
		 	Log.i("fulu", "showShare :" + platformToShare);
	 		Platform platform = ShareSDK.getPlatform(context, platformToShare);
			// The null test comes first, so isClientValid is never called for a null name. A
			// missing client shows a toast and returns before anything is configured.
			if (platformToShare != null && !platformToShare.equals("ShortMessage") && !platform.isClientValid()) {
				CommToast.showToast(FuluApplication.getContext(), "请先下载客户端");
				return;
			}
	        final OnekeyShare oks = new OnekeyShare();
	        // 不显示编辑页时直接分享
	        oks.setSilent(!showContentEdit);
	        if (platformToShare != null) {
	 		  oks.setPlatform(platformToShare);
	 	    }
	        oks.setDialogMode();
	       oks.disableSSOWhenAuthorize();

	        // title标题
	        oks.setTitle(title);
	        
	        // 按平台设置分享文本、链接和图片
            if (SinaWeibo.NAME.equals(platformToShare)) {
            	// Weibo gets no separate URL field, so the link is appended to the text.
            	oks.setText(text+shareUrl);
            }else if(Wechat.NAME.equals(platformToShare)){
            	oks.setText(text);
            	oks.setImageUrl("1111");
				oks.setUrl(shareUrl);
            }else if(QQ.NAME.equals(platformToShare)){//腾讯qq分享
            	oks.setText(text + shareUrl);
            	oks.setTitleUrl(shareUrl);
            	oks.setImageUrl(imgUrl);
            }else if("ShortMessage".equals(platformToShare)){
            	oks.setText(text+shareUrl);
            }else if((Wechat.NAME+"Moments").equals(platformToShare)){
            	oks.setText(text+shareUrl);
            	oks.setImageUrl(imgUrl);
				oks.setUrl(shareUrl);
            }else{//其他平台
				// Also reached when platformToShare is null or names any platform not listed
				// above.
				oks.setTitleUrl(shareUrl);
				oks.setText(text+shareUrl);
				Resources r = context.getResources();
				Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +r.getResourcePackageName(R.drawable.ic_launcher) + "/"
							+r.getResourceTypeName(R.drawable.ic_launcher) + "/" +r.getResourceEntryName(R.drawable.ic_launcher));
				oks.setImagePath(uri.getPath());
				
				oks.setUrl(shareUrl);
				// comment是对这条分享的评论
				oks.setComment(title);
				// site是分享此内容的网站名称
				oks.setSite(title);
				// siteUrl是分享此内容的网站地址
				oks.setSiteUrl(shareUrl);

				// venueName是分享社区名称
				oks.setVenueName(title);
				// venueDescription是分享社区描述
				oks.setVenueDescription("This is a beautiful place!");
	 					// setCustomerLogo是设置自定义的logo
				Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				String label = "ShareSDK";
				// Clicks on the custom logo do nothing.
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				};
				oks.setCustomerLogo(logo, label, listener);
            }
			   
	        //按平台自定义分享图片
	        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				
				// Runs for the platform being shared to and sets bitmap image data from bundled
				// drawables. Platforms not matched keep whatever image was set above.
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					if ("Wechat".equals(platform.getName())) {
						 Bitmap imageBitmap =BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_ordershare);
						 paramsToShare.setImageData(imageBitmap);
					}else if("WechatMoments".equals(platform.getName())){
						Bitmap imageBitmap =BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_pyqshare);
						paramsToShare.setImageData(imageBitmap);
					}else if(QQ.NAME.equals(platform.getName())){
						Bitmap imageBitmap =BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_ordershare);
						 paramsToShare.setImageData(imageBitmap);
					}
				}
			});
			//重置分享结果状态
            OnekeyShareThemeImpl.success = false;
	        // 启动分享GUI
	        oks.show(context);
	   }
}
