package com.belredex.app.android.news;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.GameInfoFollowsActivity;
import com.belredex.app.android.ui.GameInfoFollowsSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: follow a game from the game list and one found by search, see both followed, unfollow one. */
@RunWith(RobolectricTestRunner.class)
public class FollowGamesTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void followFromListAndSearchThenUnfollow() {
        LoginSteps.registerAccount("13800000009", "test9876543");
        LoginSteps.loginAsFuluUser("13800000009", "test9876543");
        GameInfoFollowsActivity follows = Robolectric.buildActivity(GameInfoFollowsActivity.class).setup().get();
        NewsSteps.waitForText(follows, "示例网游");
        assertTrue(NewsSteps.texts(follows).contains("热门游戏"));
        assertEquals("+ 关注", follow(follows, "示例网游").getText().toString());

        follow(follows, "示例网游").performClick();
        waitForRow(follows, "示例网游", "已关注", "1人关注");          // reloaded from the server
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());

        // search for the other game and follow it there
        NewsSteps.tapText(follows, "搜索游戏");
        GameInfoFollowsSearchActivity search = NewsSteps.next(follows, GameInfoFollowsSearchActivity.class);
        EditText words = (EditText) search.findViewById(R.id.et_search);
        assertEquals("the clear icon shows before any input", View.GONE, search.findViewById(R.id.iv_input_delete).getVisibility());
        assertTrue(search.findViewById(R.id.tv_cancel).getHeight() > 40);
        words.setText("没有的游戏");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        NewsSteps.waitForText(search, "暂无数据");
        InputMethodManager keyboard = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(words.getWindowToken(), 0);   // the user closes the keyboard
        words.setText("手游");
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        NewsSteps.waitForText(search, "示例手游");
        assertFalse("the results coming in don't reopen the keyboard", shadowOf(keyboard).isSoftInputVisible());
        assertNull("the white sheet still covers the results", search.whiteBackground.getParent());
        assertTrue(NewsSteps.texts(search).toString(), !NewsSteps.texts(search).contains("示例网游"));
        follow(search, "示例手游").performClick();
        waitForRow(search, "示例手游", "已关注", "1人关注");
        shadowOf(follows).receiveResult(shadowOf(follows).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), null);
        waitForRow(follows, "示例手游", "已关注", "1人关注");

        // unfollow in the list
        follow(follows, "示例网游").performClick();
        waitForRow(follows, "示例网游", "+ 关注", "0人关注");
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        waitForRow(follows, "示例手游", "已关注", "1人关注");
    }

    /** The follow button of the game's row. */
    private static TextView follow(Activity activity, String game) {
        View row = row(activity, game);
        if (row == null) {
            throw new AssertionError(game + " not listed: " + NewsSteps.texts(activity));
        }
        return (TextView) row.findViewById(R.id.tv_follow);
    }

    private static View row(Activity activity, String game) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && game.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void waitForRow(final Activity activity, final String game, final String button, final String followers) {
        boolean shown = AppTestSupport.waitFor(() -> {
            View row = row(activity, game);
            return row != null && button.equals(((TextView) row.findViewById(R.id.tv_follow)).getText().toString())
                    && followers.equals(((TextView) row.findViewById(R.id.tv_num_tip)).getText().toString());
        }, 5000);
        assertTrue(game + " not " + button + "/" + followers + ": " + NewsSteps.texts(activity), shown);
    }
}
