/*
 * Hosts a web page and serves a JSON message bridge for it: the page calls postMessage or
 * startFunction, and the message is dispatched on its interfaceName. Depending on that name, the
 * activity opens a React Native or native screen, returns login data, starts a payment, shares a
 * link, closes itself or reports the API type. Replies go back into the page by loading
 * "javascript:<handle>(<value>)" into webView, where the handle is the function name the page sent
 * as appbridgeHandle. RNWebChromeClient stores a pending upload callback and launches an image
 * chooser, and onActivityResult answers and clears that callback. WeChat payment results arrive
 * later as EventBus events, so registration in onCreate must be paired with unregistration in
 * onDestroy, and the payment flow shares the callback and paymentType fields with
 * onEventMainThread.
 */
package com.belredex.app.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_WxPayResult;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.WxPayManager;
import com.belredex.app.android.react.FLRNModule;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.utils.ImageFilePath;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.ShareUtils;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import obnevel.android.app.XPay;

/**
 * 基于webview和页面交互，里面有ReactNative jsbridge协议，供给外部跳转原生页面
 *
 */
public class RNWebActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Every bridge reply is injected through this view with loadUrl; only the login branch checks
	 * it for null before use.
	 */
	protected WebView webView;//链接
	
	protected static final String JS_NAME = "FuLuAndroidAppBridge";//js名称,与页面保持一致!
	
	/**
	 * The share fields keep their values between messages: shareSNS overwrites each one only when
	 * its key is present, so an omitted key reuses the previous message's value. showShare reads
	 * them.
	 */
	private String shareUrl = "";//分享url
	private String shareTitle = "";//分享标题
	private String shareContent = "";//分享内容
	private String sharePlatform = "";//分享平台
	private String imageUrl = "";

	/**
	 * Set by fetchPayment and echoed back as "pay" in both the XPay result and the WeChat event
	 * result.
	 */
	private int paymentType= 1;//支付类型 支付宝（1）微信(2)
	
	/**
	 * Overwritten by both fetchPayment and apiVer, so a payment result that arrives after a later
	 * apiVer message is sent to the newer handle.
	 */
	private String callback = "";//交互回调
	
	/**
	 * Request code for the single-Uri openFileChooser path; mUploadMessage stays pending until
	 * onActivityResult answers it.
	 */
	private static final int FILECHOOSER_RESULTCODE = 2;
	private ValueCallback<Uri> mUploadMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//======================微信支付后的回调======================	
		EventBus.getDefault().register(this);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so this activity stops receiving payment events
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Declared as an inner class so its callbacks can store pending ValueCallbacks in the
	 * activity's fields and start activities whose results return to this activity.
	 */
	public class RNWebChromeClient extends WebChromeClient{

		/**
		 * These openFileChooser overloads override no public method; the WebView on older platform
		 * versions finds them by signature. All three store the callback and open an openable
		 * image picker under FILECHOOSER_RESULTCODE.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			Log.d("fulu_web","openFileChooser3");
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i,"Image Chooser"), FILECHOOSER_RESULTCODE);
		}

		/**
		 * Takes a raw ValueCallback, so the assignment to mUploadMessage is unchecked.
		 */
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			Log.d("fulu_web","openFileChooser2");
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i,"Image Chooser"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			Log.d("fulu_web","openFileChooser1");
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
		}

		@Override
		public boolean onShowFileChooser(
				WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			Log.d("fulu_web","onShowFileChooser");
	    	// A callback that is still pending is answered with null before it is replaced,
	    	// because the WebView expects every callback to receive exactly one answer.
	    	if(mFilePathCallback!=null){
	    		mFilePathCallback.onReceiveValue(null);
	    	}
	        mFilePathCallback = filePathCallback;
            Intent takePictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The output file is prepared only when some activity can handle the camera intent.
            if (takePictureIntent
                    .resolveActivity(RNWebActivity.this.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath",
                            mCameraPhotoPath);
                } catch (Exception ex) {
                    // Error occurred while creating the File
                    Log.e("WebViewSetting", "Unable to create Image File", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                	mCameraPhotoPath = "file:"
                            + photoFile.getAbsolutePath();
                    // With EXTRA_OUTPUT set, the camera writes the picture into the file, which is
                    // why onActivityResult falls back to mCameraPhotoPath when no data comes back.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    System.out.println(mCameraPhotoPath);
                } else {
                    // A null intent leaves the chooser without a camera entry.
                    takePictureIntent = null;
                }
            }
            Intent contentSelectionIntent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[] { takePictureIntent };
                System.out.println(takePictureIntent);
            } else {
                intentArray = new Intent[0];
            }

            // The gallery intent is the main choice and the camera intent, if any, is added as an
            // extra initial entry. An empty array gives a gallery-only chooser.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            // Returning true tells the WebView that this code has taken the request and will call
            // filePathCallback itself.
            return true;
	    }

		}

	public static final int INPUT_FILE_REQUEST_CODE = 1;
	private ValueCallback<Uri[]> mFilePathCallback;
	private String mCameraPhotoPath="";
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("fulu_web","onActivityResult "+requestCode+" "+resultCode+" "+ (mFilePathCallback!=null) );
		if(requestCode == FILECHOOSER_RESULTCODE){
			// With no pending callback, the method returns without reaching super.
			if (null == mUploadMessage)
                return;
            Uri result = null;
            // Cancelling or returning no data yields null, which tells the page that nothing was
            // picked.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }else{
            	result = null;
            }
			if(result!=null){
				String uriPath = ImageFilePath.getPath(this,result);
				if(!TextUtils.isEmpty(uriPath)){
					result = Uri.parse("file:///"+uriPath);
				}
			}
            mUploadMessage.onReceiveValue(result);
            // Cleared so that a stale result is stopped by the guard above.
            mUploadMessage = null;
		}else if(requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null){
			Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
            	Log.i("fulu_web","data == null"+(data == null));
                if (data != null && data.getDataString() != null) {
                	String dataString = data.getDataString();
                	Log.d("fulu_web","camera_dataString: "+dataString);
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else if (mCameraPhotoPath != null) {
                    // If there is not data, then we may have taken a photo
                	Log.d("fulu_web","camera_photo_path: "+mCameraPhotoPath);
                    results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                }
            }
            // results stays null on cancel, which reports an empty selection.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
		}
			else{
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}


	/**
	 * Same behaviour as startFunction; both names are exposed to the page.
	 */
	@JavascriptInterface
	public void postMessage(String str) {
		startFunction(str);
	}
	
	/***
	 * 我们要处理的事情
	 * 分为以下几类，其中的区分通过 属性 interfaceName来区分
	 * 1）打开原生页面
	 * 2）获取登陆信息
	 * 3）获取订单信息（支付环节）
	 * 4）分享链接（分享环节）
	 * 5）关闭当前页面
	 * 6）获取接口版本
	 * @param str
	 */
	@JavascriptInterface
	public void startFunction(final String str){
		// Methods exposed through JavascriptInterface run off the UI thread, and loadUrl, finish
		// and dialogs need the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("fulu_web", ""+str);
				try {
					// Malformed JSON, or a required key read with get*, throws JSONException, and
					// the catch only prints it, so the page gets no reply. A message without
					// interfaceName is ignored.
					JSONObject json = new JSONObject(str);
					if(json.has("interfaceName")){
						
						switch (json.getString("interfaceName")) {
						case "webViewOpenView":
							// The presence of "type" alone decides between a React Native screen
							// and a native screen.
							if(json.has("type")){
								//type 说明跳转的是RN页面
								webViewOpenReactNative(json);
							}else{
								//如果没有type，说明跳转的是原生页面
								webViewOpenNativeView(json);
							}
							break;
						case "webViewGetLoginData":
							if(webView!=null){
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("mid", LoginUtil.getMid(FuluApplication.getContext()));
								jsonObject.put("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
								Log.i("fulu_web", "upload json: mid "+jsonObject.get("mid"));
								Log.i("fulu_web", "upload json: "+json.getString("appbridgeHandle")+"(...);console.log('ok');");
								// Sends {"mid":...,"mkey":...} to the page's handle; if
								// appbridgeHandle is missing, getString throws and nothing is
								// sent.
								webView.loadUrl("javascript:"+json.getString("appbridgeHandle")+"("+jsonObject.toString()+")");
							}
							
							break;
						case "fetchPayment":
							// Both keys are required; otherwise the message is dropped. The handle
							// is saved before paymentType is checked.
							if(json.has("webViewRequest") && json.has("appbridgeHandle")){
								JSONObject request = json.getJSONObject("webViewRequest");
								callback = json.getString("appbridgeHandle");
								if(request.has("paymentType") && request.has("chargeData")){
									final String chargeData = request.getString("chargeData");
									paymentType = request.getInt("paymentType");
									// Only types 1 and 2 start a payment; any other value sends no
									// reply.
									switch (paymentType) {
									case 1:
										Log.i("fulu_web", "支付宝下单");
										new XPay().pay(RNWebActivity.this,"", "lqcz", chargeData, new LoopRequestManager.OnLoopRequestListener(){

											@Override
											public void onResult(String _stateCode) {
												Log.i("fulu_web", "淘宝下单返回："+_stateCode);

												int type = 0,pay = 0;
												// Only "3" maps to status 1 and "-1" to status 0;
												// any other code leaves both status and pay at 0.
												// For example, "3" with paymentType 1 sends
												// {"status":1,"pay":1}.
												if("3".equals(_stateCode)){
													type = 1;
													pay = paymentType;
												}else if("-1".equals(_stateCode)){
													type = 0;
													pay = paymentType;
												}

												JSONObject jsonObject = new JSONObject();
												try {
													jsonObject.put("status",type);
													jsonObject.put("pay",pay);
												} catch (JSONException e) {
													e.printStackTrace();
												}
												// Reads the callback field when the result arrives,
												// not when the payment started.
												webView.loadUrl("javascript:"+callback+"("+jsonObject.toString()+")");
											}
										});
										break;
									case 2:
										Log.i("fulu_we", "微信下单");
										// If the client is missing, a toast is shown and the page
										// gets no reply. Otherwise the result arrives later
										// through onEventMainThread, which reacts only to event
										// type "2".
										if(isWxClientValid()){
											WxPayManager.wxPay(getApplicationContext(),chargeData,2);
										}
										break;
									default:
										break;
									}
								}
							}
							break;
						case "shareSNS":
							if(json.has("webViewRequest")){
								JSONObject request = json.getJSONObject("webViewRequest");
								
								if(request.has("link")){
									shareUrl = request.getString("link");//分享url或者地址
								}
								if(request.has("contentTitle")){
									shareTitle = request.getString("contentTitle");//分享标题
								}
								if(request.has("content")){
									shareContent = request.getString("content");//分享内容
								}
								
								//如果存在分享平台，就不再展示弹窗
								if(request.has("platform")){
									sharePlatform = request.getString("platform");
									imageUrl = request.getString("image");
									int platformIndex = -1;
									// Maps the codes "0" to "6" to the same numbers; any other
									// value becomes -1, and that shares nothing.
									switch (sharePlatform) {
									case "0":
										platformIndex=0;
										break;
									case "1"://朋友圈
										platformIndex=1;
										break;
									case "2"://微信
										platformIndex=2;
										break;
									case "3"://qq
										platformIndex=3;
										break;
									case "4"://qq空间
										platformIndex=4;
										break;
									case "5"://微博
										platformIndex=5;
										break;
									case "6"://短信
										platformIndex=6;
										break;
									default:
										platformIndex=-1;
										break;
									}
									Platform platform;
									switch (platformIndex) {
									// Code "0" opens the selection dialog instead of sharing
									// directly.
									case 0://当前分享会自动弹出选框的  没有回调
										showShareDialog(request);
										break;
									case 1:
										// Moments is looked up as the Wechat platform name with
										// "Moments" appended.
										platform= ShareSDK.getPlatform(Wechat.NAME+"Moments");
										showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
										break;
									case 2:
										platform= ShareSDK.getPlatform(Wechat.NAME);
										showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
										break;
									case 3:
										platform= ShareSDK.getPlatform(QQ.NAME);
										showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
										break;
									case 4:
										platform= ShareSDK.getPlatform(QQ.NAME);
										showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
										break;
									case 5:
										platform= ShareSDK.getPlatform(SinaWeibo.NAME);
										showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
										break;
									case 6:
										platform= ShareSDK.getPlatform("ShortMessage");
										showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
										break;
									default:
										break;
									}
								}else{
									// Without a platform, the user picks a target in the dialog.
									showShareDialog(request);
								}
							}
							break;
						case "pop":
							finish();
							break;

						// For {"interfaceName":"apiVer","appbridgeHandle":"cb"}, the page receives
						// cb(0) when the version type name is "A" and cb(1) otherwise.
						case "apiVer":
							if(json.has("appbridgeHandle")){
								callback = json.getString("appbridgeHandle");
								int type = 0;
								if("A".equals(Config.getVersionTypeName())){
									type = 0;
								}else{
									type = 1;
								}
								webView.loadUrl("javascript:"+callback+"("+type+")");
							}
							break;
						default:
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * 打开react_native界面
	 * @throws JSONException 
	 */
	public void webViewOpenReactNative(JSONObject json) throws JSONException{
		// ReactManager seeds the bundle first. webViewRequest is passed as its JSON text, and
		// without "name" no screen opens.
		Bundle bundle = new Bundle();
		ReactManager.putParameter(bundle);
		if(json.has("name")){
			if(json.has("webViewRequest")){
				bundle.putString("webViewRequest", json.getString("webViewRequest"));
			}
			FLRNModule.openReactNative(this,json.getString("name"), bundle);
		}
	}
	
	/**
	 * 打开原生界面
	 * @throws JSONException 
	 */
	public void webViewOpenNativeView(JSONObject json) throws JSONException{
		FLRNModule.openNativeView(this, json);
	}

	/**
	 * Reassigned on each showShareDialog call; the click listeners close whichever dialog is
	 * current.
	 */
	Dialog dialog;
	/***
	 * 分享弹框
	 * @param json 
	 * @throws JSONException 
	 */
	private void showShareDialog(JSONObject json) throws JSONException {
		// shownIdx maps each grid position to a target number from 0 (moments) to 5 (SMS). It must
		// shrink at the same positions as textList and imgList so that the positions stay aligned.
		// These numbers are one lower than the shareSNS platform codes.
		final List<Integer> shownIdx = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5));
		if(!json.has("hideIndexs"))//没有隐藏
			dialog = CommDialogManager.createOrderShareDialog(this);
		else{
			Integer[] imgs = {
					R.drawable.ico_pyq, R.drawable.ico_wx, R.drawable.ico_qqkj, R.drawable.ico_qq, 
					R.drawable.ico_xlwb, R.drawable.ico_dx};
			String[] texts = {
					"朋友圈",  "微信好友", "QQ空间", "QQ好友",	"新浪微博", "短信"};
			List<String> tempTextList = Arrays.asList(texts);
			List<Integer> tempImgList = Arrays.asList(imgs);
			List<String> textList = new ArrayList<String>();
			List<Integer> imgList = new ArrayList<Integer>();
			textList.addAll(tempTextList);
			imgList.addAll(tempImgList);
			// hideIndexs is 1-based against texts: "3" hides entry 2. With a comma, each index is
			// looked up as its text and removed by its current position, for example "1,6".
			String hideIndexs = json.getString("hideIndexs");
			if(!TextUtils.isEmpty(hideIndexs)){
				if(hideIndexs.contains(",")){
					String[] indexs = hideIndexs.split(",");
					for(int i = 0; i< indexs.length; i++){
						for (int j = 0; j < textList.size(); j++) {
							if(texts[Integer.valueOf(indexs[i])-1].equals(textList.get(j))){
								textList.remove(j);
								imgList.remove(j);
								shownIdx.remove(j);
							}
						}
					}
				}else{
					// Integer.valueOf(...)-1 is an int, so List.remove(int) removes by position,
					// even on the Integer list shownIdx. For example, "3" turns shownIdx into
					// [0,1,3,4,5], and grid position 2 then shares to target 3.
					textList.remove(Integer.valueOf(hideIndexs)-1);
					imgList.remove(Integer.valueOf(hideIndexs)-1);
					shownIdx.remove(Integer.valueOf(hideIndexs)-1);
				}
				
				dialog = CommDialogManager.createOrderShareDialog(this,textList.toArray(new String[textList.size()]),
						imgList.toArray(new Integer[imgList.size()]));
			}else{
				dialog = CommDialogManager.createOrderShareDialog(this);
			}
		}
		// Both dialog variants must contain rela_dialog, tv_cancel and gv_ordershare; findViewById
		// returns null for a missing view.
		RelativeLayout rela_dialog = (RelativeLayout) dialog.findViewById(R.id.rela_dialog);
		rela_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		GridView gv_ordershare = (GridView) dialog.findViewById(R.id.gv_ordershare);
		gv_ordershare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (shareUrl == null) {
					CommToast.showToast(FuluApplication.getContext(),"分享生成的地址为空");
				} else {
					Platform platform;
					// Switches on the target number stored at the tapped position, not on the
					// position itself, so hidden entries do not shift the targets.
					switch (shownIdx.get(position)) {
					case 0:
						platform= ShareSDK.getPlatform(Wechat.NAME+"Moments");
						showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
						break;
					case 1:
						platform= ShareSDK.getPlatform(Wechat.NAME);
						showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
						break;
					case 2:
						platform= ShareSDK.getPlatform(QQ.NAME);
						showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
						break;
					case 3:
						platform= ShareSDK.getPlatform(QQ.NAME);
						showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
						break;
					case 4:
						platform= ShareSDK.getPlatform(SinaWeibo.NAME);
						showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
						break;
					case 5:
						platform= ShareSDK.getPlatform("ShortMessage");
						showShare(RNWebActivity.this,platform.getName(),false,imageUrl);
						break;
					default:
						break;
					}
				}
			}
		});
	}
	@SuppressLint("SdCardPath")
	private File createImageFile() {
		String imageFileName = null;

		File photo = new File(Environment.getExternalStorageDirectory()
                + "/", "tmp.png");

			imageFileName=photo.getAbsolutePath();

		mCameraPhotoPath = imageFileName;

		if(photo!=null){
			if(!photo.exists()){
				try {
					photo.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return photo;
	}



	/***************************** 分享sdk  ***************************************/
	/** 
	 * 调用ShareSDK 一键分享 
	 *  
	 * @param context 
	 * @param platformToShare 直接分享到指定平台的标识，如 Wechat.NAME、QQ.NAME、SinaWeibo.NAME 
	 */  
	public void showShare(Context context,String platformToShare, boolean showContentEdit, String imageUrl) {
		// Combines the stored share fields with the imageUrl parameter; every caller in this class
		// passes the imageUrl field.
		ShareUtils.showShare(context, platformToShare, showContentEdit, shareUrl,shareContent,shareTitle,imageUrl);
	}
	
	/***
	 * 判断是否安装了微信
	 */
	private boolean isWxClientValid() {
		// Returns false, after a toast, when the Wechat client is reported invalid.
		boolean isValid = false;
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		if (!wechat.isClientValid()) {
			CommToast.showToast(FuluApplication.getContext(), "请先下载微信客户端");
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread. Only type "2" is handled:
	 * result "0" gives status 1, and anything else, including null, gives status 0. pay comes from
	 * the last fetchPayment, and the reply goes to the current callback.
	 */
	public void onEventMainThread(EventBus_WxPayResult event) {
		Log.i("fulu_web", "event.type-------"+event.type);
		if (event.type != null&&event.type.equals("2")) {//微信支付结果
			Log.i("fulu_web", "onEventMainThread----------");
			int type = 0,pay = 0;
			if (event.result != null && event.result.equals("0")) {
				Log.i("fulu_web", "支付成功");
				type = 1;
				pay = paymentType;
			} else {
				Log.i("fulu_web", "支付失败");
				type = 0;
				pay = paymentType;
			}
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("status",type);
				jsonObject.put("pay",pay);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webView.loadUrl("javascript:"+callback+"("+jsonObject.toString()+")");
		}
	}
	
}
