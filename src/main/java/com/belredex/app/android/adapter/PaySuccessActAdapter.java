/*
 * Pages a list of activity banners in a ViewPager, with one image per page. instantiateItem
 * inflates a new page each time, adds it to the container and returns that same view as the page
 * key; isViewFromObject checks the key by identity and destroyItem removes the view. Tapping the
 * image routes by the activity's templateCode: "7" opens a web page, "10" opens the video URL in
 * an outside viewer, and any other code starts a React Native screen with the activity's data. The
 * web and video paths also post a refresh event on the default EventBus.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.event.EventBus_RefreshActivityEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.tools.CommToast;

import de.greenrobot.event.EventBus;

import java.util.List;

public class   PaySuccessActAdapter  extends PagerAdapter {
	
	public List<PlatformFramework5_Activity> activityList;//活动数据源
	Context context;
	
	public PaySuccessActAdapter(Context context,List<PlatformFramework5_Activity> activityList) {
	this.context=context;
		this.activityList = activityList;
	}

	@Override
	public int getCount() {
		return activityList.size();
	}
	
	

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object){
		View view = ((View) object);
		container.removeView(view);
	}
	

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Pages are not recycled: each call inflates a fresh layout, and destroyItem drops it.
		View convertView = View.inflate(context,R.layout.item_paysuccess_act, null);
		ImageView head_iv=(ImageView) convertView.findViewById(R.id.iv_image);
		final PlatformFramework5_Activity activity = activityList.get(position);
		GlideUtil.displayImage(context,activity.imageUrl, head_iv, R.drawable.accountbox_default_header);
		
		//设置图片点击事件
				head_iv.setOnClickListener(new View.OnClickListener() {
					// Shared by the web and video branches; a new event object is created on each
					// tap.
					EventBus_RefreshActivityEvent event;
					@Override
					public void onClick(View view) {
						//templateCode为7时跳转到h5页面
						if(activity.templateCode.equals("7"))
						{
							Intent intent = new Intent(context, MobileWebActivity.class);
							// The web screen receives the activity id, the fixed title "活动详情"
							// (activity details) and the comment count as extras.
							intent.putExtra("activityId", activity.id);
							intent.putExtra("contentTitle", "活动详情");
							intent.putExtra("commentCount", activity.commentCount);
							context.startActivity(intent);
							//******  发送通知，刷新浏览量
							event = new EventBus_RefreshActivityEvent();
							event.id = "1";
							event.msg = "刷新浏览量";
							EventBus.getDefault().post(event);

						}
						//templateCode为10时根据url打开视频
						else if(activity.templateCode.equals("10")){
							if(TextUtils.isEmpty(activity.videoUrl))
							{
								CommToast.showToast(context, "视频地址为空");
							}
							else{
								try
								{
									String urlStr=activity.videoUrl.replace(" ","");
									String extension = MimeTypeMap.getFileExtensionFromUrl(urlStr);//后缀名
									String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);//MimeType
									Intent intent = new Intent(Intent.ACTION_VIEW);
									// The read-URI grant flag is set only on Android N and later,
									// and setFlags replaces any flags already on the intent.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
										intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									}

									intent.setDataAndType(Uri.parse(urlStr),mimeType);
									context.startActivity(intent);
								}
								catch(Exception ex)
								{
									// Any failure in building or starting the intent, such as no
									// app being able to handle it, ends here with a toast; the
									// event and detail request below still run.
									CommToast.showToast(context, "没有权限");
								}
								//******  发送通知，刷新浏览量
								event = new EventBus_RefreshActivityEvent();
								event.id = "1";
								event.msg = "刷新浏览量";
								EventBus.getDefault().post(event);
									getActivityDetail(activity.id);
							}
						}
						else
						{
							// activity数据，templateCode，activityId
							Bundle bundle = new Bundle();
							ReactManager.putParameter(bundle);
							// templateCode must be a decimal integer here, because Integer.valueOf
							// throws NumberFormatException otherwise; the string comparisons above
							// need no such format.
							bundle.putInt("templateCode",Integer.valueOf(activity.templateCode));
							bundle.putString("activityId",activity.id);
							// A missing comment count is sent as "0", and the Tmall flag is sent
							// as 1 or 0 from FuluSdkManager.checkTaoBaoCooie().
							bundle.putString("commentCount",activity.commentCount==null?"0":activity.commentCount);
							bundle.putInt("isTmallAuthorization",FuluSdkManager.checkTaoBaoCooie()?1:0);
							ReactManager.startActivity(context,"AppActivityReactNativeActivity",bundle);
						}
					}
				});
				container.addView(convertView);
				return convertView;
			}
	/**
	 * Sends the detail request for the given id through PlatformFramework5Manager; neither
	 * callback acts on the outcome.
	 */
	private void getActivityDetail(String activityId) {
		PlatformFramework5Manager.getActivityDetail(activityId,new AsyncTaskCommManager.CallBack() {
					@Override
					public void onSuccess(final String result) {
					}
					@Override
					public void onFailure() {
					}
				}
		);
	}
}
