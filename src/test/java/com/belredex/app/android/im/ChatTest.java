package com.belredex.app.android.im;

import android.content.ClipboardManager;
import android.content.Intent;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.ralrira.im.R;
import com.ralrira.im.activity.IMChatSettingsActivity;
import com.ralrira.im.activity.IMConversationActivity;
import com.ralrira.im.activity.IMRepostSendActivity;
import com.ralrira.im.ui.TouchableSpan;
import com.rockerhieu.emojicon.emoji.IMEmoji;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: chatting with another user: text and emoji both ways, reposting a message, the blacklist refusing a message, and a number in a message copied. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void sendAndReceiveTextAndEmoji() {
        String me = ImSteps.loginApp();
        ImSteps.otherUser("u-li", "小李");
        String smile = IMEmoji.DATA[0].getEmoji();
        ImSteps.send("u-li", me, "你好" + smile);

        // from the conversation list, as the user opens the chat
        IMConversationActivity list = Robolectric.buildActivity(IMConversationActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list);
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        Intent open = shadowOf(list).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        AppTestSupport.settle(100);
        List<String> texts = AppTestSupport.visibleTexts(AppTestSupport.content(chat));
        assertTrue(texts.toString(), texts.contains("小李") && texts.contains("你好" + smile));

        // type a text, add an emoji from the panel, send
        EditText input = (EditText) chat.findViewById(R.id.input);
        input.setText("好的");
        input.setSelection(2);   // typing leaves the cursor at the end
        chat.findViewById(R.id.btn_emoji).performClick();
        GridView emoji = (GridView) chat.findViewById(R.id.emoji_panel);
        AppTestSupport.settle(100);
        emoji.performItemClick(emoji.getChildAt(1), 1, 1);
        chat.findViewById(R.id.btn_send).performClick();
        String sent = "好的" + IMEmoji.DATA[1].getEmoji();
        assertEquals(sent, lastText("u-li", me));
        assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());

        // the other side answers while the chat is open: it shows and counts as read
        ImSteps.send("u-li", me, "再见");
        AppTestSupport.settle(100);
        texts = AppTestSupport.visibleTexts(AppTestSupport.content(chat));
        assertTrue(texts.toString(), texts.contains(sent) && texts.contains("再见"));
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "u-li").getUnreadMessageNum());
    }

    @Test
    public void aUserWhoBlockedMeRefusesMyMessagesAndClearingTheHistoryEmptiesTheChat() {
        String me = ImSteps.loginApp();
        ImSteps.otherUser("u-zhao", "小赵");
        ImSteps.send("u-zhao", me, "别再找我了");
        ImSteps.block("u-zhao", me);

        Intent intent = new Intent().putExtra("identify", "u-zhao").putExtra("type", TIMConversationType.C2C).putExtra("nickname", "小赵");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class)).setup().get();
        ((EditText) chat.findViewById(R.id.input)).setText("为什么");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("对方已将你加入黑名单", ShadowToast.getTextOfLatestToast());
        assertEquals("别再找我了", lastText("u-zhao", me));

        // chat settings: clear the history
        chat.findViewById(R.id.img_settings).performClick();
        Intent settingsIntent = shadowOf(chat).getNextStartedActivity();
        IMChatSettingsActivity settings = Robolectric.buildActivity(IMChatSettingsActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.clearChat).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pop_comit).performClick();
        assertTrue(settings.isFinishing());
        shadowOf(chat).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        AppTestSupport.settle(100);
        List<String> texts = AppTestSupport.visibleTexts(chat.findViewById(R.id.list));
        assertTrue(texts.toString(), texts.isEmpty());
        assertTrue(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "u-zhao").getLastMsgs(10).isEmpty());
    }

    @Test
    public void aMessageIsRepostedToAConversationPickedFromTheList() {
        String me = ImSteps.loginApp();
        ImSteps.otherUser("u-wu", "小吴");
        ImSteps.otherUser("u-qian", "小钱");
        ImSteps.send("u-wu", me, "周末见");
        ImSteps.send("u-qian", me, "转给小吴");

        // the chat with 小钱 from the conversation list; long press the message, then "转发"
        IMConversationActivity list = Robolectric.buildActivity(IMConversationActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list);
        int pos = 0;
        while (!"小钱".equals(((Conversation) rows.getItemAtPosition(pos)).getName())) {
            pos++;
        }
        rows.performItemClick(null, pos, pos);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        AppTestSupport.settle(100);
        ListView messages = (ListView) chat.findViewById(R.id.list);
        pos = messages.getPositionForView(AppTestSupport.findText(messages, "转给小吴"));
        messages.getChildAt(pos - messages.getFirstVisiblePosition()).performLongClick();
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("转发", menu.getListView().getAdapter().getItem(1).toString());
        shadowOf(menu).clickOnItem(1);

        // the repost screen shows the recent chats and the friends entry; find 小吴 by name, tick and send
        IMRepostSendActivity repost = Robolectric.buildActivity(IMRepostSendActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        AppTestSupport.settle(100);
        ListView targets = (ListView) repost.findViewById(R.id.list);
        List<String> texts = AppTestSupport.visibleTexts(AppTestSupport.content(repost));
        assertTrue(texts.toString(), targets.getChildCount() > 0 && texts.contains("选择好友"));
        ((EditText) repost.findViewById(R.id.inputSearch)).setText("小吴");
        AppTestSupport.settle(100);
        pos = targets.getPositionForView(AppTestSupport.findText(targets, "小吴"));
        targets.performItemClick(targets.getChildAt(pos), pos, pos);
        AppTestSupport.tapText(AppTestSupport.content(repost), "发送(1/9)");
        assertEquals("转给小吴", lastText("u-wu", me));
    }

    @Test
    public void aPhoneNumberInAMessageIsCopied() {
        String me = ImSteps.loginApp();
        ImSteps.otherUser("u-sun", "小孙");
        ImSteps.send("u-sun", me, "打13912345678");
        ImSteps.send("u-sun", me, "13912345678\n再打13912345678");
        Intent intent = new Intent().putExtra("identify", "u-sun").putExtra("type", TIMConversationType.C2C).putExtra("nickname", "小孙");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class)).setup().get();
        AppTestSupport.settle(100);
        TextView message = AppTestSupport.findText(AppTestSupport.content(chat), "打13912345678");
        TextView twice = AppTestSupport.findText(AppTestSupport.content(chat), "13912345678\n再打13912345678");
        assertTrue("the same number twice keeps its lines and links", twice != null
                && ((Spanned) twice.getText()).getSpans(0, twice.length(), TouchableSpan.class).length == 2);
        TouchableSpan number = ((Spanned) message.getText()).getSpans(0, message.length(), TouchableSpan.class)[0];
        number.onTouch(message, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        number.onTouch(message, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppTestSupport.settle(400);
        assertTrue("the sheet's options show", chat.findViewById(R.id.copy).getHeight() > 0
                && AppTestSupport.visibleTexts(AppTestSupport.content(chat)).contains("13912345678可能是一个电话号码，你可以"));
        AppTestSupport.tapText(AppTestSupport.content(chat), "复制号码");
        AppTestSupport.settle(400);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("13912345678", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** the text of the newest message the other user holds in their chat with peer */
    private static String lastText(String owner, String peer) {
        List<TIMMessage> msgs = TIMManager.getInstanceById(owner).getConversation(TIMConversationType.C2C, peer).getLastMsgs(1);
        return ((TIMTextElem) msgs.get(0).getElement(0)).getText();
    }
}
