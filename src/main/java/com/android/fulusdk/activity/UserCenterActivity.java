/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, sex, age and
 * constellation, location, and the Taobao, QQ, WeChat and Weibo bindings. onCreate saves the
 * launch extras into SPUtil. initView then fills each field from SPUtil values and FuluSdk
 * relations, and wires each row to a child activity or a dialog. Child screens are started with
 * startActivityForResult, and onActivityResult sends the returned extras back to the matching
 * TextView. The avatar goes from gallery or camera, through the system crop screen, to doUpload,
 * which sends it Base64-encoded and shows the returned URL; sex is changed in place through a
 * dialog and reported().
 */
package com.android.fulusdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.fulusdk.R;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.bean.ThirdPartyRelation;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.manager.FuluLoginManager;
import com.android.fulusdk.manager.UserRankingManager;
import com.android.fulusdk.response.BaseResponse;
import com.android.fulusdk.response.UserInfoResponse;
import com.android.fulusdk.util.AgeUtils;
import com.android.fulusdk.util.CommDialogManager;
import com.android.fulusdk.util.CommToast;
import com.android.fulusdk.util.Util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 用户中心
 */
public class UserCenterActivity extends FuluSDKBaseActivity implements View.OnClickListener {

    /**
     * Codes 1 to 7 are matched in the same if/else chain in onActivityResult as the SPUtil binding
     * request codes, so they must not share a value with any of those.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final int UPDATE_NICKNAME = 4;
    private static final int UPDATE_PHONE = 5;
    private static final int UPDATE_AGE = 6;
    private static final int UPDATE_ADDRESS = 7;

    /**
     * The camera writes its full-size photo to this name under the external storage root. The
     * camera branch of onActivityResult rebuilds the same path, so both places must use this one
     * constant.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set only when the camera result arrives, and deleted once the crop result comes back.
     */
    private File tempFile;
    /**
     * Holds the cropped bitmap from the crop result; doUpload reads it and needs it to be
     * non-null.
     */
    private Bitmap bitmap;

    ImageView mPhoneView;
    TextView mNameText;
    TextView mPhoneText;
    TextView qq_text,weixin_text,weibo_text, taobao_text;

    TextView tv_sex, tv_age, tv_constellation, tv_location;

    // 排行榜
    LinearLayout ll_phb;
    String address;
    ImageView iv_back;
    DisplayImageOptions options;

    //第三方关联信息
    ThirdPartyRelation relation, qq_relation ,weixin_relation ,weibo_relation;

    /**
     * Follows the on-screen text as 0/1/2, while the SPUtil "sex" key stores "0" for male and "1"
     * for female; reported() converts between the two encodings.
     */
    int currentSex;// 0 未设置  1 男性  2 女性
    Dialog mDialog;

    /**
     * Filled only by getUserInfo's success callback.
     */
    UserInfoResponse response;

    String mkey, mid;

    RelativeLayout rl_sex, rl_age, rl_constellation, rl_location;

