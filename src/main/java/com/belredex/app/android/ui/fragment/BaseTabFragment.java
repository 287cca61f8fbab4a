/*
 * Base for tab fragments whose show, hide and account-deletion hooks do nothing unless overridden.
 */
package com.belredex.app.android.ui.fragment;

import com.belredex.app.android.domain.CommonGameAndroid;

public class BaseTabFragment extends BaseFragment {

    public void showTab() {

    }
    public void hideTab() {

    }

    public void deleteAccount(CommonGameAndroid dbAccount, boolean isLastOne) {}
}
