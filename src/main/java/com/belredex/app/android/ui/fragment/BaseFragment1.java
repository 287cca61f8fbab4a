package com.belredex.app.android.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Support-library base of the app's own fragments.
 */
public class BaseFragment1 extends Fragment {
}
