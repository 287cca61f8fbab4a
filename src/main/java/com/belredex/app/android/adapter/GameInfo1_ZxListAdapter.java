/*
 * Feeds a list view with news-style rows built from GameInfo1_ZxListTestData items. Each item's
 * infoType string, "0" through "8", picks one of nine row layouts. getItemViewType turns that
 * string into the view type, so the list only hands getView a recycled row of the same type, and
 * getView casts the row's tag to the matching holder class on that basis. Each branch of getView
 * inflates its layout once and caches the child views in a holder. On every call it then rebinds
 * the title, source, comment count, time, separator, images and tag chips from the item. Row
 * images are loaded with Glide, directly or through GlideUtil, while the constructor also
 * initializes the Universal Image Loader singleton with a configuration built in the field
 * initializers.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GameInfo1_ZxListTestData;
import com.belredex.app.android.utils.AuthImageDownloader;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * The holder class number does not follow the type constant. Type "1" binds with Type2ViewHoder
 * and item_zx_type2, type "2" with Type1ViewHoder and item_zx_type1, type "6" with Type7ViewHoder
 * and type "7" with Type6ViewHoder. Match a constant to its layout through the getView branch, not
 * by the number in the class name.
 */
public class GameInfo1_ZxListAdapter extends BaseAdapter {
    /**
     * These values double as view type numbers, because getItemViewType parses them and
     * getViewTypeCount returns 9. They must stay the consecutive range "0" to "8", and a new type
     * needs that count raised.
     */
    public static final String TYPE_GRAPHIC_NO_PICTURE = "0"; // 无图的文章
    public static final String TYPE_GRAPHIC_ONE_PICTURE = "1"; // 一张图片文章
    public static final String TYPE_GRAPHIC_MORETHAN3_PICTURES = "2"; // 三张或以上图片文章
    /**
     * Article shown with a single picture taken from the first img entry, bound through
     * Type3ViewHoder and item_zx_type3, with ico_gameinfo_default_picture as placeholder and error
     * image.
     */
    public static final String TYPE_GRAPHIC_ALL_PICTURES = "3";
    /**
     * Photo-set item (图集): shows the first image plus a label with the total number of images in
     * img.
     */
    public static final String TYPE_ATLAS = "4";
    /**
     * Video item: its picture is the thum of the first vedio entry, not an img entry.
     */
    public static final String TYPE_VIDEO = "5";
    public static final String TYPE_VIDEO_WITHCONTENT = "6"; // 带内容的视频
    /**
     * Not an article: this row only shows freshTime turned into a prompt, and it binds no title,
     * source or images.
     */
    public static final String TYPE_SEEHERE = "7"; // 点击这里可以刷出更多的文章
    /**
     * Ad banner row; its image always comes from img.get(0).
     */
    public static final String TYPE_GuangGao= "8"; // 广告
    /**
     * Used both to inflate every row and tag chip and as the Glide.with argument, so it is held
     * for the adapter's whole life.
     */
    Context context;
    /**
     * The caller's list is stored by reference and read directly by getCount and getItem. getView
     * also writes back into its items, because it shortens platformName in place.
     */
    List<GameInfo1_ZxListTestData> list;

