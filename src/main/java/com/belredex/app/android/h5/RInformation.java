/*
 * Static int fields holding the resource IDs of a loading dialog layout, its text, progress bar,
 * image and separator views, and two progress bar drawables, all taken from the R class.
 */
package com.belredex.app.android.h5;

import com.belredex.app.android.R;

public class RInformation {

	public static int LAYOUT_DIALOG_LAYOUT_LOADING_DCLOUD = R.layout.dialog_layout_loading_dcloud;

	public static int ID_TEXT_LOADING_DCLOUD = R.id.text_loading_dcloud;

	public static int ID_PROGRESSBAR_LOADING_DCLOUD = R.id.progressbar_loading_dcloud;

	public static int ID_IMAGE_LOADING_DCLOUD = R.id.image_loading_dcloud;

	public static int DRAWBLE_PROGRESSBAR_BLACK_DCLOUD = R.drawable.progressbar_black;

	public static int DRAWBLE_PROGRESSBAR_WHITE_DCLOUD = R.drawable.progressbar_white;

	public static int ID_WAITING_SEPARATOR_DCLOUD = R.id.waiting_separator_dcloud;

}
