/*
 * Base fragment offering title-bar helpers and a shared loading dialog. Each title helper looks up
 * the shared public_title_* ids inside the root view it is given and routes icon clicks to this
 * fragment as the OnClickListener. The loading dialog is built lazily by showHuluwaProgress and
 * discarded by hideHuluwaProgress.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;

public abstract class AbstractFragment extends BaseFragment1 implements View.OnClickListener
{
	public TextView midtv;

	public ImageView leftImg;

	public ImageView rightImg;

	public FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Captured in onCreate, so it stays null until then.
		fragmentManager = getFragmentManager();

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	/**
	 * Fragment重建的时候与其持有的Activity相关联的saved state也会被恢复
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * The view passed in must contain the shared title bar, or the lookup returns null and the
	 * next call fails.
	 */
	public void setLeftListener(View view)
	{
		this.leftImg = (ImageView) view.findViewById(R.id.public_title_left_img);
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setOnClickListener(this);
	}

	/**
	 * Only swaps the image and neither shows it nor attaches a listener, so pair it with
	 * setLeftListener.
	 */
	public void setLeftImage(View view, int resID)
	{
		this.leftImg = (ImageView) view.findViewById(R.id.public_title_left_img);
		leftImg.setImageResource(resID);
	}

	public void setMidTitle(View view, String titleStr)
	{
		TextView midTv = (TextView) view.findViewById(R.id.public_title_mid_tv);
		midTv.setText(titleStr);
	}

	public void setRightListener(View view)
	{
		rightImg = (ImageView) view.findViewById(R.id.public_title_right_img);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setOnClickListener(this);
	}

	public void setRightWithImgListener(View view, int imgId)
	{
		rightImg = (ImageView) view.findViewById(R.id.public_title_right_img);
		rightImg.setImageResource(imgId);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setOnClickListener(this);
	}

	/**
	 * Kept while showing and set to null on hide, so each show after a hide builds a fresh dialog.
	 */
	public Dialog dialogHuluwa;

	public void showHuluwaProgress(String msg)
	{
		// The message is applied only when the dialog is built. Calling show("a") then show("b")
		// without a hide keeps "请稍后\na".
		if (dialogHuluwa == null)
		{
			dialogHuluwa = new Dialog(getActivity(), R.style.myDialog);
			dialogHuluwa.setContentView(R.layout.dialog_public_huluwa);
			ImageView img_loading = (ImageView) dialogHuluwa.findViewById(R.id.img_loading);
			TextView text = (TextView) dialogHuluwa.findViewById(R.id.text);
			// The cast requires the img_loading background in dialog_public_huluwa to be an
			// AnimationDrawable.
			AnimationDrawable animationDrawable = (AnimationDrawable) img_loading.getBackground();
			animationDrawable.start();
			if (!TextUtils.isEmpty(msg))
			{
				text.setText("请稍后\n" + msg);
			} else
			{
				text.setText("请稍后");
			}
		} else if (!dialogHuluwa.isShowing())
		{

		}
		dialogHuluwa.show();
	}

	public void hideHuluwaProgress()
	{
		// Calling it with no dialog, or one already dismissed, does nothing.
		if (dialogHuluwa != null && dialogHuluwa.isShowing())
		{
			dialogHuluwa.dismiss();
			dialogHuluwa = null;
		}
	}


}
