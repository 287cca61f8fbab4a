/*
 * Caches a row's name text view and image view for reuse.
 */
package com.belredex.app.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView num_name;
	ImageView num_img;
}
