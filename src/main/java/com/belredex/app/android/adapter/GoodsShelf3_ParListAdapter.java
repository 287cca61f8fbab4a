/*
 * Fills a list of par-value choices for a good, highlights the entry matching the current
 * selection and reports taps by position. getView reuses rows through ViewHoder and first resets
 * the indicator views. It then sets the row's layout from the item type, first tag, promotion,
 * group-buy and out-of-supply flags, and applies selected or unselected colours. Last it calls
 * setParValueText, which decides the name styling and whether the discount line stays. isMultiLine
 * and the truncation in setParValueText measure the name with one shared Paint against the same
 * width budget of one third of the screen less margins per line. setCurrentPar stores the
 * selection and redraws every row.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.common.CommCallBack;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.util.List;

public class GoodsShelf3_ParListAdapter extends BaseAdapter {
    List<GoodShelf_ParvalueInfo> list;
    Context context;
    CommCallBack callBack;
    /**
     * Shared measuring Paint. isMultiLine and setParValueText set its text size before measuring
     * each character, so no size set by an earlier call affects a measurement.
     */
    Paint paint = new Paint();
    /**
     * The selected par value. Rows match it by type and id, not by object identity.
     */
    GoodShelf_ParvalueInfo current;
    /**
     * True only when pricePattern equals "0"; a null pattern gives false. In this mode, one-line
     * names show the first price-list purchase price instead of the discount.
     */
    boolean isSimpleMode;

    public GoodsShelf3_ParListAdapter(List<GoodShelf_ParvalueInfo> list, Context context, CommCallBack callBack, String pricePattern) {
        this.list = list;
        this.context = context;
        this.callBack = callBack;
        this.isSimpleMode = "0".equals(pricePattern);
    }

    /**
     * Stores the new selection and redraws every row, because both the old and the new selected
     * rows change colours.
     */
    public void setCurrentPar(GoodShelf_ParvalueInfo currentPar) {
        this.current = currentPar;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoder hoder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goodshelf3_parvalue, null);
            hoder = new ViewHoder();
            hoder.root_rl = (RelativeLayout) convertView.findViewById(R.id.root_rl);
            hoder.par_name = (TextView) convertView.findViewById(R.id.par_name);
            hoder.par_discount = (TextView) convertView.findViewById(R.id.par_discount);
            hoder.par_ll = (LinearLayout) convertView.findViewById(R.id.par_ll);
            hoder.par_shuru_tv = (TextView) convertView.findViewById(R.id.par_shuru_tv);
            hoder.par_shuru_iv = (ImageView) convertView.findViewById(R.id.par_shuru_iv);
            hoder.par_morepar_tv = (TextView) convertView.findViewById(R.id.par_morepar_tv);
            hoder.par_morepar_iv = (ImageView) convertView.findViewById(R.id.par_morepar_iv);
            hoder.par_tag_tv = (TextView) convertView.findViewById(R.id.par_tag_tv);
            hoder.par_qh = (TextView) convertView.findViewById(R.id.par_qh);
            hoder.tv_youhui = (TextView) convertView.findViewById(R.id.tv_youhui);
            hoder.tv_pingdan = (TextView) convertView.findViewById(R.id.tv_pingdan);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Every indicator view starts INVISIBLE on each bind because rows are reused; the type
        // checks below turn on only what this item needs.
        hoder.par_ll.setVisibility(View.INVISIBLE);
        hoder.par_shuru_tv.setVisibility(View.INVISIBLE);
        hoder.par_shuru_iv.setVisibility(View.INVISIBLE);
        hoder.par_morepar_tv.setVisibility(View.INVISIBLE);
        hoder.par_morepar_iv.setVisibility(View.INVISIBLE);
        final GoodShelf_ParvalueInfo parvalueInfo = list.get(position);
        // Type 1 and type 2 entries show the name block plus an icon when they have a name, and
        // only a prompt text when the name is empty. Any other type always shows the name block.
        if (parvalueInfo.type == 1) {
            if (!TextUtils.isEmpty(parvalueInfo.name)) {
                hoder.par_ll.setVisibility(View.VISIBLE);
                hoder.par_shuru_iv.setVisibility(View.VISIBLE);
                hoder.par_shuru_tv.setVisibility(View.INVISIBLE);
            } else {
                hoder.par_shuru_tv.setVisibility(View.VISIBLE);
            }
        } else if (parvalueInfo.type == 2) {
            if (!TextUtils.isEmpty(parvalueInfo.name)) {
                hoder.par_ll.setVisibility(View.VISIBLE);
                hoder.par_morepar_iv.setVisibility(View.VISIBLE);
                hoder.par_morepar_tv.setVisibility(View.INVISIBLE);
            } else {
                hoder.par_morepar_tv.setVisibility(View.VISIBLE);
            }
        } else {
            hoder.par_ll.setVisibility(View.VISIBLE);
        }

        // Only the first tag is shown. Colour codes other than "1" to "5" fall back to the first
        // tag style.
        if (parvalueInfo.tags != null && parvalueInfo.tags.size() > 0) {
            hoder.par_tag_tv.setVisibility(View.VISIBLE);
            hoder.par_tag_tv.setText(parvalueInfo.tags.get(0).name);
            hoder.par_tag_tv.setTextColor(Color.parseColor("#FFFFFF"));
            if ("1".equals(parvalueInfo.tags.get(0).color)) {
                hoder.par_tag_tv.setBackgroundResource(R.drawable.shape_goodshelf4_par_tag1);
            } else if ("2".equals(parvalueInfo.tags.get(0).color)) {
                hoder.par_tag_tv.setBackgroundResource(R.drawable.shape_goodshelf4_par_tag2);
            } else if ("3".equals(parvalueInfo.tags.get(0).color)) {
                hoder.par_tag_tv.setBackgroundResource(R.drawable.shape_goodshelf4_par_tag3);
            } else if ("4".equals(parvalueInfo.tags.get(0).color)) {
                hoder.par_tag_tv.setBackgroundResource(R.drawable.shape_goodshelf4_par_tag4);
            } else if ("5".equals(parvalueInfo.tags.get(0).color)) {
                hoder.par_tag_tv.setBackgroundResource(R.drawable.shape_goodshelf4_par_tag5);
            } else {
                hoder.par_tag_tv.setBackgroundResource(R.drawable.shape_goodshelf4_par_tag1);
            }
        } else {
            hoder.par_tag_tv.setVisibility(View.GONE);
        }

        //促销活动显示“优惠”的标签
        if (!TextUtils.isEmpty(parvalueInfo.hasEvent) && "y".equals(parvalueInfo.hasEvent)) {
            hoder.tv_youhui.setVisibility(View.VISIBLE);
        } else {
            hoder.tv_youhui.setVisibility(View.GONE);

        }

        //如果支持拼单
        if ("1".equals(parvalueInfo.hasGroup)) {
            hoder.tv_pingdan.setVisibility(View.VISIBLE);
        } else {
            hoder.tv_pingdan.setVisibility(View.GONE);
        }

        // Out-of-supply rows show the par_qh label and clear the discount text. setParValueText
        // fills the discount only when isNoSupply is false, so the cleared discount stays hidden.
        if (parvalueInfo.isNoSupply) {
            hoder.par_qh.setVisibility(View.VISIBLE);
            hoder.par_discount.setText("");
            hoder.par_discount.setVisibility(View.GONE);
        } else {
            hoder.par_qh.setVisibility(View.GONE);
        }

        // Both the selected and unselected branches set the background and text colours on every
        // bind, so a reused row does not keep the other state.
        if (current != null && current.type == parvalueInfo.type && current.id == (parvalueInfo.id)) {
            if (parvalueInfo.isNoSupply) {
                hoder.root_rl.setBackgroundResource(R.drawable.shape_goodshelf_paystore_buy);
                hoder.par_name.setTextColor(Color.parseColor("#ffffff"));
                hoder.par_discount.setTextColor(Color.parseColor("#ffffff"));
                hoder.par_qh.setTextColor(Color.parseColor("#ffffff"));
                hoder.par_discount.setVisibility(View.GONE);
                hoder.par_qh.setVisibility(View.VISIBLE);
                hoder.par_tag_tv.setTextColor(Color.parseColor("#FF7902"));
                hoder.par_tag_tv.setBackgroundResource(R.drawable.shape_goodshelf4_par_tag_select);
            } else {
                hoder.root_rl.setBackgroundResource(R.drawable.shape_goodshelf_paystore_buy);
                hoder.par_name.setTextColor(Color.parseColor("#ffffff"));
                hoder.par_discount.setVisibility(View.VISIBLE);
                hoder.par_discount.setTextColor(Color.parseColor("#ffffff"));
                hoder.par_qh.setTextColor(Color.parseColor("#ffffff"));
                hoder.par_tag_tv.setTextColor(Color.parseColor("#FF7902"));
                hoder.par_tag_tv.setBackgroundResource(R.drawable.shape_goodshelf4_par_tag_select);
                hoder.par_qh.setVisibility(View.GONE);
            }
            //促销
            hoder.tv_youhui.setTextColor(Color.parseColor("#FF7902"));
            hoder.tv_youhui.setBackgroundResource(R.drawable.goodshelf11_par_tag_youhui_selected);
            hoder.tv_pingdan.setTextColor(Color.parseColor("#FF7902"));
            // Reads the promotion label visibility set earlier in this same call, so that block
            // must run first. The group-buy label gets the pindan background when the promotion
            // label is visible, and the promotion label's own background otherwise.
            if (hoder.tv_youhui.getVisibility() == View.VISIBLE) {
                hoder.tv_pingdan.setBackgroundResource(R.drawable.goodshelf12_par_tag_pindan_selected);
            } else {
                hoder.tv_pingdan.setBackgroundResource(R.drawable.goodshelf11_par_tag_youhui_selected);
            }
        } else {
            Log.i("shelfapp", "parvalueInfo.isNoSupply:" + parvalueInfo.isNoSupply);
            if (parvalueInfo.isNoSupply) {
                hoder.root_rl.setBackgroundResource(R.drawable.shape_btn_grey_1px);
                hoder.par_name.setTextColor(Color.parseColor("#cccccc"));
                hoder.par_qh.setTextColor(Color.parseColor("#cccccc"));
                hoder.par_discount.setVisibility(View.GONE);
                hoder.par_qh.setVisibility(View.VISIBLE);
            } else {
                hoder.root_rl.setBackgroundResource(R.drawable.shape_btn_grey_1px);
                hoder.par_name.setTextColor(Color.parseColor("#222222"));
                hoder.par_discount.setTextColor(Color.parseColor("#61c5ff"));
                hoder.par_discount.setVisibility(View.VISIBLE);
                hoder.par_qh.setVisibility(View.GONE);
            }
            //促销
            hoder.tv_youhui.setTextColor(Color.parseColor("#ffffff"));
            hoder.tv_youhui.setBackgroundResource(R.drawable.goodshelf11_par_tag_youhui);
            hoder.tv_pingdan.setTextColor(Color.parseColor("#ffffff"));
            if (hoder.tv_youhui.getVisibility() == View.VISIBLE) {
                hoder.tv_pingdan.setBackgroundResource(R.drawable.goodshelf12_par_tag_pindan);
            } else {
                hoder.tv_pingdan.setBackgroundResource(R.drawable.goodshelf11_par_tag_youhui);
            }


        }
        // The position is passed as a decimal string; for example, the fourth row reports "3".
        if (callBack != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onResult(position + "");
                }
            });
        }
        // Runs last so that its choices about the name and the discount override the discount
        // visibility set by the selection styling above.
        setParValueText(hoder, parvalueInfo);
        return convertView;
    }

    /**
     * 设置档位文本内容
     *
     * @param hoder 标签控件
     */
    private void setParValueText(ViewHoder hoder, GoodShelf_ParvalueInfo parvalueInfo) {
        // Changes nothing when the name is empty. Otherwise it hides the discount first and shows
        // it again only for one-line names of in-supply items.
        if (!TextUtils.isEmpty(parvalueInfo.name)) {
            String name = parvalueInfo.name;
            hoder.par_discount.setVisibility(View.GONE);
            // Names needing two or more lines leave no room for the discount, so it stays cleared
            // and hidden.
            if (isMultiLine(name) >= 2) {
                hoder.par_discount.setText("");
                hoder.par_discount.setVisibility(View.GONE);
                if (isMultiLine(name) > 2) {
                    //裁剪,并添加"..."
                    for (int i = 0; i < name.length(); i++) {
                        // Grows a prefix one character at a time and re-measures it from the
                        // start. At the first prefix whose width passes the two-line budget, it
                        // keeps the first i-4 characters and appends "...". For example, if the
                        // width first passes the budget at the 20th character, the name becomes
                        // its first 16 characters plus "..."; it is styled and the method returns.
                        String prefix = name.substring(0, i);
                        int textLength = 0;
                        for (int j = 0; j < prefix.length(); j++) {
                            char c = prefix.charAt(j);
                            if (Character.isDigit(c)) {
                                paint.setTextSize(18);
                            } else {
                                paint.setTextSize(14);
                            }
                            textLength += (int) paint.measureText("" + prefix.charAt(j));
                            // One line's budget is the first value from Util.getScreenDispaly
                            // minus 64 dp, divided by 3, minus 16 dp, and this is doubled for two
                            // lines. With a value of 1080 and dip2px scaling by 3, that is
                            // (1080-192)/3-48 = 248 px per line and 496 px for two lines.
                            if (Util.dip2px(context, textLength) > ((Util.getScreenDispaly(context)[0] - Util.dip2px(context, 32 * 2)) / 3 - Util.dip2px(context, 16)) * 2) {
                                prefix = prefix.substring(0, i - 4) + "...";
                                setTextStyle(hoder, prefix);
                                return;
                            }
                        }
                    }
                }
            } else if (!parvalueInfo.isNoSupply) {
                // Simple mode shows 售价…元 from the first price-list entry. It hides the line when
                // the list is missing or empty, or when that first entry's price is empty.
                if (isSimpleMode) {
                    if (parvalueInfo.priceList != null && !parvalueInfo.priceList.isEmpty() && !TextUtils.isEmpty(parvalueInfo.priceList.get(0).purchasePrice)) {
                        hoder.par_discount.setText("售价" + parvalueInfo.priceList.get(0).purchasePrice + "元");
                        hoder.par_discount.setVisibility(View.VISIBLE);
                    } else {
                        hoder.par_discount.setVisibility(View.GONE);
                    }
                } else {
                    // When the discount text is contained in this literal, for example when it
                    // equals it, the discount stays hidden; otherwise a non-empty discount is
                    // shown.
                    if ("10\u6298".contains(parvalueInfo.discount)) {
                        hoder.par_discount.setText("");
                        hoder.par_discount.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(parvalueInfo.discount)) {
                            hoder.par_discount.setText(parvalueInfo.discount);
                            hoder.par_discount.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Reached for names of one or two lines, and for longer names whose truncation loop
            // never passes the budget.
            setTextStyle(hoder, name);
        }
    }

    /**
     * Gives each digit an 18 sp size span and every other character a 14 sp span, one span per
     * character, then sets the styled text as the name.
     */
    private void setTextStyle(ViewHoder hoder, String name) {
        // 数字用大号字体,其余字符用小号字体
        Spannable WordtoSpan = new SpannableString(name);
        for (int j = 0; j < name.length(); j++) {
            char c = name.charAt(j);
            if (Character.isDigit(c)) {
                WordtoSpan.setSpan(new AbsoluteSizeSpan(Util.sp2px(context, 18)), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                WordtoSpan.setSpan(new AbsoluteSizeSpan(Util.sp2px(context, 14)), j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        hoder.par_name.setText(WordtoSpan);
    }

    /**
     * Sums the Paint width of each character, measured at text size 18 for digits and 14 for
     * others, and passes the total through Util.dip2px. It then compares the result with the
     * one-line and two-line budgets and returns 3 when it is over two lines, 2 when it is over one
     * line, and 1 otherwise. For example, with a 248 px line, 300 gives 2 and 500 gives 3.
     */
    private int isMultiLine(String name) {
        int textLength = 0;
        for (int j = 0; j < name.length(); j++) {
            char c = name.charAt(j);
            if (Character.isDigit(c)) {
                paint.setTextSize(18);
            } else {
                paint.setTextSize(14);
            }
            textLength += (int) paint.measureText("" + name.charAt(j));
        }
        if (Util.dip2px(context, textLength) > ((Util.getScreenDispaly(context)[0] - Util.dip2px(context, 32 * 2)) / 3 - Util.dip2px(context, 16)) * 2) {
            return 3;
        } else {
            if (Util.dip2px(context, textLength) > (Util.getScreenDispaly(context)[0] - Util.dip2px(context, 32 * 2)) / 3 - Util.dip2px(context, 16)) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Holds a row's child views so reused rows skip findViewById.
     */
    public class ViewHoder {
        TextView par_name, par_discount, par_tag_tv, tv_youhui, tv_pingdan;
        ImageView par_shuru_iv, par_morepar_iv;
        TextView par_shuru_tv, par_morepar_tv, par_qh;
        LinearLayout par_ll;
        RelativeLayout root_rl;
    }
}
