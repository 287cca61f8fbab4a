package com.belredex.app.android.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the news tests share: hosting a fragment, following started screens, waiting for and tapping texts. */
final class NewsSteps {

    private NewsSteps() {
    }

    /** Shows the fragment in a plain activity, as a host screen would. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Builds the screen the activity started last, checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    static List<String> texts(Activity activity) {
        return AppTestSupport.visibleTexts(AppTestSupport.content(activity));
    }

    static void waitForText(final Activity activity, final String text) {
        if (!AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(AppTestSupport.content(activity), text) != null;
            }
        }, 5000)) {
            throw new AssertionError("\"" + text + "\" not shown: " + texts(activity));
        }
    }

    /** Taps the visible view showing this text (or its nearest clickable parent). */
    static void tapText(Activity activity, String text) {
        View view = find(AppTestSupport.content(activity), text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown: " + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible text view whose text contains this text. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
