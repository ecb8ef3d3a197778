/*
 * Signs in a fresh account, opens the message center from the home screen and works through its
 * three messages. The first row opens a forum topic and becomes read, the third row is deleted,
 * and the mark-all control clears every unread marker. The open method relaunches the center from
 * the same intent and waits for the expected count of rows. The row method turns a list position
 * into the child view currently on screen.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alnoria.toefl.module.forum.view.ForumDetailActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.message.view.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: read messages from the drawer: open the linked item (marks it read), delete one, mark all read. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Relaunching from the saved intent gives a fresh screen, which shows the server's state after
     * each change.
     */
    private static MessageCenterActivity open(Intent intent, int rows) {
        MessageCenterActivity messages = ToeflApp.launch(MessageCenterActivity.class, intent);
        ListView list = messages.findViewById(R.id.lv_content);
        // The adapter count includes one footer, so three messages give a count of four.
        ToeflApp.waitUntil(rows + " messages", 10000, () -> list.getAdapter().getCount() == rows + 1); // and the footer
        return messages;
    }

    /** The list's row i as laid out on the screen. */
    private static View row(MessageCenterActivity messages, int i) {
        ListView list = messages.findViewById(R.id.lv_content);
        ToeflApp.idle();
        // Child views are indexed from the first visible row. With the list scrolled so that row 1
        // is on top, position 2 is child 1.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    @Test
    public void openDeleteAndMarkAllRead() throws Exception {
        // A new account starts with the same three messages, so the counts below hold.
        String phone = AccountTest.newPhoneAccount("abc12345");
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, HubTest.logIn(phone, "abc12345"));
        ToeflApp.tap(home.findViewById(R.id.rl_messages));
        Intent intent = ToeflApp.waitForStart(MessageCenterActivity.class, 5000);
        MessageCenterActivity messages = open(intent, 3);
        ToeflApp.assertOnScreen(messages.findViewById(R.id.right_btn), row(messages, 0).findViewById(R.id.rl_message), row(messages, 2).findViewById(R.id.tv_delete));

        ToeflApp.tap(row(messages, 0).findViewById(R.id.rl_message));
        // The tap queues the start of the linked screen, read here without launching it.
        Intent topic = shadowOf(messages).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The first message links to forum topic 1.
        assertEquals(1, topic.getIntExtra("topicId", 0));
        ToeflApp.tap(row(messages, 2).findViewById(R.id.tv_delete));
        ToeflApp.waitUntil("the deletion", 10000, () -> "删除消息成功".equals(ToeflApp.latestToast()));

        // After the deletion two messages remain.
        messages = open(intent, 2);
        // The row opened earlier has lost its unread marker, while the untouched one still shows
        // it.
        assertEquals(View.GONE, row(messages, 0).findViewById(R.id.iv_is_read).getVisibility());
        assertEquals(View.VISIBLE, row(messages, 1).findViewById(R.id.iv_is_read).getVisibility());
        ToeflApp.tap(messages.findViewById(R.id.right_btn));
        ToeflApp.waitUntil("all read", 10000, () -> "全部标已读成功".equals(ToeflApp.latestToast()));
        messages = open(intent, 2);
        // After mark-all, the row that was still unread has lost its marker too.
        assertEquals(View.GONE, row(messages, 1).findViewById(R.id.iv_is_read).getVisibility());
    }
}
