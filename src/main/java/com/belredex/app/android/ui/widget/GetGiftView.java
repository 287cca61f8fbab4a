/*
 * Shows up to five gift items, each with an icon, a name and a value, in three rows. initView
 * stores every child view in the fields, so it must run before setTitle, setData or play. setData
 * first sets which rows and item slots are visible from the list size. It then fills the items
 * from the last one down by falling through a switch. Icon and name come from each item's type,
 * and the value is either set as text or counted up on a RiseNumberTextView; play scales all five
 * icons in from nothing.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.GiftData;

import java.util.ArrayList;

public class GetGiftView extends BaseView {
	public GetGiftView(Context context) {
		super(context);
	}

	TextView mTitleText;
	
	/**
	 * Number n in each field group below belongs to one item slot, and setData fills slot n from
	 * list index n-1.
	 */
	LinearLayout mL1,mL2,mL3;
	RelativeLayout mLayout1,mLayout2,mLayout3,mLayout4,mLayout5;
	ImageView mIcon1,mIcon2,mIcon3,mIcon4,mIcon5;
	TextView mName1,mName2,mName3,mName4,mName5;
	RiseNumberTextView mValue1,mValue2,mValue3,mValue4,mValue5;

	@Override
	protected int getLayoutID() {
		return R.layout.view_gift_cell_layout;
	}

	/**
	 * Ids without a number suffix belong to slot 1, e.g. icon_image goes to mIcon1 and icon_image2
	 * to mIcon2; swapping ids here would put one item's data in another slot.
	 */
	@Override
	protected void initView() {
		mTitleText = (TextView)mView.findViewById(R.id.title_text);
		
		mL1 = (LinearLayout)mView.findViewById(R.id.l1_layout);
		mL2 = (LinearLayout)mView.findViewById(R.id.l2_layout);
		mL3 = (LinearLayout)mView.findViewById(R.id.l3_layout);
		
		mLayout1 = (RelativeLayout)mView.findViewById(R.id.v1_layout);
		mLayout2 = (RelativeLayout)mView.findViewById(R.id.v2_layout);
		mLayout3 = (RelativeLayout)mView.findViewById(R.id.v3_layout);
		mLayout4 = (RelativeLayout)mView.findViewById(R.id.v4_layout);
		mLayout5 = (RelativeLayout)mView.findViewById(R.id.v5_layout);
		
		mIcon1 = (ImageView)mView.findViewById(R.id.icon_image);
		mIcon2 = (ImageView)mView.findViewById(R.id.icon_image2);
		mIcon3 = (ImageView)mView.findViewById(R.id.icon_image3);	
		mIcon4 = (ImageView)mView.findViewById(R.id.icon_image4);	
		mIcon5 = (ImageView)mView.findViewById(R.id.icon_image5);	

		mName1 = (TextView)mView.findViewById(R.id.name_textview);
		mName2 = (TextView)mView.findViewById(R.id.name_textview2);
		mName3 = (TextView)mView.findViewById(R.id.name_textview3);
		mName4 = (TextView)mView.findViewById(R.id.name_textview4);
		mName5 = (TextView)mView.findViewById(R.id.name_textview5);
		
		mValue1 = (RiseNumberTextView)mView.findViewById(R.id.value_textview);
		mValue2 = (RiseNumberTextView)mView.findViewById(R.id.value_textview2);
		mValue3 = (RiseNumberTextView)mView.findViewById(R.id.value_textview3);
		mValue4 = (RiseNumberTextView)mView.findViewById(R.id.value_textview4);
		mValue5 = (RiseNumberTextView)mView.findViewById(R.id.value_textview5);
	}

	public void setTitle(String title) {
		mTitleText.setText(title);
	}
	
	public void light() {
	}
	
	 /**
	  * Shows every value as plain text, with no counting animation.
	  */
	 public void setData(ArrayList<GiftData> data) {
		 setData(data, false);
	}
	
	/**
	 * @param data
	 * @param isNever whether the values are shown with a rising animation
	 */
	public void setData(ArrayList<GiftData> data, boolean isNever){
		// Because mL3 is hidden first, any size other than five leaves the third row hidden, even
		// after an earlier five-item call showed it.
		mL3.setVisibility(View.GONE);
		// Sizes outside 1 to 5 match no case here or below: only mL3 is changed and no item is
		// filled. The five-item case sets the rows and shows item slots two and four, which
		// fewer items may have hidden.
		switch (data.size()) {
			// Slot 2 is made INVISIBLE rather than GONE, so it still takes up its space next to
			// the single item.
			case 1:
				mL1.setVisibility(View.VISIBLE);
				mL2.setVisibility(View.GONE);
				
				mLayout1.setVisibility(View.VISIBLE);
				mLayout2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				mL1.setVisibility(View.VISIBLE);
				mL2.setVisibility(View.GONE);
				
				mLayout1.setVisibility(View.VISIBLE);
				mLayout2.setVisibility(View.VISIBLE);
				break;
			// Three items use the first two rows; slot 4 is INVISIBLE so it keeps its space while
			// showing nothing.
			case 3:
				mL1.setVisibility(View.VISIBLE);
				mL2.setVisibility(View.VISIBLE);
				
				mLayout1.setVisibility(View.VISIBLE);
				mLayout2.setVisibility(View.VISIBLE);
				mLayout3.setVisibility(View.VISIBLE);
				mLayout4.setVisibility(View.INVISIBLE);
				break;
			case 4:
				mL1.setVisibility(View.VISIBLE);
				mL2.setVisibility(View.VISIBLE);
				
				mLayout1.setVisibility(View.VISIBLE);
				mLayout2.setVisibility(View.VISIBLE);
				mLayout3.setVisibility(View.VISIBLE);
				mLayout4.setVisibility(View.VISIBLE);
				break;
			// Slots 1, 3 and 5 keep the visibility they already had; no case here ever hides them.
			case 5:
				mL1.setVisibility(View.VISIBLE);
				mL2.setVisibility(View.VISIBLE);		
				mL3.setVisibility(View.VISIBLE);
				mLayout2.setVisibility(View.VISIBLE);
				mLayout4.setVisibility(View.VISIBLE);
				break;
		}
		
		// One duration, 1500, is passed to every value, so all values animate for the same span.
		int time = 1500;
		// cases fall through so every item up to data.size() is filled
		switch (data.size()) {
			// With four items the switch enters at case 4 and runs cases 4, 3, 2 and 1, filling
			// slots 4 down to 1 from indices 3 to 0 before the break in case 1.
			case 5:
				mIcon5.setImageResource(getRes(data.get(4)));
				mName5.setText(getName(data.get(4)));
				// Type 2 values are parsed as float and every other type as int, so 12.5 on type 2
				// counts up as a float, while the same text on another type makes Integer.parseInt
				// throw NumberFormatException.
				if (isNever){
					if(data.get(4).type == 2) {
						mValue5.withNumber(Float.parseFloat(data.get(4).value));
					} else {
						mValue5.withNumber(Integer.parseInt(data.get(4).value));
					}
					mValue5.setDuration(time);
					mValue5.start();
				}else{
					// Without animation the value string is shown exactly as received, so no
					// parsing happens and any text is accepted.
					mValue5.setText(data.get(4).value);
				}
			case 4:
				mIcon4.setImageResource(getRes(data.get(3)));
				mName4.setText(getName(data.get(3)));
				if (isNever) {
					if(data.get(3).type == 2) {
						mValue4.withNumber(Float.parseFloat(data.get(3).value));
					} else {
						mValue4.withNumber(Integer.parseInt(data.get(3).value));
					}
					mValue4.setDuration(time);
					mValue4.start();
				} else {
					mValue4.setText(data.get(3).value);
				}
			case 3:
				mIcon3.setImageResource(getRes(data.get(2)));
				mName3.setText(getName(data.get(2)));
				if (isNever) {
					if(data.get(2).type == 2) {
						mValue3.withNumber(Float.parseFloat(data.get(2).value));
					} else {
						mValue3.withNumber(Integer.parseInt(data.get(2).value));
					}
					mValue3.setDuration(time);
					mValue3.start();
				} else {
					mValue3.setText(data.get(2).value);
				}
			case 2:
				mIcon2.setImageResource(getRes(data.get(1)));
				mName2.setText(getName(data.get(1)));
				if (isNever) {
					if(data.get(1).type == 2) {
						mValue2.withNumber(Float.parseFloat(data.get(1).value));
					} else {
						mValue2.withNumber(Integer.parseInt(data.get(1).value));
					}
					mValue2.setDuration(time);
					mValue2.start();
				} else {
					mValue2.setText(data.get(1).value);
				}
			case 1:
				mIcon1.setImageResource(getRes(data.get(0)));
				mName1.setText(getName(data.get(0)));
				if (isNever) {
					if(data.get(0).type == 2) {
						mValue1.withNumber(Float.parseFloat(data.get(0).value));
					} else {
						mValue1.withNumber(Integer.parseInt(data.get(0).value));
					}
					mValue1.setDuration(time);
					mValue1.start();
				} else {
					mValue1.setText(data.get(0).value);
				}
				break;
		}    
	}

	/**
	 * One ScaleAnimation object is shared by all five icons: it grows each from zero to full size
	 * around its own center over 1200 ms, and setFillAfter keeps the full size once it ends. Icons
	 * in hidden slots are started as well.
	 */
	public void play(){
		ScaleAnimation animation = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(1200);
		animation.setFillAfter(true);
		mIcon1.startAnimation(animation);
		mIcon2.startAnimation(animation);
		mIcon3.startAnimation(animation);
		mIcon4.startAnimation(animation);
		mIcon5.startAnimation(animation);
	}

	/**
	 * Maps types 0 to 4 onto the five gift icons; any other type keeps the type-0 default, e.g.
	 * type 7 gets icon_g_1.
	 */
	private int getRes(GiftData data){
		int res = R.drawable.icon_g_1;
		switch(data.type){
			case 0:
				res = R.drawable.icon_g_1;
				break;
			case 1:
				res = R.drawable.icon_g_2;
				break;
			case 2:
				res = R.drawable.icon_g_3;
				break;
			case 3:
				res = R.drawable.icon_g_4;
				break;
			case 4:
				res = R.drawable.icon_g_5;
				break;
		}
		return res;
	}

	/**
	 * Uses the same type mapping for the label; an unknown type keeps the initial value, which is
	 * the type-0 name.
	 */
	private String getName(GiftData data){
		String name = "福禄积分";
		switch(data.type){
			case 0:
				name = "福禄积分";
				break;
			case 1:
				name = "天猫积分";
				break;
			case 2:
				name = "返钱";
				break;
			case 3:
				name = "天猫经验值";
				break;
			case 4:
				name = "成长值";
				break;
		}
		return name;
	}

}
