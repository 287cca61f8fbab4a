/*
 * Declares an activity type that adds no members of its own to BaseActivity.
 */
package com.belredex.app.android.ui;

import android.view.View;

public class PlatformFramework5_HomeActivity extends BaseActivity implements View.OnClickListener {

}