    /**
     * Only used here as the default display options inside config, with
     * ico_gameinfo_default_picture as the default picture passed to Util.getOptions.
     */
    DisplayImageOptions options = Util.getOptions(R.drawable.ico_gameinfo_default_picture);
    /**
     * Built in a field initializer, which Java runs before the constructor body, so it exists by
     * the time the constructor calls init. LIFO means the most recently queued load runs first.
     * NORM_PRIORITY - 2 gives loader threads priority 3. Disk cache files are named by an MD5 of
     * the image URI, and only one decoded size per URI is kept in memory.
     */
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
            FuluApplication.getContext())
            .defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
            .denyCacheImageMultipleSizesInMemory()
             .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .imageDownloader(new AuthImageDownloader(FuluApplication.getContext()))
            .tasksProcessingOrder(QueueProcessingType.LIFO).build();
    /**
     * getInstance returns one shared loader, so configuring it here affects every user of it in
     * the process, not just this adapter.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    public GameInfo1_ZxListAdapter(Context context, List<GameInfo1_ZxListTestData> list) {
        this.context = context;
        this.list = list;
        // Each new adapter builds a fresh config and passes it to the same singleton.
        imageLoader.init(config);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever items are inserted or removed
        // ahead of it.
        return position;
    }

    /**
     * Parses infoType as an int, so "4" yields view type 4. The list uses this number to recycle
     * only rows of the same type, which is what lets getView cast convertView's tag without a
     * check. A non-numeric infoType makes Integer.valueOf throw NumberFormatException, and a value
     * outside 0 to 8 is outside the range declared by getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.valueOf(list.get(position).infoType);
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least one more than the largest infoType, here 8 + 1 = 9.
        return 9;
    }

    /**
     * Binds one row. It trims the source name, picks the branch whose constant equals infoType,
     * builds or reuses that branch's holder, and then rebinds every field. An infoType matching
     * none of the nine constants falls through all branches, and convertView is returned exactly
     * as passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getItem returns Object, so the cast restores the bean type; it cannot fail as long as
        // the list holds only this type.
        GameInfo1_ZxListTestData data = (GameInfo1_ZxListTestData) getItem(position);
        // Shortens long source names in the item itself. "ABCDEFGHIJ" (10 characters) becomes
        // "ABCDEFGH..." (11 characters). On the next bind that is still longer than 8, and
        // substring(0, 8) + "..." gives the same string again, so repeated binds do not keep
        // shrinking it.
        if (data != null && !TextUtils.isEmpty(data.platformName)) {
            if (data.platformName.length() > 8) {
                data.platformName = data.platformName.substring(0, 8) + "...";
            }
        }
        // Branch selection compares strings, while getItemViewType compares the parsed number. An
        // infoType such as "04" parses to view type 4 but equals no constant here.
        if (data.infoType.equals(TYPE_GRAPHIC_NO_PICTURE)) {// 只有文字文章
            Type0ViewHoder vh0;
            // A null convertView means the list has no recycled row of this type, so the layout is
            // inflated and its children are looked up once. The holder stored with setTag lets
            // later binds skip findViewById.
            if (convertView == null) {
                // Inflated with a null parent, so the row's root layout parameters are left for
                // the list to supply.
                convertView = View.inflate(context, R.layout.item_zx_type0, null);
                vh0 = new Type0ViewHoder();
                vh0.title = (TextView) convertView.findViewById(R.id.title);
                vh0.source = (TextView) convertView.findViewById(R.id.source);
                vh0.commentsNum = (TextView) convertView.findViewById(R.id.commentsNum);
                vh0.time = (TextView) convertView.findViewById(R.id.time);
                vh0.v_line = convertView.findViewById(R.id.v_line);
                vh0.ll_tag_containar = (LinearLayout) convertView.findViewById(R.id.ll_tag_containar);
                convertView.setTag(vh0);
            } else {
                vh0 = (Type0ViewHoder) convertView.getTag();
            }
            vh0.title.setText(data.contentTitle);
            vh0.source.setText(data.platformName);
            // Appends the unit to the count, so a commentsCount of 12 shows as "12评论".
            vh0.commentsNum.setText(data.commentsCount + "评论");
            // A non-empty freshTime is shown as is. Otherwise createTime is parsed with
            // Long.valueOf and formatted by Util.getUpdateTime, so an item without freshTime needs
            // a numeric createTime or the bind throws NumberFormatException.
            if (!TextUtils.isEmpty(data.freshTime)) {
                vh0.time.setText(data.freshTime );
            } else {
                vh0.time.setText(Util.getUpdateTime(Long.valueOf(data.createTime)));
            }
            // 根据gone字段来设置分隔线的显示
            if (data.gone) {
                vh0.v_line.setVisibility(View.GONE);
            } else {
                vh0.v_line.setVisibility(View.VISIBLE);
            }
            if (data.platform != null && data.platform.size() > 0) {
                // A recycled row still holds the chips of the item it last showed, so clearing
                // them first keeps chips from piling up across binds. Each bind inflates a new
                // view_comm_tag per platform entry.
                vh0.ll_tag_containar.removeAllViews();
                vh0.ll_tag_containar.setVisibility(View.VISIBLE);

                for (int i = 0; i < data.platform.size(); i++) {// 循环添加标签布局
                    View tv_view = View.inflate(context, R.layout.view_comm_tag, null);
                    TextView tv_tag = (TextView) tv_view.findViewById(R.id.tv_tag);
                    tv_tag.setText(data.platform.get(i).name);
                    vh0.ll_tag_containar.addView(tv_view);
                }
            } else {
                // With no platform entries the container is only hidden, not cleared; the old
                // chips stay inside it but are not drawn.
                vh0.ll_tag_containar.setVisibility(View.GONE);
            }
        } else if (data.infoType.equals(TYPE_GRAPHIC_MORETHAN3_PICTURES)) {// 三张或以上图片文章
            Type1ViewHoder vh1;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zx_type1, null);
                vh1 = new Type1ViewHoder();
                vh1.title = (TextView) convertView.findViewById(R.id.title);
                vh1.source = (TextView) convertView.findViewById(R.id.source);
                vh1.commentsNum = (TextView) convertView.findViewById(R.id.commentsNum);
                vh1.time = (TextView) convertView.findViewById(R.id.time);
                vh1.iv_pic0 = (ImageView) convertView.findViewById(R.id.iv_pic0);
                vh1.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
                vh1.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
                vh1.v_line = convertView.findViewById(R.id.v_line);
                vh1.ll_tag_containar = (LinearLayout) convertView.findViewById(R.id.ll_tag_containar);
                convertView.setTag(vh1);
            } else {
                vh1 = (Type1ViewHoder) convertView.getTag();
            }
            vh1.title.setText(data.contentTitle);
            vh1.source.setText(data.platformName);
            vh1.commentsNum.setText(data.commentsCount + "评论");
            if (!TextUtils.isEmpty(data.freshTime)) {
                vh1.time.setText(data.freshTime );
            } else {
                vh1.time.setText(Util.getUpdateTime(Long.valueOf(data.createTime)));
            }
            // 根据gone字段来设置分隔线的显示
            if (data.gone) {
                vh1.v_line.setVisibility(View.GONE);
            } else {
                vh1.v_line.setVisibility(View.VISIBLE);
            }

            // Images are placed by index: index 0 goes to iv_pic0, index 1 to iv_pic1 and index 2
            // to iv_pic2. Only those three indices have an image view of their own.
            if (data.img != null && data.img.size() > 0) {
                for (int i = 0; i < data.img.size(); i++) {
                    ImageView iv = null;
                    if (i == 0) {
                        iv = vh1.iv_pic0;
                        iv.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        iv = vh1.iv_pic1;
                        iv.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        iv = vh1.iv_pic2;
                        iv.setVisibility(View.VISIBLE);
                    }
                    // Loads through GlideUtil with ico_default as the fallback drawable, unlike
                    // the Glide calls elsewhere in this method.
                    GlideUtil.displayImage(context, data.img.get(i).url, iv, R.drawable.ico_default);
                }
            } else {
                // All three picture slots are hidden together when the item has no images.
                vh1.iv_pic0.setVisibility(View.GONE);
                vh1.iv_pic1.setVisibility(View.GONE);
                vh1.iv_pic2.setVisibility(View.GONE);
            }

            if (data.platform != null && data.platform.size() > 0) {
                vh1.ll_tag_containar.removeAllViews();
                vh1.ll_tag_containar.setVisibility(View.VISIBLE);

                for (int i = 0; i < data.platform.size(); i++) {// 循环添加标签布局
                    View tv_view = View.inflate(context, R.layout.view_comm_tag, null);
                    TextView tv_tag = (TextView) tv_view.findViewById(R.id.tv_tag);
                    tv_tag.setText(data.platform.get(i).name);
                    vh1.ll_tag_containar.addView(tv_view);
                }
            } else {
                vh1.ll_tag_containar.setVisibility(View.GONE);
            }
        } else if (data.infoType.equals(TYPE_GRAPHIC_ONE_PICTURE)) {// 一张图片文章
            Type2ViewHoder vh2;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zx_type2, null);
                vh2 = new Type2ViewHoder();
                vh2.title = (TextView) convertView.findViewById(R.id.title);
                vh2.source = (TextView) convertView.findViewById(R.id.source);
                vh2.commentsNum = (TextView) convertView.findViewById(R.id.commentsNum);
                vh2.time = (TextView) convertView.findViewById(R.id.time);
                vh2.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                vh2.v_line = convertView.findViewById(R.id.v_line);
                vh2.ll_tag_containar = (LinearLayout) convertView.findViewById(R.id.ll_tag_containar);
                vh2.view_blank = convertView.findViewById(R.id.view_blank);
                convertView.setTag(vh2);
            } else {
                vh2 = (Type2ViewHoder) convertView.getTag();
            }
            vh2.title.setText(data.contentTitle);
            vh2.source.setText(data.platformName);
            vh2.commentsNum.setText(data.commentsCount + "评论");
            if (!TextUtils.isEmpty(data.freshTime)) {
                vh2.time.setText(data.freshTime );
            } else {
                vh2.time.setText(Util.getUpdateTime(Long.valueOf(data.createTime)));
            }
            // 根据gone字段来设置分隔线的显示
            if (data.gone) {
                vh2.v_line.setVisibility(View.GONE);
            } else {
                vh2.v_line.setVisibility(View.VISIBLE);
            }
            if (data.img != null && data.img.size() > 0) {
                // Chooses the decode mode from the first image's URL. A name ending in ".gif"
                // loads with asGif so it can animate, and anything else loads as a still bitmap.
                // endsWith is case-sensitive, so ".GIF" takes the bitmap path.
                if (data.img.get(0).url.endsWith(".gif")) {
                    Glide.with(context).load(data.img.get(0).url).asGif().placeholder(R.drawable.ico_default).error(R.drawable.ico_default)
                            .into(vh2.iv_pic);
                } else {
                    Glide.with(context).load(data.img.get(0).url).asBitmap().placeholder(R.drawable.ico_default).error(R.drawable.ico_default)
                            .into(vh2.iv_pic);
                }

                // view_blank is shown and hidden together with the picture, so the spacing it
                // provides only appears when there is a picture.
                vh2.iv_pic.setVisibility(View.VISIBLE);
                vh2.view_blank.setVisibility(View.VISIBLE);
            } else {
                vh2.iv_pic.setVisibility(View.GONE);
                vh2.view_blank.setVisibility(View.GONE);
            }

            if (data.platform != null && data.platform.size() > 0) {
                vh2.ll_tag_containar.removeAllViews();
                vh2.ll_tag_containar.setVisibility(View.VISIBLE);

                for (int i = 0; i < data.platform.size(); i++) {// 循环添加标签布局
                    View tv_view = View.inflate(context, R.layout.view_comm_tag, null);
                    TextView tv_tag = (TextView) tv_view.findViewById(R.id.tv_tag);
                    tv_tag.setText(data.platform.get(i).name);
                    vh2.ll_tag_containar.addView(tv_view);
                }
            } else {
                vh2.ll_tag_containar.setVisibility(View.GONE);
            }
        } else if (data.infoType.equals(TYPE_GRAPHIC_ALL_PICTURES)) {
            Type3ViewHoder vh3;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zx_type3, null);
                vh3 = new Type3ViewHoder();
                vh3.title = (TextView) convertView.findViewById(R.id.title);
                vh3.source = (TextView) convertView.findViewById(R.id.source);
                vh3.commentsNum = (TextView) convertView.findViewById(R.id.commentsNum);
                vh3.time = (TextView) convertView.findViewById(R.id.time);
                vh3.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                vh3.v_line = convertView.findViewById(R.id.v_line);
                vh3.ll_tag_containar = (LinearLayout) convertView.findViewById(R.id.ll_tag_containar);
                convertView.setTag(vh3);
            } else {
                vh3 = (Type3ViewHoder) convertView.getTag();
            }
            vh3.title.setText(data.contentTitle);
            vh3.source.setText(data.platformName);
            vh3.commentsNum.setText(data.commentsCount + "评论");
            if (!TextUtils.isEmpty(data.freshTime)) {
                vh3.time.setText(data.freshTime );
            } else {
                vh3.time.setText(Util.getUpdateTime(Long.valueOf(data.createTime)));
            }

            // 根据gone字段来设置分隔线的显示
            if (data.gone) {
                vh3.v_line.setVisibility(View.GONE);
            } else {
                vh3.v_line.setVisibility(View.VISIBLE);
            }
            // Same GIF-or-bitmap rule as the one-picture row, but with
            // ico_gameinfo_default_picture as placeholder and error image instead of ico_default.
            if (data.img != null && data.img.size() > 0) {
                vh3.iv_pic.setVisibility(View.VISIBLE);
                if (data.img.get(0).url.endsWith(".gif")) {
                    Glide.with(context).load(data.img.get(0).url).asGif()
                            .placeholder(R.drawable.ico_gameinfo_default_picture).error(R.drawable.ico_gameinfo_default_picture)
                            .into(vh3.iv_pic);
                } else {
                    Glide.with(context).load(data.img.get(0).url).asBitmap()
                            .placeholder(R.drawable.ico_gameinfo_default_picture).error(R.drawable.ico_gameinfo_default_picture)
                            .into(vh3.iv_pic);
                }
            } else {
                vh3.iv_pic.setVisibility(View.GONE);
            }

            if (data.platform != null && data.platform.size() > 0) {
                vh3.ll_tag_containar.removeAllViews();
                vh3.ll_tag_containar.setVisibility(View.VISIBLE);

                for (int i = 0; i < data.platform.size(); i++) {// 循环添加标签布局
                    View tv_view = View.inflate(context, R.layout.view_comm_tag, null);
                    TextView tv_tag = (TextView) tv_view.findViewById(R.id.tv_tag);
                    tv_tag.setText(data.platform.get(i).name);
                    vh3.ll_tag_containar.addView(tv_view);
                }
            } else {
                vh3.ll_tag_containar.setVisibility(View.GONE);
            }

        } else if (data.infoType.equals(TYPE_ATLAS)) {// 图集
            Type4ViewHoder vh4;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zx_type4, null);
                vh4 = new Type4ViewHoder();
                vh4.title = (TextView) convertView.findViewById(R.id.title);
                vh4.source = (TextView) convertView.findViewById(R.id.source);
                vh4.commentsNum = (TextView) convertView.findViewById(R.id.commentsNum);
                vh4.time = (TextView) convertView.findViewById(R.id.time);
                vh4.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                vh4.tv_pic_num = (TextView) convertView.findViewById(R.id.tv_pic_num);
                vh4.v_line = convertView.findViewById(R.id.v_line);
                vh4.ll_tag_containar = (LinearLayout) convertView.findViewById(R.id.ll_tag_containar);
                convertView.setTag(vh4);
            } else {
                vh4 = (Type4ViewHoder) convertView.getTag();
            }
            vh4.title.setText(data.contentTitle);
            vh4.source.setText(data.platformName);
            vh4.commentsNum.setText(data.commentsCount + "评论");
            if (!TextUtils.isEmpty(data.freshTime)) {
                vh4.time.setText(data.freshTime );
            } else {
                vh4.time.setText(Util.getUpdateTime(Long.valueOf(data.createTime)));
            }

            // 根据gone字段来设置分隔线的显示
            if (data.gone) {
                vh4.v_line.setVisibility(View.GONE);
            } else {
                vh4.v_line.setVisibility(View.VISIBLE);
            }
            // The picture and the count label are shown or hidden as a pair.
            if (data.img != null && data.img.size() > 0) {
                vh4.iv_pic.setVisibility(View.VISIBLE);
                vh4.tv_pic_num.setVisibility(View.VISIBLE);
                if (data.img.get(0).url.endsWith(".gif")) {
                    Glide.with(context).load(data.img.get(0).url).asGif()
                            .placeholder(R.drawable.ico_gameinfo_default_picture).error(R.drawable.ico_gameinfo_default_picture)
                            .into(vh4.iv_pic);
                } else {
                    Glide.with(context).load(data.img.get(0).url).asBitmap()
                            .placeholder(R.drawable.ico_gameinfo_default_picture).error(R.drawable.ico_gameinfo_default_picture)
                            .into(vh4.iv_pic);
                }

                // The label counts every entry in img, not just the one displayed, so five images
                // give "5图".
                vh4.tv_pic_num.setText(data.img.size() + "图");
            } else {
                vh4.iv_pic.setVisibility(View.GONE);
                vh4.tv_pic_num.setVisibility(View.GONE);
            }

            if (data.platform != null && data.platform.size() > 0) {
                vh4.ll_tag_containar.removeAllViews();
                vh4.ll_tag_containar.setVisibility(View.VISIBLE);

                for (int i = 0; i < data.platform.size(); i++) {// 循环添加标签布局
                    View tv_view = View.inflate(context, R.layout.view_comm_tag, null);
                    TextView tv_tag = (TextView) tv_view.findViewById(R.id.tv_tag);
                    tv_tag.setText(data.platform.get(i).name);
                    vh4.ll_tag_containar.addView(tv_view);
                }
            } else {
                vh4.ll_tag_containar.setVisibility(View.GONE);
            }
        } else if (data.infoType.equals(TYPE_VIDEO)) {
            Type5ViewHoder vh5;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zx_type5, null);
                vh5 = new Type5ViewHoder();
                vh5.title = (TextView) convertView.findViewById(R.id.title);
                vh5.source = (TextView) convertView.findViewById(R.id.source);
                vh5.commentsNum = (TextView) convertView.findViewById(R.id.commentsNum);
                vh5.time = (TextView) convertView.findViewById(R.id.time);
                vh5.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                vh5.tv_video_length = (TextView) convertView.findViewById(R.id.tv_video_length);
                vh5.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
                vh5.v_line = convertView.findViewById(R.id.v_line);
                vh5.ll_tag_containar = (LinearLayout) convertView.findViewById(R.id.ll_tag_containar);

                convertView.setTag(vh5);
            } else {
                vh5 = (Type5ViewHoder) convertView.getTag();
            }
            vh5.title.setText(data.contentTitle);
            vh5.source.setText(data.platformName);
            vh5.commentsNum.setText(data.commentsCount + "评论");
            if (!TextUtils.isEmpty(data.freshTime)) {
                vh5.time.setText(data.freshTime );
            } else {
                vh5.time.setText(Util.getUpdateTime(Long.valueOf(data.createTime)));
            }

            // 根据gone字段来设置分隔线的显示
            if (data.gone) {
                vh5.v_line.setVisibility(View.GONE);
            } else {
                vh5.v_line.setVisibility(View.VISIBLE);
            }

            // Only the first vedio entry is used. Its thum is loaded as a bitmap, and the video
            // overlay and picture are hidden together when there is no video.
            if (data.vedio != null && data.vedio.size() > 0) {
                Glide.with(context).load(data.vedio.get(0).thum).asBitmap()
                        .placeholder(R.drawable.ico_gameinfo_default_picture).error(R.drawable.ico_gameinfo_default_picture)
                        .into(vh5.iv_pic);

                vh5.rl_video.setVisibility(View.VISIBLE);
                vh5.iv_pic.setVisibility(View.VISIBLE);
            } else {
                vh5.rl_video.setVisibility(View.GONE);
                vh5.iv_pic.setVisibility(View.GONE);
            }

            if (data.platform != null && data.platform.size() > 0) {
                vh5.ll_tag_containar.removeAllViews();
                vh5.ll_tag_containar.setVisibility(View.VISIBLE);

                for (int i = 0; i < data.platform.size(); i++) {// 循环添加标签布局
                    View tv_view = View.inflate(context, R.layout.view_comm_tag, null);
                    TextView tv_tag = (TextView) tv_view.findViewById(R.id.tv_tag);
                    tv_tag.setText(data.platform.get(i).name);
                    vh5.ll_tag_containar.addView(tv_view);
                }
            } else {
                vh5.ll_tag_containar.setVisibility(View.GONE);
            }
        } else if (data.infoType.equals(TYPE_SEEHERE)) {// 点击这里可以刷出更多的文章
            Type6ViewHoder vh6;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zx_type6, null);
                vh6 = new Type6ViewHoder();
                vh6.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(vh6);
            } else {
                vh6 = (Type6ViewHoder) convertView.getTag();
            }
            // Turns freshTime into the prompt by dropping "更新" and appending the call to refresh,
            // so "10分钟前更新" becomes "10分钟前看到这里，点击刷新". With an empty freshTime, setText is not
            // called and the text view is left untouched.
            if (!TextUtils.isEmpty(data.freshTime)) {
                vh6.time.setText(data.freshTime .replace("更新", "") + "看到这里，点击刷新");
            }
        } else if (data.infoType.equals(TYPE_VIDEO_WITHCONTENT)) {// 带内容的视频
            Type7ViewHoder vh7;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zx_type7, null);
                vh7 = new Type7ViewHoder();
                vh7.title = (TextView) convertView.findViewById(R.id.title);
                vh7.source = (TextView) convertView.findViewById(R.id.source);
                vh7.commentsNum = (TextView) convertView.findViewById(R.id.commentsNum);
                vh7.time = (TextView) convertView.findViewById(R.id.time);
                vh7.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                vh7.tv_video_length = (TextView) convertView.findViewById(R.id.tv_video_length);
                vh7.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
                vh7.ll_hasthum = (LinearLayout) convertView.findViewById(R.id.ll_hasthum);
                vh7.ll_nothum = (LinearLayout) convertView.findViewById(R.id.ll_nothum);
                vh7.title1 = (TextView) convertView.findViewById(R.id.title1);
                vh7.source1 = (TextView) convertView.findViewById(R.id.source1);
                vh7.commentsNum1 = (TextView) convertView.findViewById(R.id.commentsNum1);
                vh7.time1 = (TextView) convertView.findViewById(R.id.time1);
                vh7.v_line = convertView.findViewById(R.id.v_line);
                vh7.ll_tag_containar = (LinearLayout) convertView.findViewById(R.id.ll_tag_containar);
                convertView.setTag(vh7);
            } else {
                vh7 = (Type7ViewHoder) convertView.getTag();
            }
            // This layout has two copies of the text fields, one beside the thumbnail and one
            // without it. Both are filled on every bind so that whichever group is made visible
            // below shows current data.
            vh7.title.setText(data.contentTitle);
            vh7.source.setText(data.platformName);
            vh7.commentsNum.setText(data.commentsCount + "评论");

            if (!TextUtils.isEmpty(data.freshTime)) {
                vh7.time.setText(data.freshTime );
            } else {
                vh7.time.setText(Util.getUpdateTime(Long.valueOf(data.createTime)));
            }

            vh7.title1.setText(data.contentTitle);
            vh7.source1.setText(data.platformName);
            vh7.commentsNum1.setText(data.commentsCount + "评论");
            if (!TextUtils.isEmpty(data.freshTime)) {
                vh7.time1.setText(data.freshTime );
            } else {
                vh7.time1.setText(Util.getUpdateTime(Long.valueOf(data.createTime)));
            }
            // 根据gone字段来设置分隔线的显示
            if (data.gone) {
                vh7.v_line.setVisibility(View.GONE);
            } else {
                vh7.v_line.setVisibility(View.VISIBLE);
            }

            // A video thumbnail decides which group shows: ll_hasthum with the picture, or
            // ll_nothum with text only. Exactly one of the two is visible after each bind.
            if (data.vedio != null && data.vedio.size() > 0) {
                Glide.with(context).load(data.vedio.get(0).thum).asBitmap()
                        .placeholder(R.drawable.ico_gameinfo_default_picture).error(R.drawable.ico_gameinfo_default_picture)
                        .into(vh7.iv_pic);

                vh7.ll_hasthum.setVisibility(View.VISIBLE);
                vh7.ll_nothum.setVisibility(View.GONE);
            } else {
                vh7.ll_hasthum.setVisibility(View.GONE);
                vh7.ll_nothum.setVisibility(View.VISIBLE);
            }

            if (data.platform != null && data.platform.size() > 0) {
                vh7.ll_tag_containar.removeAllViews();
                vh7.ll_tag_containar.setVisibility(View.VISIBLE);

                for (int i = 0; i < data.platform.size(); i++) {// 循环添加标签布局
                    View tv_view = View.inflate(context, R.layout.view_comm_tag, null);
                    TextView tv_tag = (TextView) tv_view.findViewById(R.id.tv_tag);
                    tv_tag.setText(data.platform.get(i).name);
                    vh7.ll_tag_containar.addView(tv_view);
                }
            } else {
                vh7.ll_tag_containar.setVisibility(View.GONE);
            }
        } else if (data.infoType.equals(TYPE_GuangGao)) {// 广告条
            // Unlike the other branches, the banner image is loaded from img.get(0) with no check,
            // so an ad item must carry at least one image. Only the image view is bound; no text,
            // separator or tags.
            Type8ViewHoder hoder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zixun_guanggao, null);
                hoder = new Type8ViewHoder();
                hoder.img = (ImageView) convertView.findViewById(R.id.img);
                //广告条的高度，按屏幕宽度等比缩放
                int h = (context.getResources().getDisplayMetrics().widthPixels  * 120) / 332;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
                //设置广告条距离边缘14dp
                params.setMargins(Util.dip2px(context,14),0,Util.dip2px(context,14),0);
                // The layout parameters are only set when the row is first inflated. A recycled
                // banner keeps the height computed at that time.
                hoder.img.setLayoutParams(params);
                convertView.setTag(hoder);
            } else {
                hoder = (Type8ViewHoder)convertView.getTag();
            }
            //加载资讯页广告条图片
            GlideUtil.displayImage(context,data.img.get(0).url,hoder.img,R.drawable.img_default_huodong);
        }
        // Returns either the freshly inflated row or the recycled one, now rebound, so the list
        // can reuse it for later positions of the same view type.
        return convertView;
    }

    /**
     * 无图文章的ViewHoder
     */
    public class Type0ViewHoder {
        TextView title;
        TextView source;
        TextView commentsNum;
        TextView time;
        View v_line;
        LinearLayout ll_tag_containar;
    }

    /**
     * 三张或以上图片文章的ViewHoder
     */
    public class Type1ViewHoder {
        TextView title;
        TextView source;
        TextView commentsNum;
        TextView time;
        /**
         * Filled in image order, with iv_pic0 taking the first entry of img.
         */
        ImageView iv_pic0;
        ImageView iv_pic1;
        ImageView iv_pic2;
        View v_line;
        LinearLayout ll_tag_containar;
    }

    /**
     * 一张图片文章的ViewHoder
     */
    public class Type2ViewHoder {
        TextView title;
        TextView source;
        TextView commentsNum;
        TextView time;
        ImageView iv_pic;
        View v_line;
        LinearLayout ll_tag_containar;
        /**
         * Spacer shown only together with iv_pic.
         */
        View view_blank;
    }

    /**
     * Holder for TYPE_GRAPHIC_ALL_PICTURES rows ("3"), which display a single picture from the
     * first img entry.
     */
    public class Type3ViewHoder {
        TextView title;
        TextView source;
        TextView commentsNum;
        TextView time;
        ImageView iv_pic;
        View v_line;
        LinearLayout ll_tag_containar;
    }

    /**
     * 图集的ViewHoder
     */
    public class Type4ViewHoder {
        TextView title;
        TextView source;
        TextView commentsNum;
        TextView time;
        ImageView iv_pic;
        /**
         * Shows the total number of images in the item followed by "图".
         */
        TextView tv_pic_num;
        View v_line;
        LinearLayout ll_tag_containar;

    }

    /**
     * 视频的ViewHoder
     */
    public class Type5ViewHoder {
        TextView title;
        TextView source;
        TextView commentsNum;
        TextView time;
        ImageView iv_pic;
        TextView tv_video_length;
        RelativeLayout rl_video;
        View v_line;
        LinearLayout ll_tag_containar;
    }

    /**
     * 点击刷出更多的ViewHoder
     */
    public class Type6ViewHoder {
        /**
         * The only field this row needs, since the prompt row shows nothing but freshTime.
         */
        TextView time;
    }

    /**
     * 带内容的视频资讯ViewHoder
     */
    public class Type7ViewHoder {
        /**
         * Group shown when the item has a video thumbnail: the picture and the first copy of the
         * text fields.
         */
        LinearLayout ll_hasthum;
        TextView title;
        TextView source;
        TextView commentsNum;
        TextView time;
        ImageView iv_pic;
        TextView tv_video_length;
        RelativeLayout rl_video;

        /**
         * Group shown when there is no thumbnail; its fields carry the same text as the group
         * above.
         */
        LinearLayout ll_nothum;
        TextView title1;
        TextView source1;
        TextView commentsNum1;
        TextView time1;

        View v_line;
        LinearLayout ll_tag_containar;

    }
    //广告条hoder
    public class Type8ViewHoder{
        /**
         * Sized and given side margins once at inflation in getView, then reloaded from img.get(0)
         * on every bind.
         */
        ImageView img;
    }
}
