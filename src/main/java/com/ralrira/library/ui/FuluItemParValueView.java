/*
 * Renders one selectable face-value tile from a FuluParValueBean in one of three modes. bindData
 * shows the value, discount, first tag and a second badge, and greys the tile when the bean has no
 * supply. In EDIT or ALL mode, an empty name shows placeholder text instead of the value.
 * dispatchSetSelected then restyles the tile for the selected state and, in EDIT and ALL modes,
 * swaps between the value row and the placeholder. setParValueText splits the name into number and
 * unit and records in parIsTwoRow whether it fell back to one styled line, which bindData uses to
 * hide the discount.
 */
package com.ralrira.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.library.FuluLibrary;
import com.ralrira.library.R;
import com.ralrira.library.UIUtils;
import com.ralrira.library.bean.FuluParValueBean;
import com.ralrira.library.ui.FuluParValueLayout.TYPE;

public class FuluItemParValueView extends RelativeLayout {

    /**
     * Width budget for the number and unit, set once in init: a third of the screen width less
     * 64dp. For example, with screenWidth 1080 and dp2px returning 192 for 64, each tile gets
     * (1080 - 192) / 3 = 296 px.
     */
    private int parLlWidth;
    /**
     * Set by setParValueText; true when the name did not fit and was drawn as one spanned line in
     * parNameUnit.
     */
    private boolean parIsTwoRow = false;

    private FuluParValueBean bean;
    /**
     * Mode from the last bindData call; dispatchSetSelected reads it to decide which views to
     * swap.
     */
    private TYPE type = TYPE.NORMAL;

    private RelativeLayout rootRl;
    private LinearLayout parLl;
    private TextView parNameNum;
    private TextView parNameUnit;
    private TextView parDiscount;
    private TextView parQh;
    private TextView parShuRuTv;
    private ImageView parShuRuIv;
    private TextView parMoreparTv;
    private ImageView parMoreparIv;
    private TextView parTagTv;
    private TextView parTag2Tv;

    public FuluItemParValueView(Context context) {
        super(context);
        init();
    }

