/*
 * Supplies the rows of a list of scratch-card awards, each showing card name, fetch time and
 * prize, plus a button that holds the row's AwardID in its tag. Pressing the button builds a new
 * bottom popup, shows it, and starts a GuaGuaResultTask that fetches that award's content in the
 * background and writes it into the popup's text views. The popup and its text views are fields on
 * the adapter and are replaced on every click, so a task fills whichever popup was built last. The
 * context has to be an AwardDetailActivity, whose progress indicator the task shows and hides.
 */
package com.belredex.app.android.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.MemberAward;
import com.belredex.app.android.response.GetScratchCardResponse;
import com.belredex.app.android.ui.AwardDetailActivity;
import com.belredex.app.android.ui.FeedBackActivity2;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class AwardDetailListAdapter extends BaseAdapter
{
	private List<MemberAward> addesclist;
	private LayoutInflater inflater;
	private AwardDetailActivity context;

	public AwardDetailListAdapter(Context context)
	{
		super();
		// The cast fails with ClassCastException for any other Context; the activity type is
		// needed for showProgress and hideProgress.
		this.context = (AwardDetailActivity) context;
		inflater = LayoutInflater.from(context);
	}

	public AwardDetailListAdapter(Context context, List<MemberAward> list)
	{
		super();
		this.context = (AwardDetailActivity) context;
		inflater = LayoutInflater.from(context);
		this.addesclist = list;
	}

	public int getCount()
	{
		// A null list counts as zero rows, so getView is never asked for a position while the list
		// is unset.
		return addesclist == null ? 0 : addesclist.size();
	}

	public void setAddesclist(List<MemberAward> addesclist)
	{
		// Only swaps the reference; the list redraws after notifyDataSetChanged is called.
		this.addesclist = addesclist;
	}

	public Object getItem(int position)
	{
		// Returns the index itself, not the MemberAward at that index.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Popup state shared by all rows, written by initSureTaobaoPopuWindow and read by the copy
	 * listener and GuaGuaResultTask.onPostExecute.
	 */
	private PopupWindow mSureTaobaoPopupWindow;
	private View sureTaobaoMenuView;
	private TextView awardTitleTextView,awardCodeTextView,awardCodeCopyTextView,awardNameTextView,expireTimeTextView,qqTextView,markTextView,userMethodTextView;

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// Inflates and caches child lookups only for new rows; recycled rows reuse the ViewHolder
		// saved in the tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_award_detail, null);
			viewHolder = new ViewHolder();
			viewHolder.cardType = (TextView) convertView.findViewById(R.id.card_type);
			viewHolder.cardDate = (TextView) convertView.findViewById(R.id.card_date);
			viewHolder.cardAward = (TextView) convertView.findViewById(R.id.card_award);
			viewHolder.button = (TextView) convertView.findViewById(R.id.button);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MemberAward jiFenDetail = addesclist.get(position);
		if (jiFenDetail != null)
		{
			viewHolder.cardType.setText(jiFenDetail.ScratchCardName);
			viewHolder.cardDate.setText(jiFenDetail.FetchTime);
			viewHolder.cardAward.setText(jiFenDetail.PrizeName);
			// The click handler reads the AwardID back from this tag, so it must be set again on
			// each bind of a recycled row.
			viewHolder.button.setTag(jiFenDetail.AwardID);
			viewHolder.button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The popup is rebuilt and shown before the request starts, so it appears with
					// layout defaults until the response fills it.
					initSureTaobaoPopuWindow();
					mSureTaobaoPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					GuaGuaResultTask guaGuaResultTask = new GuaGuaResultTask();
					guaGuaResultTask.execute(new String[]
					{ v.getTag().toString() });
				}
			});
		}
		return convertView;
	}

	private void initSureTaobaoPopuWindow()
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sureTaobaoMenuView = inflater.inflate(R.layout.popup_award_sure_menu, null, false);
		RelativeLayout layout = (RelativeLayout) sureTaobaoMenuView.findViewById(R.id.menu_layout);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		// Passing true makes the popup focusable, so key events reach the layout's key listener
		// and an outside touch dismisses it.
		mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mSureTaobaoPopupWindow.setOutsideTouchable(true);
		mSureTaobaoPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mSureTaobaoPopupWindow.update();

		awardTitleTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.award_title);
		awardCodeTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.award_code);
		awardCodeCopyTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.award_code_copy);
		awardNameTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.award_name);
		expireTimeTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.expire_time);
		qqTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.qqqun);
		markTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.mark);
		userMethodTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.user_method);

		TextView bt_sure = (TextView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
		TextView bt_cancel = (TextView) sureTaobaoMenuView.findViewById(R.id.menu_cancel);

		awardCodeCopyTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// API 11 added android.content.ClipboardManager with ClipData; older devices only
				// have the text-only android.text.ClipboardManager.
				if (Build.VERSION.SDK_INT >= 11)
				{
					ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("label", awardCodeTextView.getText().toString());
					clipboard.setPrimaryClip(clip);
				}
				else
				{
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(awardCodeTextView.getText().toString());
				}
				Toast.makeText(FuluApplication.getContext(), "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
		});

		// Dismisses on any key event, not only back, and returns false so the event still passes
		// on to other handlers.
		layout.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				mSureTaobaoPopupWindow.dismiss();
				return false;
			}
		});

		bt_sure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the feedback screen and leaves the popup showing.
				if (mSureTaobaoPopupWindow != null)
				{
					Intent intent = new Intent(context, FeedBackActivity2.class);
					context.startActivity(intent);
				}
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mSureTaobaoPopupWindow != null)
				{
					if (mSureTaobaoPopupWindow.isShowing())
						mSureTaobaoPopupWindow.dismiss();
				}
			}
		});
	}

	public class GuaGuaResultTask extends AsyncTask<String, Integer, GetScratchCardResponse>
	{
		/**
		 * Set when the task object is created at click time, so the reported duration covers the
		 * whole request up to onPostExecute.
		 */
		private long mGuaGuaResultStartTime = System.currentTimeMillis();

		@Override
		protected void onPostExecute(GetScratchCardResponse result)
		{
			super.onPostExecute(result);
			if (context != null)
			{
				context.hideProgress();
			}
			// Success needs status "0" and a non-null AwardContent; a null result, another status
			// or missing content all take the toast branch and report a failed call.
			if (result != null && "0".equals(result.status) && result.AwardContent != null)
			{
				awardTitleTextView.setText("奖励领取----"+result.AwardContent.PrizeName);
				awardCodeTextView.setText(result.AwardContent.CardNumber);
				awardNameTextView.setText(result.AwardContent.PrizeContent);
				expireTimeTextView.setText("请在" + result.AwardContent.Deadline + "前使用");
				qqTextView.setText("请如果有任何问题请加QQ群：" + result.AwardContent.ContactWay);
				markTextView.setText(result.AwardContent.Remarks);
				userMethodTextView.setText(result.AwardContent.UsageMethod);
				Util.uploadInterfaceTimeToMta(mGuaGuaResultStartTime,"/GetAwardContent/", true);
			}
			else
			{
				Toast.makeText(FuluApplication.getContext(), "你还没有刮刮卡，快去充值后再来领取", Toast.LENGTH_SHORT).show();
				Util.uploadInterfaceTimeToMta(mGuaGuaResultStartTime,"/GetAwardContent/", false);
			}
		}

		@Override
		protected GetScratchCardResponse doInBackground(String... params)
		{
			GetScratchCardResponse response = null;
			try
			{
				String AwardID = params[0];
				// Any exception is printed and swallowed, leaving response null, which
				// onPostExecute treats as failure.
				response = FuluApi.GetAwardContent(context, AwardID);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the UI thread before doInBackground; the matching hideProgress in
			// onPostExecute runs whether the call succeeded or not.
			if (context != null)
			{
				context.showProgress();
			}
		}
	}

	class ViewHolder
	{
		TextView cardType;
		TextView cardDate;
		TextView cardAward;
		TextView button;
	}
}
