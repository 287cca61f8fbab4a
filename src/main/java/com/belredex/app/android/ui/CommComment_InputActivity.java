/*
 * Shows a comment or reply input screen that posts the text, and optionally one picked image, for
 * the topic and target passed in the launching intent. onCreate reads the intent extras, inflates
 * the layout and builds the emoji pages. The commit button runs doUpload, which first uploads the
 * image if one was picked and then calls commentAdd; without an image it calls commentAdd
 * directly. onActivityResult stores the picked image path that doUpload later reads. Any success
 * or error message returned by the comment call closes the screen.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.activity.ImageGridActivity;
import com.ralrira.library.ui.IndicatorContainer;
import com.ralrira.library.ui.imagepicker.ImagePicker;
import com.ralrira.library.ui.imagepicker.bean.ImageItem;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_CommComment_CommentAdd;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CommCommentManager;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.utils.BitmapUtil;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.IMEmoji;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommComment_InputActivity extends SuperActivity implements
		View.OnClickListener {
	/**
	 * Sets the commit button state from afterTextChanged, and supplies the trimmed text at send
	 * time.
	 */
	EmojiconEditText editText;
	ViewPager vpEmoticon;
	RelativeLayout emoticonPanel;
	ImageView iv_emoji, iv_img, iv_uploadimg, iv_deleteimg;
	TextView tv_commit;
	LinearLayout ll_uploadimg;
	IndicatorContainer ic_indicator;
	View view_bg;

	Context context;
	String topicId, moduleCode, parentId, toMid, toUserName, commentType;
	Handler handler = new Handler();
	/**
	 * Local path of the picked image; the empty string means no image, which makes doUpload skip
	 * the upload step.
	 */
	String imgLocalFileUrl = "";
	/**
	 * Server URL from the image upload, sent with the comment. It stays empty when there is no
	 * image and is cleared when the preview is deleted.
	 */
	String imgUrl = "";

	/**
	 * Prebuilt emoji pages, one LinearLayout per page, which the ViewPager adapter shows by
	 * position.
	 */
	List<View> viewList = new ArrayList<View>();
	boolean isEmoticonReady = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.topicId = getIntent().getStringExtra("topicId");
		this.moduleCode = getIntent().getStringExtra("moduleCode");
		this.parentId = getIntent().getStringExtra("parentId");
		this.toMid = getIntent().getStringExtra("toMid");
		this.commentType = getIntent().getStringExtra("commentType");
		this.toUserName = getIntent().getStringExtra("toUserName");

		// 不能回复自己的评论，打开提醒框时自己关掉
		if (toMid != null && toMid.equals(LoginUtil.getMid(CommComment_InputActivity.this))) {
			finish();
			return;
		}

		setContentView(R.layout.dialog_commcomment_input);
		initView();

		prepareEmoticon();
	}

	private void initView() {
		editText = (EmojiconEditText) findViewById(R.id.editText);
		vpEmoticon = (ViewPager) findViewById(R.id.vp_emoticon);
		emoticonPanel = (RelativeLayout) findViewById(R.id.emoticonPanel);
		iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
		tv_commit = (TextView) findViewById(R.id.tv_commit);

		iv_img = (ImageView) findViewById(R.id.iv_img);
		ll_uploadimg = (LinearLayout) findViewById(R.id.ll_uploadimg);
		iv_uploadimg = (ImageView) findViewById(R.id.iv_uploadimg);
		iv_deleteimg = (ImageView) findViewById(R.id.iv_deleteimg);

		ic_indicator = (IndicatorContainer) findViewById(R.id.ic_indicator);
		view_bg = findViewById(R.id.view_bg);

		// A non-empty toMid marks a reply. Replies hide the image button, so no image can be
		// attached to them.
		if (!TextUtils.isEmpty(toMid)) {
			editText.setHint("回复" + toUserName + "：");
			iv_img.setVisibility(View.GONE);
		} else {
			editText.setHint("写评论...（不超过140字）");
		}

		iv_emoji.setOnClickListener(this);
		// Tapping or focusing the text field hides the emoji panel and resets its icon to grey, so
		// the keyboard and the panel are not shown together.
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emoticonPanel.setVisibility(View.GONE);
				iv_emoji.setImageResource(R.drawable.ico_comment_biaoqing_grey);
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					emoticonPanel.setVisibility(View.GONE);
					iv_emoji.setImageResource(R.drawable.ico_comment_biaoqing_grey);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					setBtnEnable(true);
				} else {
					setBtnEnable(false);
				}
				if (s.length() > 140) {
					setBtnEnable(false);
				}
			}
		});
		tv_commit.setOnClickListener(this);
		iv_deleteimg.setOnClickListener(this);
		iv_img.setOnClickListener(this);
		view_bg.setOnClickListener(this);
	}
	/**
	 * 准备表情资源
	 * */
	private void prepareEmoticon() {
		// Builds 6 pages of 5 rows by 7 columns. Each cell maps to the global emoji index x*34 +
		// i*7 + j, so each page shows 34 emojis and uses its last cell as a delete key.
		int pagesize = 6;
		int row = 5;// 有5行表情
		int column = 7;// 有7列表情
		// Cell width is this value divided by 7 using integer division. Adding 0.5f after the
		// division changes nothing. For example, 1080px minus 84px for 28dp gives 996, and 996/7 =
		// 142px per cell.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels
				- Util.dip2px(context, 28);
		// 每页34个表情，每页最后一格和第189格为删除按钮
		for (int x = 0; x < pagesize; x++) {
			// 整页
			LinearLayout llParent = new LinearLayout(this);
			llParent.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			llParent.setOrientation(LinearLayout.VERTICAL);
			llParent.setPadding(0, Util.dip2px(context, 8), 0, 0);
			for (int i = 0; i < row; i++) {
				// 每一行
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(this, 44)));
				for (int j = 0; j < column; j++) {
					// On the last page (x = 5, base 170), index 189 falls at row 2, column 5. That
					// cell becomes the delete key, and every later cell breaks out, so rows 3 and
					// 4 stay empty. This gives 189 emojis in total, at indices 0 to 188.
					if (x * 34 + i * column + j > 189) {
						break;
					}
					if (x * 34 + i * column + j == 189) {
						ImageView iv = new ImageView(this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) ((screenWidth / column) + 0.5f), LinearLayout.LayoutParams.MATCH_PARENT);
						lp.gravity=Gravity.CENTER_VERTICAL;
						iv.setLayoutParams(lp);
						iv.setImageResource(R.drawable.delete_emoji);
						iv.setScaleType(ImageView.ScaleType.CENTER);
						linearLayout.addView(iv);
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Sends a soft-keyboard DEL key-down to the field, so a delete
								// removes the character before the cursor just as the keyboard
								// would.
								KeyEvent keyDown = new KeyEvent(0, 0,
										KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
										KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
								editText.dispatchKeyEvent(keyDown);
							}
						});
					}
					else if(i==4 && j==6){
						ImageView iv = new ImageView(this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) ((screenWidth / column) + 0.5f),LinearLayout.LayoutParams.MATCH_PARENT );
						lp.gravity=Gravity.CENTER_VERTICAL;
						iv.setLayoutParams(lp);
						iv.setImageResource(R.drawable.delete_emoji);
						iv.setScaleType(ImageView.ScaleType.CENTER);
						linearLayout.addView(iv);
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								KeyEvent keyDown = new KeyEvent(0, 0,
										KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
										KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
								editText.dispatchKeyEvent(keyDown);
							}
						});
					}
					else {
						final Emojicon icon = IMEmoji.DATA[x * 34 + i * column + j];
						EmojiconTextView tv = new EmojiconTextView(this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) ((screenWidth / column) + 0.5f),LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.gravity=Gravity.CENTER_VERTICAL;
						tv.setLayoutParams(lp);
						tv.setGravity(Gravity.CENTER);
						tv.setEmojiconSize(Util.dip2px(this, 30));
						tv.setText(icon.getEmoji());
						linearLayout.addView(tv);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int index = editText.getSelectionStart();
								Editable edit = editText.getEditableText();
								// A cursor that is missing, or at the end of the text, appends the
								// emoji; any other position inserts it at the cursor.
								if (index < 0 || index >= edit.length()) {
									edit.append(icon.getEmoji());
								} else {
									edit.insert(index, icon.getEmoji());
								}
							}
						});
					}
				}
				llParent.addView(linearLayout);
			}
			viewList.add(llParent);
		}
		isEmoticonReady = true;// 准备完成
		setViewPage();
	}

	public void setViewPage() {
		// Uses the prebuilt page views directly: instantiateItem adds the page and returns the
		// view itself as its key, which is why isViewFromObject compares by identity.
		PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(viewList.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}
		};
		vpEmoticon.setAdapter(pagerAdapter);
		// Marks the first indicator before any page change fires, since onPageSelected is not
		// called for the starting page.
		ic_indicator.switchIndicator(0);
		vpEmoticon.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (ic_indicator != null) {
					ic_indicator.switchIndicator(position);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 空白区域关闭弹出窗
		case R.id.view_bg:
			finish();
			break;
		// 删除已上传图片
		case R.id.iv_deleteimg:
			// Hiding the preview and clearing both paths makes the next send skip the image
			// upload.
			ll_uploadimg.setVisibility(View.GONE);
			imgLocalFileUrl = "";
			imgUrl = "";
			break;

		// 发送
		case R.id.tv_commit:
			String content = editText.getText().toString().trim();
			// Whitespace-only input is rejected here, even though the text watcher enabled the
			// button for it.
			if (TextUtils.isEmpty(content)) {
				CommToast.showToast(context,
						"评论内容格式不正确");
			} else {
				doUpload();
			}
			break;

		// 选择图片
		case R.id.iv_img:
			// Flashes the icon orange, then returns it to grey after 1000 ms through the shared
			// handler.
			iv_img.setImageResource(R.drawable.ico_comment_pic_orange);
			handler.postDelayed(new Runnable() {
				public void run() {
					iv_img.setImageResource(R.drawable.ico_comment_pic_grey);
				}
			}, 1000);
			// The image picker is a shared singleton. The limit is set to one image here and
			// restored to 9 in onActivityResult.
			ImagePicker.getInstance().setSelectLimit(1);
			Intent intent = new Intent(context, ImageGridActivity.class);
			((Activity) context).startActivityForResult(intent, 1);
			break;

		// 选择表情
		case R.id.iv_emoji:
			iv_emoji.setImageResource(R.drawable.ico_comment_biaoqing_orange);
			// Hides the keyboard first and shows the panel 100 ms later, so the panel opens after
			// the keyboard starts closing.
			Util.showKeyBoard(false, context, editText);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					emoticonPanel.setVisibility(View.VISIBLE);
				}
			}, 100);
			break;
		}
	}

	private void doUpload() {
		// Disables the button so a second tap cannot send twice. Every failure path below enables
		// it again.
		tv_commit.setEnabled(false);
		// 检查是否有上传图片
		if (!TextUtils.isEmpty(imgLocalFileUrl)) {
			((SuperActivity) context).showHuluwaProgress("正在上传图片");
			File file;
			try {
				String fileCompressPath = imgLocalFileUrl;
				// Compresses into a single temp.jpg in the cache directory, passing 50 to
				// compressImage. If no file exists at the returned path, the original image is
				// uploaded instead.
				fileCompressPath = BitmapUtil.compressImage(fileCompressPath,
						FuluApplication.getContext().getCacheDir()
								+ "/temp.jpg", 50); // 生成本地压缩文件
				file = new File(fileCompressPath);
				if (!file.exists()) {
					file = new File(imgLocalFileUrl);
				}
				AccountBoxManager.upload(file, ".jpg",
						new AsyncTaskCommManager.CallBack() {

							@Override
							public void onSuccess(String result) {
								// The response body is Base64, decoded to JSON. Only a non-empty
								// data.url counts as success. In that case the progress dialog
								// stays open and commentAdd takes over.
								String responseJson = new String(Base64
										.decode(result, 0)); // 基于base64编码的http应答数据json数据
								try {
									JSONObject jo = new JSONObject(responseJson);
									JSONObject data = jo
											.getJSONObject("data");
									String url = data.getString("url");
									if (!TextUtils.isEmpty(url)) {
										imgUrl = url;
										commentAdd();
										return;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// A parse error or an empty URL ends up here, showing the same
								// failure message as a network failure.
								tv_commit.setEnabled(true);
								((SuperActivity) context).hideHuluwaProgress();
								CommToast.showToast(context, "图片上传失败");
							}

							@Override
							public void onFailure() {
								tv_commit.setEnabled(true);
								((SuperActivity) context).hideHuluwaProgress();
								CommToast.showToast(context, "图片上传失败");
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				tv_commit.setEnabled(true);
				((SuperActivity) context).hideHuluwaProgress();
			}
		}
		else {
			((SuperActivity) context).showHuluwaProgress("");
			commentAdd();
		}
	}

	/**
	 * 评论
	 * */
	private void commentAdd() {
		// Sends the trimmed text and imgUrl, which is empty when no image was uploaded.
		CommCommentManager.commentAdd(moduleCode, topicId,parentId, toMid, commentType, editText.getText().toString().trim(), imgUrl, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				// The button and progress dialog are reset before parsing, so they are cleared
				// even if the response is not a known message.
				tv_commit.setEnabled(true);
				((SuperActivity) context).hideHuluwaProgress();
				String responseJson = new String(Base64.decode(result, 0));
				Log.i("test", "responseJson:" + responseJson);
				Gson gson = new Gson();
				CommonResponse commonResponse = gson.fromJson(responseJson, CommonResponse.class);
				// Only the exact message "成功" counts as success. It posts an EventBus event so
				// subscribers can react to the new comment, then shows a reply or comment message
				// depending on toMid. Any other message is shown as-is, and the screen closes
				// either way.
				if ("成功".equals(commonResponse.msg)) {
					EventBus.getDefault().post(new EventBus_CommComment_CommentAdd());
					if (!TextUtils.isEmpty(toMid)) {
						CommToast.showToast(context, "回复成功");
					} else {
						CommToast.showToast(context, "评论成功");
					}
					finish();
				} else {
					CommToast.showToast(context, commonResponse.msg);
					finish();
				}
			}
			@Override
			public void onFailure() {
				// A request failure keeps the screen open with the text kept, so the user can tap
				// send again.
				tv_commit.setEnabled(true);
				((SuperActivity) context).hideHuluwaProgress();
			}
		});
	}

	/**
	 * 选择图片回调
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1004 is handled here. Within it, request code 1 matches the
		// startActivityForResult call in onClick. Only the first returned item is used, with the
		// picker limited to one.
		super.onActivityResult(requestCode, resultCode, data);
		// 添加图片返回
		if (resultCode == 1004) {
			if (data != null && requestCode == 1) {
				@SuppressWarnings("unchecked")
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
						.getSerializableExtra("extra_result_items");
				if (images != null && images.size() > 0) {
					ll_uploadimg.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							"file://" + images.get(0).path, iv_uploadimg);
					imgLocalFileUrl = images.get(0).path;
				}
			} else {
				com.ralrira.library.utils.CommToast.showToast(getApplicationContext(),
						"没有数据");
			}
			// Restores the shared picker's limit after any 1004 result, including the no-data
			// case.
			ImagePicker.getInstance().setSelectLimit(9);
		}
	}

	/**
	 * 状态设定
	 * 
	 * @param isEnable
	 */
	public void setBtnEnable(boolean isEnable) {
		// Sets the enabled state and the matching background together, so the button always looks
		// the way it behaves.
		if (isEnable) {
			tv_commit.setEnabled(true);
			tv_commit.setBackgroundResource(R.drawable.shape_comment_commit);
		} else {
			tv_commit.setEnabled(false);
			tv_commit.setBackgroundResource(R.drawable.shape_comment_commit_grey);
		}
	}
}