    public FuluItemParValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FuluItemParValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FuluItemParValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fulu_item_par_value, this);
        rootRl = findViewById(R.id.root_rl);
        parLl = findViewById(R.id.par_ll);
        parNameNum = findViewById(R.id.par_name_num);
        parNameUnit = findViewById(R.id.par_name_unit);
        parDiscount = findViewById(R.id.par_discount);
        parQh = findViewById(R.id.par_qh);
        parShuRuTv = findViewById(R.id.par_shuru_tv);
        parShuRuIv = findViewById(R.id.par_shuru_iv);
        parMoreparTv = findViewById(R.id.par_morepar_tv);
        parMoreparIv = findViewById(R.id.par_morepar_iv);
        parTagTv = findViewById(R.id.par_tag_tv);
        parTag2Tv = findViewById(R.id.par_tag2_tv);
        parLlWidth = (FuluLibrary.screenWidth - UIUtils.dp2px(getContext(), 64)) / 3;
    }

    public void bindData(FuluParValueBean bean, TYPE type) {
        this.bean = bean;
        this.type = type;
        // Every optional view is hidden first so a reused tile does not keep views shown by an
        // earlier bean or mode. Each branch below then turns on only what it needs.
        parLl.setVisibility(GONE);
        parShuRuTv.setVisibility(GONE);
        parShuRuIv.setVisibility(GONE);
        parMoreparTv.setVisibility(GONE);
        parMoreparIv.setVisibility(GONE);
        // In EDIT mode, a non-empty name shows the value row with the input icon, and an empty
        // name shows only the placeholder text. ALL mode works the same way with the more icon. In
        // NORMAL mode the value row is always shown, so bean.name must not be null there, because
        // setParValueText reads its length.
        if (TYPE.EDIT.equals(type)) {
            Log.i("fulu_props", "bean.name: " + bean.name);
            if (!TextUtils.isEmpty(bean.name)) {
                parLl.setVisibility(VISIBLE);
                parShuRuIv.setVisibility(VISIBLE);
                setParValueText(bean.name);
                parDiscount.setText(bean.discount);
                parShuRuTv.setVisibility(GONE);
            } else {
                parShuRuTv.setVisibility(VISIBLE);
            }
        } else if (TYPE.ALL.equals(type)) {
            if (!TextUtils.isEmpty(bean.name)) {
                parLl.setVisibility(VISIBLE);
                parMoreparIv.setVisibility(VISIBLE);
                setParValueText(bean.name);
                parDiscount.setText(bean.discount);
                parMoreparTv.setVisibility(GONE);
            } else {
                parMoreparTv.setVisibility(VISIBLE);
            }
        } else {
            parLl.setVisibility(VISIBLE);
            setParValueText(bean.name);
            parDiscount.setText(bean.discount);
        }

        if (bean.tags != null && bean.tags.size() > 0) {
            parTagTv.setVisibility(VISIBLE);
            parTagTv.setText(bean.tags.get(0).name);
            parTagTv.setTextColor(Color.WHITE);
            // Only the first tag is shown, and its color code picks the fill through
            // getColorByTagColor. mutate gives this tile its own drawable state, so the color does
            // not spread to other views using the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) parTagTv.getBackground().mutate();
            gradientDrawable.setColor(getColorByTagColor(bean.tags.get(0).color));
        } else {
            parTagTv.setVisibility(GONE);
        }

        // The second badge depends only on showHui, not on tags, and always uses the same fill.
        if (bean.showHui) {
            parTag2Tv.setVisibility(VISIBLE);
            parTag2Tv.setText("惠");
            parTag2Tv.setTextColor(Color.WHITE);
            GradientDrawable gradientDrawable2 = (GradientDrawable) parTag2Tv.getBackground();
            gradientDrawable2.setColor(Color.parseColor("#FF7902"));
        } else {
            parTag2Tv.setVisibility(GONE);
        }

        // Tiles without supply grey out the name, hide the discount and show parQh instead.
        if (bean.isNoSupply) {
            parNameNum.setTextColor(Color.parseColor("#cccccc"));
            parNameUnit.setTextColor(Color.parseColor("#cccccc"));
            parQh.setTextColor(Color.parseColor("#cccccc"));
            parDiscount.setVisibility(GONE);
            parQh.setVisibility(VISIBLE);
        } else {
            parNameNum.setTextColor(Color.parseColor("#222222"));
            parNameUnit.setTextColor(Color.parseColor("#222222"));
            parDiscount.setTextColor(Color.parseColor("#61c5ff"));
            // setParValueText above has already run, so parIsTwoRow reflects this name. The flag
            // is reset each time setParValueText runs.
            parDiscount.setVisibility(parDiscount.getText().length() > 0 && !parIsTwoRow ? VISIBLE : GONE);
            parQh.setVisibility(GONE);
        }
    }

    /**
     * Selection restyles the tile in place. The unselected branch reads bean, so bindData must
     * have run before the tile's selected state changes.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        if (selected) {
            rootRl.setBackgroundResource(R.drawable.fulu_per_value_selected_bg);
            parNameNum.setTextColor(Color.WHITE);
            parNameUnit.setTextColor(Color.WHITE);
            parDiscount.setTextColor(Color.WHITE);
            parQh.setTextColor(Color.WHITE);
            parTagTv.setTextColor(Color.parseColor("#FF7902"));
            parTag2Tv.setTextColor(Color.parseColor("#FF7902"));
            // Swapping background resources drops the fill colors set in bindData; the unselected
            // branch below recolors them after restoring the normal resources.
            parTagTv.setBackgroundResource(R.drawable.fulu_per_value_tag_selected_bg);
            parTag2Tv.setBackgroundResource(R.drawable.fulu_per_value_tag2_selected_bg);
            // When selected, EDIT and ALL tiles reveal the value row and icon even where bindData
            // left them hidden for an empty name.
            if (TYPE.EDIT.equals(type)) {
                parLl.setVisibility(VISIBLE);
                parShuRuIv.setVisibility(VISIBLE);
                parShuRuTv.setVisibility(GONE);
            } else if (TYPE.ALL.equals(type)) {
                parLl.setVisibility(VISIBLE);
                parMoreparIv.setVisibility(VISIBLE);
                parMoreparTv.setVisibility(GONE);
            }
        } else {
            Log.i("fulu_view", "isNoSupply:" + bean.isNoSupply);
            rootRl.setBackgroundResource(R.drawable.fulu_per_value_bg);
            // Unselected text colors follow isNoSupply as in bindData; discount visibility is left
            // as bindData set it.
            if (bean.isNoSupply) {
                parNameNum.setTextColor(Color.parseColor("#cccccc"));
                parNameUnit.setTextColor(Color.parseColor("#cccccc"));
                parQh.setTextColor(Color.parseColor("#cccccc"));
            } else {
                parNameNum.setTextColor(Color.parseColor("#222222"));
                parNameUnit.setTextColor(Color.parseColor("#222222"));
                parDiscount.setTextColor(Color.parseColor("#61c5ff"));
            }
            parTagTv.setTextColor(Color.WHITE);
            parTag2Tv.setTextColor(Color.WHITE);
            parTagTv.setBackgroundResource(R.drawable.fulu_per_value_tag_bg);
            parTag2Tv.setBackgroundResource(R.drawable.fulu_per_value_tag2_bg);

            // The restored resources come with their own default fill, so the tag colors are
            // applied again. This happens only when the bean has tags.
            if (bean.tags != null && bean.tags.size() > 0) {
                GradientDrawable gradientDrawable = (GradientDrawable) parTagTv.getBackground().mutate();
                GradientDrawable gradientDrawable2 = (GradientDrawable) parTag2Tv.getBackground();
                gradientDrawable.setColor(getColorByTagColor(bean.tags.get(0).color));
                gradientDrawable2.setColor(Color.parseColor("#FF7902"));
            }

            // Unselected EDIT and ALL tiles collapse to the placeholder text and hide both tags,
            // whatever bindData showed, so their value is visible only while selected.
            if (TYPE.EDIT.equals(type)) {
                parLl.setVisibility(GONE);
                parShuRuIv.setVisibility(GONE);
                parShuRuTv.setVisibility(VISIBLE);
                parTagTv.setVisibility(GONE);
                parTag2Tv.setVisibility(GONE);
            } else if (TYPE.ALL.equals(type)) {
                parLl.setVisibility(GONE);
                parMoreparIv.setVisibility(GONE);
                parMoreparTv.setVisibility(VISIBLE);
                parTagTv.setVisibility(GONE);
                parTag2Tv.setVisibility(GONE);
            }
        }
    }

    // Splits the name after its last digit into number and unit; falls back to a
    // single styled line when both parts don't fit the item width.
    private void setParValueText(String name) {
        String num;
        String unit;
        // last ends at the index of the final digit anywhere in the name, so digits inside the
        // unit go to num. "3 in 1" gives last 5, num "3 in 1" and unit "". "50 coins" gives last
        // 1, num "50" and unit " coins".
        int last = -1;
        for (int j = 0; j < name.length(); j++) {
            if (Character.isDigit(name.charAt(j))) {
                last = j;
            }
        }
        num = name.substring(0, last + 1);
        unit = name.substring(last + 1);
        // With no digit, the substrings already give num "" and the whole name as unit; this sets
        // the same values explicitly.
        if (last == -1) {
            num = "";
            unit = name;
        }

        parNameNum.setVisibility(VISIBLE);
        // Reset before measuring so a tile reused for a shorter name leaves the one-line mode.
        parIsTwoRow = false;
        parNameNum.setText(num);
        parNameUnit.setText(unit);

        // Each part is measured at its own view's text size, and 12dp is added before comparing
        // with parLlWidth.
        Paint paint = new Paint();
        paint.setTextSize(parNameNum.getTextSize());
        float width1 = paint.measureText(parNameNum.getText().toString());
        paint.setTextSize(parNameUnit.getTextSize());
        float width2 = paint.measureText(parNameUnit.getText().toString());
        if (width1 + width2 + UIUtils.dp2px(getContext(), 12) > parLlWidth) {
            String nameSum = num + unit;
            SpannableString msp = new SpannableString(nameSum);
            // Every character gets its own spans: digits 18 bold and other characters 14 normal,
            // in dp because of AbsoluteSizeSpan's dip flag. The number view is then hidden and the
            // whole string goes into the unit view.
            for (int j = 0; j < nameSum.length(); j++) {
                if (Character.isDigit(nameSum.charAt(j))) {
                    msp.setSpan(new AbsoluteSizeSpan(18, true), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new StyleSpan(Typeface.BOLD), j, j + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    msp.setSpan(new AbsoluteSizeSpan(14, true), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new StyleSpan(Typeface.NORMAL), j, j + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            parNameNum.setVisibility(GONE);
            parNameUnit.setText(msp);
            parIsTwoRow = true;
        }
    }

    /**
     * Maps a tag color code to a fill. Codes "1" to "5" each have a color, and any other code
     * falls back to the color for "1". A null code throws NullPointerException, as a switch on a
     * null String does.
     */
    private int getColorByTagColor(String color) {
        switch (color) {
            case "1":
                return Color.parseColor("#FF707D");
            case "2":
                return Color.parseColor("#BF8CDD");
            case "3":
                return Color.parseColor("#78D8AE");
            case "4":
                return Color.parseColor("#7DAAE8");
            case "5":
                return Color.parseColor("#B9D680");
            default:
                return Color.parseColor("#FF707D");
        }
    }
}
