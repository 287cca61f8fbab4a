/*
 * Builds a vertical stack of horizontal rows of small colored tag labels from a list of
 * FuluTagBean, wrapping to a new row when the estimated widths of the tags would pass the
 * available width. setTags first creates and measures every TextView through createTag and records
 * on each bean the row it falls in. It then builds one row layout per row and moves the matching
 * TextViews into it. Style and spacing depend on tagType, so setTagType, setLayoutWidth and
 * setGravityCenter only take effect on the next setTags call.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrira.library.FuluLibrary;
import com.ralrira.library.R;
import com.ralrira.library.UIUtils;
import com.ralrira.library.bean.FuluTagBean;

import java.util.ArrayList;
import java.util.List;

public class FuluShopTagLayout extends LinearLayout {
    /**
     * Tag views kept in the same order as the data list, so the index of a bean is also the index
     * of its view, which the row-building pass relies on.
     */
    private List<TextView> textViews = new ArrayList<>();
    private TagType tagType = TagType.TYPE1;
    /**
     * Width used for wrapping while getWidth() is still 0 or less, as before the first layout
     * pass; starts as screen width minus 116dp.
     */
    private int layoutWidth;

    /**
     * Pixel sizes for 1, 3, 5 and 7 dp, filled by init() because converting needs the Context.
     */
    private int DP1 = 0;
    private int DP3 = 0;
    private int DP5 = 0;
    private int DP7 = 0;
    /**
     * Right margin after each tag, set per tag type at the start of setTags and read by createTag,
     * so it has to be set before any tag is created.
     */
    private int marginRight = 0;

    private boolean isCenter = false;

    public enum TagType {
        TYPE1, TYPE2
    }

    public FuluShopTagLayout(Context context) {
        super(context);
        init();
    }

    public FuluShopTagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuluShopTagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuluShopTagLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        DP1 = UIUtils.dp2px(getContext(), 1);
        DP3 = UIUtils.dp2px(getContext(), 3);
        DP5 = UIUtils.dp2px(getContext(), 5);
        DP7 = UIUtils.dp2px(getContext(), 7);
        // FuluLibrary.screenWidth is read only here, so a later change to it is seen only through
        // setLayoutWidth.
        layoutWidth = FuluLibrary.screenWidth - UIUtils.dp2px(getContext(), 116);
    }

    public void setTags(List<FuluTagBean> data) {
        removeAllViews();
        textViews.clear();
        // A null or empty list returns after the previously shown tags are removed.
        if (data == null || data.isEmpty()) return;
        // Top padding of DP3 minus DP1; each row adds its own top margin of twice DP3.
        setPadding(0, DP3 - DP1, 0, 0);

        // TYPE2 tags get wider spacing than TYPE1; the value is needed before createTag copies it
        // into each tag's layout margins.
        if (tagType == TagType.TYPE1) {
            marginRight = DP3;
        } else if (tagType == TagType.TYPE2) {
            marginRight = DP7;
        }

        int totalWidth = 0;
        int line = 0;
        for (int i = 0; i < data.size(); i++) {
            FuluTagBean bean = data.get(i);
            TextView tagTextView = createTag(bean);
            TextPaint paint = tagTextView.getPaint();
            float len = paint.measureText(tagTextView.getText().toString());
            // Estimated width is 10dp plus text width plus the right margin. With 1080px
            // available, tags of 300, 400 and 450px give running totals 300, 700 and 1150; the
            // third passes 1080, so it opens row 1 and the total restarts at 450.
            int tvWidth = (int) (UIUtils.dp2px(getContext(), 10) + len + marginRight);
            textViews.add(tagTextView);
            totalWidth += tvWidth;
            // Once laid out the view's own width wins over layoutWidth.
            if (totalWidth > (getWidth() <= 0 ? layoutWidth : getWidth())) {
                line++;
                totalWidth = tvWidth;
            }
            // The row index is written back into the caller's bean, so the passed list is
            // modified.
            bean.line = line;
        }

        // line holds the last row index, so this builds line + 1 rows.
        for (int i = 0; i <= line; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = DP3 * 2;
            rowLayout.setLayoutParams(params);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (isCenter) {
                rowLayout.setGravity(Gravity.CENTER);
            }

            // Each row scans the whole list for beans with its row index, which keeps the original
            // order within a row.
            for (int j = 0; j < data.size(); j++) {
                FuluTagBean bean = data.get(j);
                if (bean.line == i) {
                    Log.i("fulu_test", "position: " + j);
                    if (textViews != null && textViews.size() > j) {
                        // A view can have only one parent, so it is detached before being added to
                        // the row.
                        if (textViews.get(j).getParent() instanceof ViewGroup) {
                            ((ViewGroup) textViews.get(j).getParent()).removeView(textViews.get(j));
                        }
                        rowLayout.addView(textViews.get(j));
                    }
                }
            }
            addView(rowLayout);
        }
    }

    /**
     * Creates one tag TextView with wrap-content size, the current right margin, DP5 and DP1
     * padding and 10sp text, then applies TYPE1 or TYPE2 colors.
     */
    @NonNull
    private TextView createTag(FuluTagBean bean) {
        TextView tagTextView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, marginRight, 0);
        tagTextView.setLayoutParams(params);
        tagTextView.setPadding(DP5, DP1, DP5, DP1);
        tagTextView.setTextSize(10);

        String tagNameString = bean.name.trim();
        // A trimmed name of 7 or more characters keeps its first 5 and gets two dots, so a
        // 7-character name shows as 5 characters plus "..".
        if (tagNameString.length() > 6) {
            tagNameString = tagNameString.substring(0, 5) + "..";
        }
        tagTextView.setText(tagNameString);
        if (tagType == TagType.TYPE1) {
            // For TYPE1, three fixed names get a filled background in their own color with white
            // text; the match uses the untrimmed name while the shown text is trimmed.
            if ("最低价格".equals(bean.name) ||
                    "最多奖励".equals(bean.name) ||
                    "最快到账".equals(bean.name)
                    ) {
                tagTextView.setBackgroundResource(R.drawable.fulu_paystore_tag_solid_bg);
                // mutate() gives this view its own drawable state, so setting the color does not
                // change other views loaded from the same resource.
                GradientDrawable gradientDrawable = (GradientDrawable) tagTextView.getBackground().mutate();
                switch (bean.name) {
                    case "最低价格":
                        gradientDrawable.setColor(Color.parseColor("#78d8ae"));
                        break;
                    case "最多奖励":
                        gradientDrawable.setColor(Color.parseColor("#ff7fbc"));
                        break;
                    case "最快到账":
                        gradientDrawable.setColor(Color.parseColor("#84c2f6"));
                        break;
                    default:
                        break;
                }
                tagTextView.setTextColor(Color.WHITE);
            } else {
                tagTextView.setBackgroundResource(R.drawable.fulu_paystore_tag_bg);
                try {
                    // Codes #1 to #8 pick fixed text colors and any other value is parsed as a
                    // color string; a null color or an unparsable string throws into the catch,
                    // which uses the same color as #8.
                    String color = bean.color.toLowerCase().trim();
                    switch (color) {
                        case "#1":
                            tagTextView.setTextColor(Color.parseColor("#8cbf6a"));
                            break;
                        case "#2":
                            tagTextView.setTextColor(Color.parseColor("#de6161"));
                            break;
                        case "#3":
                            tagTextView.setTextColor(Color.parseColor("#f19270"));
                            break;
                        case "#4":
                            tagTextView.setTextColor(Color.parseColor("#58aeeb"));
                            break;
                        case "#5":
                            tagTextView.setTextColor(Color.parseColor("#3cc593"));
                            break;
                        case "#6":
                            tagTextView.setTextColor(Color.parseColor("#bb80e0"));
                            break;
                        case "#7":
                            tagTextView.setTextColor(Color.parseColor("#f19229"));
                            break;
                        case "#8":
                            tagTextView.setTextColor(Color.parseColor("#888eea"));
                            break;
                        default:
                            tagTextView.setTextColor(Color.parseColor(color));
                            break;
                    }
                } catch (Exception e) {
                    tagTextView.setTextColor(Color.parseColor("#888eea"));
                }
            }
        } else if (tagType == TagType.TYPE2) {
            // TYPE2 replaces the base padding and text size and always uses a filled background
            // with white text.
            tagTextView.setPadding(DP7, DP1, DP7, DP1);
            tagTextView.setTextSize(9);
            tagTextView.setBackgroundResource(R.drawable.fulu_ny_tag_solid_bg);
            GradientDrawable gradientDrawable = (GradientDrawable) tagTextView.getBackground().mutate();
            // Three fixed names get fixed fill colors; any other name parses bean.color, and on
            // failure uses the same color as the first fixed name.
            switch (bean.name) {
                case "最热销":
                    gradientDrawable.setColor(Color.parseColor("#ff5555"));
                    break;
                case "返零钱":
                    gradientDrawable.setColor(Color.parseColor("#bf8cdd"));
                    break;
                case "最划算":
                    gradientDrawable.setColor(Color.parseColor("#ff8400"));
                    break;
                default:
                    try {
                        gradientDrawable.setColor(Color.parseColor(bean.color));
                    } catch (Exception e) {
                        gradientDrawable.setColor(Color.parseColor("#ff5555"));
                    }
                    break;
            }
            tagTextView.setTextColor(Color.WHITE);
        }
        return tagTextView;
    }

    /**
     * Read only when rows are built, so it affects the next setTags call.
     */
    public void setGravityCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }

    /**
     * Overrides the screen-based fallback width used before layout.
     */
    public void setLayoutWidth(int width) {
        layoutWidth = width;
    }

    /**
     * Picks margins and colors for tags created afterwards.
     */
    public void setTagType(TagType type) {
        tagType = type;
    }
}
