/*
 * Wraps a BaseAdapter in the AnimationAdapter base class but hands back an empty animator array
 * for every item view, ignoring the parent and view arguments. It still reports a fixed delay of
 * 100 and a duration of 300 to that base class.
 */
package com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;

/**
 * An {@link AnimationAdapter} that supplies no animators, so items are shown without animation.
 */
public class AlphaInAnimationAdapter extends AnimationAdapter {

    public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    public Animator[] getAnimators(final ViewGroup parent, final View view) {
        return new Animator[0];
    }

    @Override
    protected long getAnimationDelayMillis() {
        return 100;
    }

    @Override
    protected long getAnimationDurationMillis() {
        return 300;
    }

}
