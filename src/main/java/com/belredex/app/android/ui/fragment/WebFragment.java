/*
 * A BaseFragment subclass that adds no members of its own.
 */
package com.belredex.app.android.ui.fragment;

public class WebFragment extends BaseFragment {
}
