package com.belredex.app.android.ui.widget.listviewanimations.swinginadapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Wraps a BaseAdapter and animates each row the first time it is shown: the subclass's animators
 * plus a fade-in, staggered by getAnimationDelayMillis() for rows that appear together. Rows seen
 * once are not animated again. setAbsListView gives the list the rows belong to.
 */
public abstract class AnimationAdapter extends BaseAdapter {

    private final BaseAdapter mDecoratedBaseAdapter;
    private AbsListView mAbsListView;
    private int mLastAnimatedPosition = -1;
    private long mAnimationStartMillis = -1;
    private int mBatchIndex;

    public AnimationAdapter(BaseAdapter baseAdapter) {
        mDecoratedBaseAdapter = baseAdapter;
        baseAdapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setAbsListView(AbsListView listView) {
        mAbsListView = listView;
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
        if (mAbsListView != null && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            animateView(parent, view);
        }
        return view;
    }

    private void animateView(ViewGroup parent, View view) {
        long now = System.currentTimeMillis();
        // Rows that appear while a batch is still starting are staggered after each other.
        if (mAnimationStartMillis == -1 || now - mAnimationStartMillis > getAnimationDelayMillis() * (mBatchIndex + 1)) {
            mAnimationStartMillis = now;
            mBatchIndex = 0;
        } else {
            mBatchIndex++;
        }
        ViewHelper.setAlpha(view, 0);
        Animator[] childAnimators = getAnimators(parent, view);
        Animator[] allAnimators = new Animator[childAnimators.length + 1];
        System.arraycopy(childAnimators, 0, allAnimators, 0, childAnimators.length);
        allAnimators[childAnimators.length] = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(allAnimators);
        set.setStartDelay(Math.max(0, mAnimationStartMillis + getAnimationDelayMillis() * mBatchIndex - now));
        set.setDuration(getAnimationDurationMillis());
        set.start();
    }

    public abstract Animator[] getAnimators(ViewGroup parent, View view);

    protected abstract long getAnimationDelayMillis();

    protected abstract long getAnimationDurationMillis();
}
