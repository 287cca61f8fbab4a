/*
 * User profile screen that shows the stored avatar, the name and a masked phone number, and opens
 * screens to change the name or phone or to save. To change the avatar, the user picks an image
 * from the gallery or the camera. The image goes through the system crop activity, which returns a
 * 250x250 bitmap. That bitmap is encoded as base64 JPEG and uploaded through UserManager; on
 * success it is saved to the media store, and its URI becomes the stored avatar. A receiver
 * registered in onCreate and unregistered in onDestroy closes the screen when the cleargestrue
 * broadcast arrives.
 */
package com.weldebex.app.android.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.Base64;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdk.fululogin.FuluSdk;
import com.sdk.fululogin.data.response.BaseResponse;
import com.sdk.fululogin.manager.BaseHttpManager;
import com.sdk.fululogin.manager.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class UserCenterActivity extends BaseActivity{
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * The camera writes to this name in the external storage root, and onActivityResult rebuilds
	 * the same path to read the photo back.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Set only after a camera shot, so the crop-result handler knows there is a temporary file to
	 * delete.
	 */
	private File tempFile;
	/**
	 * Cropped image from the crop result; doUpload encodes it and the upload success callback
	 * saves it to the media store.
	 */
	private Bitmap bitmap;
	ImageView mPhoneView;
	TextView mNameText;
	TextView mPhoneText;
	
	DisplayImageOptions options;
    protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);    	
    	setContentView(R.layout.activity_usercenter_layout);
		options = Util.getCycleOptions(R.drawable.avatar_sample);
		// The head_portrait placeholder replaces avatar_sample when this app flag is set.
		if (Config.showChengZhangTixi1) {
			options = Util.getCycleOptions(R.drawable.head_portrait);
		}
    	// Runs after options is set, because initView already displays the avatar with it.
    	initView();
    	initTitle();

		// Paired with unregisterReceiver in onDestroy; any broadcast with this action finishes the
		// screen.
		getureClearBroadCastReceiver = new GetureClearBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.weldebex.app.android.cleargestrue");
		registerReceiver(getureClearBroadCastReceiver, intentFilter);

    }

	
	private void initView(){
		mPhoneView = (ImageView)findViewById(R.id.avatar);
		// name_text and phone_layout are looked up through the SDK's R class, the other views
		// through the app's.
		mNameText = (TextView)findViewById(com.sdk.fululogin.R.id.name_text);
		mPhoneText = (TextView)findViewById(R.id.phone_text);
		RelativeLayout photoLayout = (RelativeLayout)findViewById(R.id.photo_layout);
		RelativeLayout nameLayout = (RelativeLayout)findViewById(R.id.name_layout);
		RelativeLayout phoneLayout = (RelativeLayout)findViewById(com.sdk.fululogin.R.id.phone_layout);
		RelativeLayout saveLayout = (RelativeLayout)findViewById(R.id.save_layout);

		photoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onPhoto();
			}
		});
		nameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onName();
			}
		});
		phoneLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onPhone();
			}
		});
		saveLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save();
			}
		});		
		// Shows the stored avatar URI; after an upload this is the media store URI that doUpload
		// saved.
		ImageLoader.getInstance().displayImage(FuluAccountPreference.getUserImage(), mPhoneView, options);
	} 

	@Override
	protected void onResume() {
		super.onResume();

		// Name and phone are re-read on every resume, so edits made in the name or change-phone
		// screens appear on return.
		mNameText.setText(FuluAccountPreference.getUserName());
		String phoneStr = FuluSdk.getPhone(this);
		mPhoneText.setText(FuluSdk.getPhone(this));
		// An 11-character number keeps its first three and last four characters, e.g. 12345678901
		// becomes 123****8901; other lengths are shown unmasked.
		if(phoneStr.length() == 11){
			mPhoneText.setText(phoneStr.substring(0, 3)+"****"+phoneStr.substring(7, 11));
		}
		Log.i("test", "usercenter phone"+FuluSdk.getPhone(this));
	}

	 /** 
     * 判断sdcard是否被挂载 
     */  
    private boolean hasSdcard() {  
        // True only for MEDIA_MOUNTED, meaning readable and writable; read-only or missing storage
        // gives false.
        if (Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED)) {  
            return true;  
        } else {  
            return false;  
        }  
    } 
	private void onPhoto(){

        new AlertDialog.Builder(this) 
        .setTitle("更换头像") 
        .setItems(new String[] { "从相册上传", "拍照", "取消" }, new DialogInterface.OnClickListener() { 

            @Override 

            public void onClick(DialogInterface dialog, int which) { 
                
                // which is the item index: 0 gallery, 1 camera; 2 (cancel) matches neither branch,
                // so it just closes the dialog.
                if(which == 0){ //相册

                    Intent intent = new Intent(Intent.ACTION_PICK,null); 

                    intent.setType("image/*");

                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }else if(which == 1){  //拍照
            		// 调用系统的拍照功能
            		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            		// 指定调用相机拍照后照片的储存路径
            		if(hasSdcard()){
            		// Without mounted storage no output file is set; the camera branch in
            		// onActivityResult then shows a toast instead of cropping.
            		intent.putExtra(MediaStore.EXTRA_OUTPUT,
            		Uri.fromFile(new File(Environment
            		.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
            		}
            		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
            

            } 

        }) 

        .show(); 
	
		
	}
	
	/**
	 * Needs bitmap from the crop result. It compresses the bitmap to JPEG at quality 100,
	 * base64-encodes it with flags 0 and uploads the text.
	 */
	private void doUpload(){
		try {
			 ByteArrayOutputStream stream = new ByteArrayOutputStream();  
		        // A null bitmap throws here and ends in the catch below, so nothing is uploaded.
		        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		        stream.flush();
		        stream.close();
		        byte[] b = stream.toByteArray();
		        byte[] result = Base64.encode(b, 0);
		         
		        // Base64 output is ASCII, so the platform charset turns it into the same text.
		        String photo = new String(result);

				 Log.i("test", "photo===="+ new String(b));  
		        UserManager.upLoadPhoto(this, photo, new BaseHttpManager.BaseCallListener() {
					
					@Override
					public void onSuccess(BaseResponse pResponse) {

						// Saves the bitmap into the media store and stores that content URI as the
						// avatar, so later screens load the new image.
						Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(UserCenterActivity.this.getContentResolver(),bitmap, null, null));
						FuluAccountPreference.putUserImage(uri.toString());
						ImageLoader.getInstance().displayImage(uri.toString(), mPhoneView, options);
					}
					
					@Override
					public void onFail(BaseResponse pResponse) {
						
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch checks only for data, not resultCode, before cropping the picked URI.
		if (requestCode == PHOTO_REQUEST_GALLERY) { 
            if (data != null) { 
                Uri uri = data.getData(); 
                crop(uri); 
            } 
		}else if (requestCode == PHOTO_REQUEST_CAMERA) { 
			// The photo is read from the fixed file named in onPhoto, so this path must match the
			// EXTRA_OUTPUT set there.
			if (resultCode == RESULT_OK) { 
				if (hasSdcard()) { 
					tempFile = new File(Environment 
							.getExternalStorageDirectory(), PHOTO_FILE_NAME); 
					crop(Uri.fromFile(tempFile)); 
				}else { 
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT) 
				.show(); 
				} 
			}
		}else if (requestCode == PHOTO_REQUEST_CUT) { 
             try { 
            	 // The crop returns its bitmap in the "data" extra because crop asked for
            	 // return-data; if data is null this throws and the catch skips the upload.
            	 bitmap = data.getParcelableExtra("data"); 
                 // The camera's temporary file is no longer needed once the cropped bitmap is in
                 // memory.
                 if(null != tempFile) 
                     tempFile.delete(); 
                 doUpload();
             } catch (Exception e) { 
            	 e.printStackTrace();
             } 
		}
		super.onActivityResult(requestCode, resultCode, data); 
	}
	
	/** 
     * 剪切图片 
     *  
     * @param uri 
     */  
    private void crop(Uri uri){  
        // 裁剪图片意图  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        // Asks the system crop activity for a square crop scaled to 250x250, returned as a bitmap
        // in the result Intent rather than as a file.
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        // 裁剪框的比例，1：1  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        // 裁剪后输出图片的尺寸大小  
        intent.putExtra("outputX", 250);  
        intent.putExtra("outputY", 250);  
  
        intent.putExtra("outputFormat", "JPEG");// 图片格式  
        intent.putExtra("noFaceDetection", true);// 取消人脸识别  
        // This makes the cropper put the bitmap in the "data" extra that the PHOTO_REQUEST_CUT
        // branch reads.
        intent.putExtra("return-data", true);  
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT  
        startActivityForResult(intent, PHOTO_REQUEST_CUT);  
    } 
	private void onName(){
		Intent intent = new Intent(this, ChangeNameActivity.class);	
		startActivity(intent);		
	}
	
	private void onPhone(){
		// The SDK keeps this listener in a static field. The new phone shows when onResume
		// re-reads it, not through this callback.
		FuluSdk.showChangePhone(this, new BaseHttpManager.BaseCallListener() {

			@Override
			public void onSuccess(BaseResponse pResponse) {
				Toast.makeText(UserCenterActivity.this, "更换成功", Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onFail(BaseResponse pResponse) {
			}
		});
	}	
	private void save(){
		Intent intent = new Intent(this, SaveActivity.class);	
		startActivity(intent);
	}
	private void initTitle(){
		setLeftListener();
		setMidTitle("个人中心");
		setLeftImage(com.sdk.fululogin.R.drawable.icon_back_yelow);
		setMidTitleColor(Color.rgb(0xFF, 0x89, 0x03));
		// The title bar id comes from another library's R class; the bar is painted white under
		// the orange title.
		View v = findViewById(com.baidu.wallet.R.id.title_bar);
		v.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
		// This explicit listener makes the back image finish the screen.
		leftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	GetureClearBroadCastReceiver getureClearBroadCastReceiver;
	/**
	 * Finishes the screen when the broadcast registered in onCreate arrives.
	 */
	private class GetureClearBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(getureClearBroadCastReceiver);
	}
}
