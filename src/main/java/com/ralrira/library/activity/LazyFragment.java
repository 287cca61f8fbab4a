package com.ralrira.library.activity;


/**
 * A BaseFragment that loads only once it is both created and visible (e.g. the shown page of a
 * ViewPager). A fragment shown on its own sets isVisible itself.
 */
public abstract class LazyFragment extends BaseFragment {

    protected boolean isVisible;
    private boolean isPrepared;
    private boolean isLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        initData();
    }

    @Override
    protected void onReady() {
        isPrepared = true;
        initData();
    }

    /** loads the page the first time it is ready and visible */
    protected void initData() {
        if (isPrepared && isVisible && !isLoaded) {
            isLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        isLoaded = false;
    }
}