    // 收到图片后显示为头像
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a Bitmap, or the cast throws. The Handler is built without a Looper,
            // so it runs on the thread that creates the activity.
            Bitmap bitmap = (Bitmap) msg.obj;
            mPhoneView.setImageBitmap(bitmap);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_layout);

        // The same circular options, with ico_head as the placeholder, are used for every avatar
        // load here: at start, after upload and in getUserInfo.
        options = Util.getCycleOptions(R.drawable.ico_head);

        // A missing extra leaves the stored mid as it was; only a non-null value overwrites it.
        // mkey below follows the same rule.
        mid = getIntent().getStringExtra("mid");
        if (mid != null) {
            SPUtil.putValue("mid", mid);

        }

        mkey = getIntent().getStringExtra("mkey");
        if (mkey != null) {
            SPUtil.putValue("mkey", mkey);
        }

        // isLock is always written and defaults to false, so a launch without the extra clears a
        // stored true.
        boolean isLock = getIntent().getBooleanExtra("isLock", false);
        SPUtil.putValue("isLock", isLock);

        // Must run after setContentView, because every findViewById inside it looks in that
        // layout.
        initView();
    }

    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPhoneView = (ImageView) findViewById(R.id.avatar);
        mNameText = (TextView) findViewById(R.id.name_text);
        mPhoneText = (TextView) findViewById(R.id.phone_text);

        // An empty or missing stored nickname shows the placeholder 未设置.
        mNameText.setText(SPUtil.getStringValue(SPUtil.SP_NICKNAME,"").equals("")?"未设置":SPUtil.getStringValue(SPUtil.SP_NICKNAME,""));

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mNameText.getLayoutParams();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The name label's width is the screen width minus Util.dip2px(this, 80). For example, a
        // 1080px screen with dip2px returning 240 gives 840px, which keeps a long name inside the
        // row.
        linearParams.width = wm.getDefaultDisplay().getWidth() - Util.dip2px(this, 80);

        mNameText.setLayoutParams(linearParams);


        mPhoneText.setText(SPUtil.getStringValue(SPUtil.SP_CELLPHONE,""));
        Log.i("test","SP_HEADTHUMB:"+SPUtil.getStringValue(SPUtil.SP_HEADTHUMB,""));
        // The first avatar comes from the stored URL. doUpload overwrites this key after a
        // successful upload, so the next visit loads the new image.
        ImageLoader.getInstance().displayImage(SPUtil.getStringValue(SPUtil.SP_HEADTHUMB,""),mPhoneView,options);

        RelativeLayout photoLayout = (RelativeLayout) findViewById(R.id.photo_layout);
        RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        RelativeLayout saveLayout = (RelativeLayout) findViewById(R.id.save_layout);
        RelativeLayout taobao_layout = (RelativeLayout) findViewById(R.id.taobao_layout);
        RelativeLayout weixin_layout = (RelativeLayout) findViewById(R.id.weixin_layout);
        RelativeLayout qq_layout = (RelativeLayout) findViewById(R.id.qq_layout);
        RelativeLayout weibo_layout = (RelativeLayout) findViewById(R.id.weibo_layout);

        taobao_text = (TextView) findViewById(R.id.taobao_text);
        // The Taobao row looks up the relation key "baichuan". Null shows 未绑定, and a bound account
        // with an empty nickname shows 未设置. The QQ, WeChat and Weibo rows below show their
        // NickName as it is.
        relation = FuluSdk.getThirdPartyRelation("baichuan");
        if (relation == null) {
            taobao_text.setText("未绑定");

        } else {
            String name = relation.NickName;
            taobao_text.setText( TextUtils.isEmpty(name) ? "未设置" : name);
        }

        qq_text = (TextView) findViewById(R.id.qq_text);
        qq_relation = FuluSdk.getThirdPartyRelation("qq");
        if (qq_relation == null) {
            qq_text.setText("未绑定");
        } else {
            qq_text.setText(qq_relation.NickName);
        }

        weixin_text = (TextView) findViewById(R.id.weixin_text);
        weixin_relation = FuluSdk.getThirdPartyRelation("weixin");
        if (weixin_relation == null) {
            weixin_text.setText("未绑定");
        } else {
            weixin_text.setText(weixin_relation.NickName);

        }

        weibo_text = (TextView) findViewById(R.id.weibo_text);
        weibo_relation = FuluSdk.getThirdPartyRelation("weibo");
        if (weibo_relation == null) {
            weibo_text.setText("未绑定");
        } else {
            weibo_text.setText(weibo_relation.NickName);

        }

        taobao_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,BindOrUnbindActivity.class);
                // The result comes back under TB_REQUESTCODE, where 1000 and 1001 are the handled
                // result codes.
                intent.putExtra("name",("taobao"));
                startActivityForResult(intent,SPUtil.TB_REQUESTCODE);
            }
        });

        weixin_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,WeChatBindOrUnbindActivity.class);
                // Wechat.NAME, QQ.NAME and SinaWeibo.NAME are the ShareSDK platform names, passed
                // so each bind screen knows its platform.
                intent.putExtra("name",(Wechat.NAME));
                startActivityForResult(intent,SPUtil.WECHAT_REQUESTCODE);
            }
        });

        qq_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,QQBindOrUnbindActivity.class);
                intent.putExtra("name",(QQ.NAME));
                startActivityForResult(intent,SPUtil.QQ_REQUESTCODE);
            }
        });

        weibo_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this,WeiboBindOrUnbindActivity.class);
                intent.putExtra("name",(SinaWeibo.NAME));
                startActivityForResult(intent,SPUtil.WEIBO_REQUESTCODE);
            }
        });

        photoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhoto();
            }
        });

        nameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onName();
            }
        });

        phoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhone();
            }
        });

        saveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });


        // These four rows use this activity's own onClick, which dispatches on the view id.
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(this);
        rl_age = (RelativeLayout) findViewById(R.id.rl_age);
        rl_age.setOnClickListener(this);
        rl_constellation = (RelativeLayout) findViewById(R.id.rl_constellation);
        rl_constellation.setOnClickListener(this);
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        rl_location.setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_constellation = (TextView) findViewById(R.id.tv_constellation);
        tv_location = (TextView) findViewById(R.id.tv_location);

        // A stored "0" shows 男, any other non-empty value shows 女, and empty shows 未设置.
        tv_sex.setText(TextUtils.isEmpty(SPUtil.getStringValue("sex",""))?"未设置": SPUtil.getStringValue("sex","").equals("0")?"男":"女");
        // Age is computed from the stored birth value by AgeUtils, with 岁 appended; nothing is
        // shown as an age if birth is empty.
        tv_age.setText(TextUtils.isEmpty(SPUtil.getStringValue("birth",""))?"未设置":AgeUtils.getAgeFromBirthTime(SPUtil.getStringValue("birth","")) +"岁");
        tv_constellation.setText(TextUtils.isEmpty(SPUtil.getStringValue("constellation",""))?"未设置":SPUtil.getStringValue("constellation",""));
        tv_location.setText(TextUtils.isEmpty(SPUtil.getStringValue("address",""))?"未设置":SPUtil.getStringValue("address",""));
        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) tv_location.getLayoutParams();
        // The location label's width is the screen width minus 100dp, so long addresses stay
        // inside the row.
        linearParams1.width = wm.getDefaultDisplay().getWidth() - Util.dip2px(this, 100);

        tv_location.setLayoutParams(linearParams1);

        ll_phb = (LinearLayout) findViewById(R.id.ll_phb);
        ll_phb.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * True only when the external storage state equals MEDIA_MOUNTED. Both the camera's output
     * extra and the handling of the camera result depend on this check.
     */
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 上传用户头像
     */
    private void onPhoto() {
        // The dialog comes from CommDialogManager; tapping the background view or the cancel text
        // just dismisses it.
        final Dialog dialog = CommDialogManager.uploadPhotoDialog(this);

        View view_bg = dialog.findViewById(R.id.view_bg);
        view_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //从相册打开
        TextView tv_from_gallary = (TextView) dialog.findViewById(R.id.tv_from_gallary);
        tv_from_gallary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
        });

        //从相机打开
        TextView tv_capture = (TextView) dialog.findViewById(R.id.tv_capture);
        tv_capture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (hasSdcard()) {
                    // Without mounted storage, no EXTRA_OUTPUT is set; the result branch then
                    // shows a toast instead of cropping.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                }
                try {
                    // Starting the camera can throw, for example when no activity handles the
                    // action or permission is refused. Any exception shows the same permission
                    // toast.
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                } catch (Exception e){
                    CommToast.showToast(UserCenterActivity.this, "没有打开拍照权限");
                }
            }
        });

        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showOrderDialog() {
        // Created once and reused, so repeated uploads show the same dialog instead of stacking
        // new ones.
        if(mDialog == null){
            mDialog = CommDialogManager.createOrderDialog(this, "正在上传头像");
        }
        mDialog.show();
    }

    private void dismissOrderDialog() {
        // Guards against dismissing before any upload has created the dialog.
        if(mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * A null bitmap makes compress throw inside the try below, which ends in the 头像上传失败 toast.
     */
    private void doUpload(){
        showOrderDialog();
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 100. The cropped bitmap is requested at 250x250 in crop(), which
            // keeps the payload small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();

            byte[] bitmapBytes = baos.toByteArray();
            // Base64.DEFAULT wraps its output with line breaks, so the sent string contains
            // newlines. The output is ASCII, so new String is not affected by the platform
            // charset.
            byte[] content = Base64.encode(bitmapBytes, Base64.DEFAULT);
            String photo= new String(content);

            Log.i("test","photo===="+photo);

            FuluLoginManager.updateUserHead(this, photo, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String data) {
                    BaseResponse baseResponse = new Gson().fromJson(data, BaseResponse.class);

                    // An error value of "-1" is treated as success, and MessageDetail carries the
                    // new avatar URL.
                    if (baseResponse.error.equals("-1")) {
                        dismissOrderDialog();

                        //清理图片磁盘缓存
                        DiskCacheUtils.removeFromCache(baseResponse.MessageDetail, ImageLoader.getInstance().getDiskCache());
                        //清理图片内存缓存
                        MemoryCacheUtils.removeFromCache(baseResponse.MessageDetail, ImageLoader.getInstance().getMemoryCache());

                        // The old cache entries for this URL are removed first, because the new
                        // avatar may reuse the same URL and ImageLoader would otherwise show the
                        // old image. The URL is then saved for later visits.
                        SPUtil.putValue(SPUtil.SP_HEADTHUMB, baseResponse.MessageDetail);

                        //加载新头像
                        ImageLoader.getInstance().displayImage(baseResponse.MessageDetail, mPhoneView, options);

                        CommToast.showToast(UserCenterActivity.this, "头像更换成功");
                    } else {
                        dismissOrderDialog();
                        // Failure with an empty error_description closes the progress dialog
                        // without any message.
                        if (!TextUtils.isEmpty(baseResponse.error_description)) {
                            CommToast.showToast(UserCenterActivity.this, baseResponse.error_description);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // On a network failure, only the dialog and a toast change; the stored avatar
                    // stays as it was.
                    dismissOrderDialog();
                    CommToast.showToast(UserCenterActivity.this, "网络异常，请检查网络连接");
                }
            });
        } catch (Exception e) {
            // This catches errors from compressing or encoding before the request is sent.
            e.printStackTrace();
            dismissOrderDialog();
            CommToast.showToast(UserCenterActivity.this, "头像上传失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This is one if/else chain, so only the first matching branch runs. The gallery branch
        // does not check resultCode; a null data Intent is how it treats a cancel.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();

                // The picked image goes through the crop screen, whose result arrives later under
                // PHOTO_REQUEST_CUT.
                crop(uri);

            }
        } else if(requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK){
            // 调用相机返回
            if (hasSdcard()) {
                // The camera returned no Uri because it wrote to EXTRA_OUTPUT, so the same fixed
                // path is rebuilt and remembered for deletion after cropping.
                tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                CommToast.showToast(UserCenterActivity.this, "未找到存储卡，无法存储照片！");
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            try {
                // The crop screen returns the bitmap inline because crop() sets return-data. If
                // the crop is cancelled with null data, the call throws inside the try and is
                // caught, so no upload starts.
                bitmap = (Bitmap) data.getParcelableExtra("data");

                // This deletes the camera's temporary photo. After a gallery pick, tempFile is
                // null unless an earlier camera use set it.
                if (tempFile != null) {
                    tempFile.delete();
                }

                doUpload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == UPDATE_NICKNAME && resultCode == RESULT_OK) {
            if (data != null) {
                // The child screen returns the new nickname; this label alone is updated here.
                mNameText.setText(data.getStringExtra("nickname"));

                CommToast.showToast(this, "修改成功");
            }
        }else if (requestCode == UPDATE_PHONE && resultCode == RESULT_OK) {
            if (data != null) {
                mPhoneText.setText(data.getStringExtra("phone"));

                CommToast.showToast(this, "修改成功");
            }
        }else if (requestCode == SPUtil.TB_REQUESTCODE && resultCode == 1000) {
            //解绑成功
            CommToast.showToast(this, "已取消绑定");
            // Result 1000 under TB_REQUESTCODE resets the row to 未绑定; the relation field read in
            // initView is left unchanged.
            taobao_text.setText("未绑定");
        }else if (requestCode == SPUtil.TB_REQUESTCODE && resultCode == 1001){
            //绑定成功
            CommToast.showToast(this, "绑定成功");
            // The label changes only when the bind screen returned a non-null nickname. QQ, WeChat
            // and Weibo below follow the same pattern with their own extra keys.
            if(data.getStringExtra("tb_nickname") != null){
                taobao_text.setText(data.getStringExtra("tb_nickname"));
            }
        }
        else  if (resultCode == 100000) {
            // Result code 100000 closes this screen for any request code not matched by an earlier
            // branch.
            finish();
        }else if (requestCode == SPUtil.QQ_REQUESTCODE && resultCode == 1000) {
            //解绑成功
            CommToast.showToast(this, "已取消绑定");
            qq_text.setText("未绑定");
        }else if (requestCode == SPUtil.QQ_REQUESTCODE && resultCode == 1001){
            //绑定成功
            CommToast.showToast(this, "绑定成功");
            if(data.getStringExtra("qq_nickname") != null){
            qq_text.setText(data.getStringExtra("qq_nickname"));
            }
        }else if (requestCode == SPUtil.WECHAT_REQUESTCODE && resultCode == 1000) {
            //解绑成功
            CommToast.showToast(this, "已取消绑定");
            weixin_text.setText("未绑定");
        }else if (requestCode == SPUtil.WECHAT_REQUESTCODE && resultCode == 1001){
            //绑定成功
            CommToast.showToast(this, "绑定成功");
            if(data.getStringExtra("wechat_nickname") != null){
            weixin_text.setText(data.getStringExtra("wechat_nickname"));
            }

        }else if (requestCode == SPUtil.WEIBO_REQUESTCODE && resultCode == 1000) {
            //解绑成功
            CommToast.showToast(this, "已取消绑定");
            weibo_text.setText("未绑定");
        }else if (requestCode == SPUtil.WEIBO_REQUESTCODE && resultCode == 1001){
            //绑定成功
            CommToast.showToast(this, "绑定成功");
            if(data.getStringExtra("weibo_nickname") != null){
            weibo_text.setText(data.getStringExtra("weibo_nickname"));
            }
        } else if (requestCode == UPDATE_AGE && resultCode == RESULT_OK) {
            if (data != null) {
                // Age and constellation both come from the birthday picker, so one result updates
                // both labels.
                tv_age.setText( data.getStringExtra("age") + "岁");
                tv_constellation.setText(data.getStringExtra("constellation"));
                CommToast.showToast(this, "修改成功");
            }
        } else if (requestCode == UPDATE_ADDRESS && resultCode == RESULT_OK) {
            if (data != null) {
                tv_location.setText(data.getStringExtra("address"));
                CommToast.showToast(this, "修改成功");
            }
        }

        // The super call runs after all branches, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片
     */
    private void crop(Uri uri) {
        // This is a system crop action; the extras ask for a 1:1 crop at 250x250 JPEG, returned
        // inline as a Bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); //no face detection
        // The returned Bitmap is what the PHOTO_REQUEST_CUT branch reads from the "data" extra.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    private void onName() {
        Intent intent = new Intent(this, UpdateUserNicknameActivity.class);
        // Passes the stored nickname, not the label text, as the starting value.
        intent.putExtra("nickname", SPUtil.getStringValue(SPUtil.SP_NICKNAME, ""));
        startActivityForResult(intent, UPDATE_NICKNAME);
    }

    private void onPhone() {
        Intent intent = new Intent(this, UpdateUserPhoneActivity.class);
        // Unlike onName, this passes the phone number currently shown, which may be an earlier
        // result from UpdateUserPhoneActivity.
        intent.putExtra("phone", mPhoneText.getText().toString());
        startActivityForResult(intent, UPDATE_PHONE);

    }

    private void save() {
        Intent intent = new Intent(this,SaveActivity.class);
        // Started without a request code, so nothing comes back to onActivityResult.
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getUserInfo(){
        // Refreshes name, phone and avatar from the server. It writes nothing to SPUtil, and a
        // failure leaves the screen as it was.
        FuluLoginAPI.getUserInfo(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    response = new Gson().fromJson(data, UserInfoResponse.class);
                    if (response != null) {
                        mNameText.setText(TextUtils.isEmpty(response.nickname)?"未设置":response.nickname);
                        mPhoneText.setText(response.cellphone);
                        ImageLoader.getInstance().displayImage(response.headthumb,mPhoneView,options);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The age and constellation rows open the same birthday picker with UPDATE_AGE, because
        // both values come from one birthday choice.
        if (v.getId() == R.id.rl_sex) {
            // 设置性别
            selectSex();
        } else if (v.getId() == R.id.rl_age) {
            // 个人用户选择年龄
            Intent intent = new Intent(UserCenterActivity.this,UserRanking_SelectBirthdayActivity.class);
            startActivityForResult(intent,UPDATE_AGE);
        } else if (v.getId() == R.id.rl_constellation) {
            // 个人用户选择星座
            Intent intent = new Intent(UserCenterActivity.this,UserRanking_SelectBirthdayActivity.class);
            startActivityForResult(intent,UPDATE_AGE);
        } else if (v.getId() == R.id.rl_location) {
            Intent intent = new Intent(UserCenterActivity.this,UserRanking_SelectAddressActivity.class);
            startActivityForResult(intent,UPDATE_ADDRESS);
        }
    }

    /**
     * 选择性别
     */
    private void selectSex() {

        // 0 未设置  1 男性  2 女性
        if (tv_sex.getText().toString().equals("男")) {
            currentSex = 1;
        } else if (tv_sex.getText().toString().equals("女")) {
            currentSex = 2;
        } else if (tv_sex.getText().toString().equals("未设置")) {
            currentSex = 0;
        }

        // currentSex was just set from the displayed text, so the dialog shows the same selection
        // as the screen. Any other text leaves the previous value.
        final Dialog dialog = CommDialogManager.selectSexDialog(this);

        TextView tv_women = (TextView) dialog.findViewById(R.id.tv_women);
        TextView tv_man = (TextView) dialog.findViewById(R.id.tv_man);
        ImageView iv_selman = (ImageView) dialog.findViewById(R.id.iv_selman);
        ImageView iv_selwomen = (ImageView) dialog.findViewById(R.id.iv_selwomen);

        RelativeLayout rl_man = (RelativeLayout) dialog.findViewById(R.id.rl_man);
        RelativeLayout rl_women = (RelativeLayout) dialog.findViewById(R.id.rl_women);

        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        // 选中状态
        if (currentSex == 1) {
            // The selected option uses #ff7902 with its check icon visible; the other option uses
            // #222222 and a hidden icon.
            tv_man.setTextColor(Color.parseColor("#ff7902"));
            iv_selman.setVisibility(View.VISIBLE);
            tv_women.setTextColor(Color.parseColor("#222222"));
            iv_selwomen.setVisibility(View.GONE);
        } else if (currentSex == 2) {
            tv_man.setTextColor(Color.parseColor("#222222"));
            iv_selman.setVisibility(View.GONE);
            tv_women.setTextColor(Color.parseColor("#ff7902"));
            iv_selwomen.setVisibility(View.VISIBLE);
        } else if (currentSex == 0) {
            tv_man.setTextColor(Color.parseColor("#222222"));
            iv_selman.setVisibility(View.GONE);
            tv_women.setTextColor(Color.parseColor("#222222"));
            iv_selwomen.setVisibility(View.GONE);
        }

        rl_man.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The dialog closes at once; the label changes only if reported() succeeds.
                reported(1);
            }
        });

        rl_women.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                reported(2);
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void reported(int sex) {
        // The setting call takes every profile field, so the other values are reread from SPUtil,
        // null if never stored, and sent again unchanged with the new sex.
        String coordinate = SPUtil.getStringValue("coordinate",null);
        String constellation = SPUtil.getStringValue("constellation",null);
        String address = SPUtil.getStringValue("address",null);
        String age = SPUtil.getStringValue("age",null);
        String birth = SPUtil.getStringValue("birth",null);
        // Dialog value 1 is sent as "0" and 2 as "1", the same encoding that initView reads back
        // from the "sex" key.
        UserRankingManager.getAccountSetting(sex == 1 ? "0" : "1", age, constellation, address, coordinate, birth, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String data) {
                // State, label and storage change only on success; a failure changes nothing and
                // shows no message.
                currentSex = sex;
                if (sex == 1) {
                    tv_sex.setText("男");
                } else {
                    tv_sex.setText("女");
                }

                // Saved in the server encoding, so initView shows the right label on the next
                // visit.
                SPUtil.putValue("sex", sex == 1 ? "0" : "1");
            }

            @Override
            public void onFailure() {

            }
        });
    }


}
