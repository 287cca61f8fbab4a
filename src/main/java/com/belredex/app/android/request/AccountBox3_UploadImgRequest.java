/*
 * Upload request whose only own field, fileType, defaults to the .jpg extension.
 */
package com.belredex.app.android.request;

/** 上传用户自定义图片 */
public class AccountBox3_UploadImgRequest extends AsyncTaskCommRequest {

	public String fileType = ".jpg";
	
}
