package com.ralrira.library.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrira.library.ui.imagepicker.bean.ImageItem;
import com.ralrira.library.utils.CommToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 图片预览: pages through the images of "extra_image_items" from "selected_image_position";
 * "extra_image_type" tells subclasses which overlay to add to rlLayout. pageTv / tvDesc, when a
 * subclass sets them, show "current/total".
 */
public class IMChatPreviewActivity extends FragmentActivity {

    protected String imageType;
    protected RelativeLayout rlLayout;
    protected TextView pageTv;
    protected TextView tvDesc;
    protected int mCurrentPosition;
    protected List<ImageItem> mImageItems;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageType = getIntent().getStringExtra("extra_image_type");
        mImageItems = (List<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        if (mImageItems == null) {
            mImageItems = new ArrayList<>();
        }
        mCurrentPosition = Math.max(0, getIntent().getIntExtra("selected_image_position", 0));
        rlLayout = new RelativeLayout(this);
        rlLayout.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(IMChatPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(IMChatPreviewActivity.this).load(mImageItems.get(position).path).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(mCurrentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                String page = String.format(Locale.CHINA, "%1$s/%2$s", position + 1, mImageItems.size());
                if (pageTv != null) {
                    pageTv.setText(page);
                }
                if (tvDesc != null) {
                    tvDesc.setText(page);
                }
            }
        });
        rlLayout.addView(viewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rlLayout);
    }

    /** copies the current image into the device's Pictures folder */
    protected void saveImage() {
        if (mImageItems.isEmpty()) {
            return;
        }
        final String path = mImageItems.get(mCurrentPosition).path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                final File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                boolean ok;
                try {
                    dir.mkdirs();
                    InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path);
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean saved = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommToast.showToast(getApplicationContext(), saved ? "图片已保存到" + file.getParent() : "保存失败");
                    }
                });
            }
        }).start();
    }
}
