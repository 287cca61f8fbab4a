package com.belredex.app.android.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.ralrira.im.R;
import com.ralrira.im.activity.IMConversationActivity;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.model.FriendshipInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: finding a user by id, the friend request and its answer, the contacts list, finding a friend by name. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void searchByIdSendARequestAndTheAcceptedFriendIsInTheContacts() {
        String me = ImSteps.loginApp();
        ImSteps.otherUser("u-sun", "小孙");

        // "+" on the conversation list, then "添加好友"
        IMConversationActivity list = Robolectric.buildActivity(IMConversationActivity.class).setup().get();
        list.findViewById(R.id.img_point).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_friend).performClick();
        Activity search = next(list);

        ((EditText) search.findViewById(R.id.inputSearch)).setText("u-nobody");
        search.findViewById(R.id.btnSearch).performClick();
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(search)).contains("没有找到该用户"));

        ((EditText) search.findViewById(R.id.inputSearch)).setText("u-sun");
        search.findViewById(R.id.btnSearch).performClick();
        AppTestSupport.settle(100);
        ListView found = (ListView) search.findViewById(R.id.list);
        assertTrue(AppTestSupport.visibleTexts(found).contains("小孙"));
        found.performItemClick(found.getChildAt(0), 0, 0);

        Activity add = next(search);
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(add)).containsAll(java.util.Arrays.asList("小孙", "u-sun")));
        add.findViewById(R.id.tv_add_friend).performClick();
        Activity words = next(add);
        ((EditText) words.findViewById(R.id.et_msg)).setText("我是老同学");
        words.findViewById(R.id.tv_send).performClick();
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());

        // the other side sees the request with its words and accepts it
        TIMFriendFutureItem request = futureOf("u-sun").get(0);
        assertEquals(me, request.getIdentifier());
        assertEquals(TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE, request.getType());
        assertEquals("我是老同学", request.getAddWording());
        TIMFriendshipManager.getInstanceById("u-sun").addFriendResponse(me, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(TIMFriendResult r) {
            }
        });
        AppTestSupport.settle(100);
        assertTrue(FriendshipInfo.getInstance().isFriend("u-sun"));

        // contacts (the settings image of the conversation list)
        list.findViewById(R.id.img_settings).performClick();
        Activity contacts = next(list);
        AppTestSupport.settle(100);
        List<String> texts = AppTestSupport.visibleTexts((RecyclerView) contacts.findViewById(R.id.groupList));
        assertTrue(texts.toString(), texts.contains("新的好友") && texts.contains("系统消息") && texts.contains("小孙"));

        // the search of the conversation list finds the friend by a part of the name and opens the profile
        list.findViewById(R.id.rl_search).performClick();
        Activity local = next(list);
        ((EditText) local.findViewById(R.id.inputSearch)).setText("孙");
        AppTestSupport.settle(100);
        ListView results = (ListView) local.findViewById(R.id.list);
        assertTrue(AppTestSupport.visibleTexts(results).toString(), AppTestSupport.visibleTexts(results).contains("小孙"));
        int pos = results.getPositionForView(AppTestSupport.findText(results, "小孙"));
        results.performItemClick(results.getChildAt(pos), pos, pos);
        Activity profile = next(local);
        AppTestSupport.settle(100);
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(profile)).containsAll(java.util.Arrays.asList("小孙", "u-sun")));
    }

    @Test
    public void anIncomingRequestIsAcceptedThenRemarkedAndDeleted() {
        String me = ImSteps.loginApp();
        ImSteps.otherUser("u-zhou", "小周");
        ImSteps.requestFriend("u-zhou", me, "一起玩吧");

        // contacts: "新的好友" carries the unread request
        IMConversationActivity list = Robolectric.buildActivity(IMConversationActivity.class).setup().get();
        list.findViewById(R.id.img_settings).performClick();
        Activity contacts = next(list);
        AppTestSupport.settle(100);
        RecyclerView rows = (RecyclerView) contacts.findViewById(R.id.groupList);
        assertTrue(AppTestSupport.visibleTexts(rows.getChildAt(0)).containsAll(java.util.Arrays.asList("新的好友", "1")));
        rows.getChildAt(0).findViewById(R.id.ll_layout).performClick();

        Activity requests = next(contacts);
        AppTestSupport.settle(100);
        ListView items = (ListView) requests.findViewById(R.id.slv_list);
        assertTrue(AppTestSupport.visibleTexts(items).containsAll(java.util.Arrays.asList("小周", "一起玩吧", "查看")));
        items.performItemClick(items.getChildAt(0), 0, 0);

        Activity handle = next(requests);
        AppTestSupport.settle(100);
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(handle)).contains("一起玩吧"));
        handle.findViewById(R.id.btnAgree).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(FriendshipInfo.getInstance().isFriend("u-zhou"));
        assertTrue(TIMFriendshipManagerFriends.of("u-zhou").contains(me));

        // the profile of the new friend, its settings, the remark
        Activity profile = next(handle);
        AppTestSupport.settle(100);
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(profile)).contains("小周"));
        profile.findViewById(R.id.img_edit).performClick();
        Intent settingsIntent = shadowOf(profile).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(com.ralrira.im.activity.IMFriendSettingsActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.remark).performClick();
        Intent editIntent = shadowOf(settings).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(com.tencent.qcloud.timchat.ui.EditActivity.class, editIntent).setup().get();
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(edit)).contains("修改备注"));
        ((EditText) edit.findViewById(R.id.editContent)).setText("老周");
        edit.findViewById(R.id.txt_more).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(settings).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(settings)).contains("老周"));
        assertEquals("老周", FriendshipInfo.getInstance().getProfile("u-zhou").getName());

        // delete the friend
        settings.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_comit).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(!FriendshipInfo.getInstance().isFriend("u-zhou"));
        assertTrue(!TIMFriendshipManagerFriends.of("u-zhou").contains(me));
    }

    @Test
    public void theEditScreenDropsItsCallbackWhenDoneAndOneRecreatedWithoutItCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.tencent.qcloud.timchat.ui.EditActivity.navToEdit(caller, "修改备注", "小周", 1, (txt, callBack) -> callBack.onSuccess(), 8);
        Intent editIntent = shadowOf(caller).getNextStartedActivity();
        ActivityController<com.tencent.qcloud.timchat.ui.EditActivity> edit = Robolectric.buildActivity(com.tencent.qcloud.timchat.ui.EditActivity.class, editIntent).setup();
        edit.get().findViewById(R.id.txt_more).performClick();
        assertTrue(edit.get().isFinishing());
        edit.pause().stop().destroy();

        // the process is gone: the screen comes back from the same intent with no callback to save through
        Activity again = Robolectric.buildActivity(com.tencent.qcloud.timchat.ui.EditActivity.class, editIntent).setup().get();
        assertTrue(again.isFinishing());
    }

    /** the friends another user holds */
    static final class TIMFriendshipManagerFriends {
        static List<String> of(String id) {
            final List<String> out = new ArrayList<>();
            TIMFriendshipManager.getInstanceById(id).getFriendList(new TIMValueCallBack<List<com.tencent.TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {
                    throw new AssertionError(desc);
                }

                @Override
                public void onSuccess(List<com.tencent.TIMUserProfile> friends) {
                    for (com.tencent.TIMUserProfile p : friends) {
                        out.add(p.getIdentifier());
                    }
                }
            });
            return out;
        }
    }

    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<TIMFriendFutureItem> futureOf(String id) {
        final List<TIMFriendFutureItem> out = new ArrayList<>();
        TIMFriendshipManager.getInstanceById(id).getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                out.addAll(items);
            }
        });
        return out;
    }
}
