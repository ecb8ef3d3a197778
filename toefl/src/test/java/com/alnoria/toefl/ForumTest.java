/*
 * Exercises the forum as a signed-in user. The board with nodeId 1 is opened directly and a topic
 * is posted from the edit screen. The board is then reopened to find that topic, and a reply is
 * posted on its detail screen. Each later screen is launched from the intent the previous tap
 * started. The counts and texts checked come from what the server returns for this board.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.forum.view.ForumActivity;
import com.alnoria.toefl.module.forum.view.ForumDetailActivity;
import com.alnoria.toefl.module.forum.view.ForumEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs: browse forum topics and post a new one (a title under four characters is refused), then
 * read a topic and reply to it. Nothing in the app starts the forum list, so it is started
 * directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @Test
    public void postTopicThenReadAndReply() throws Exception {
        LabelPlanTest.signIn("13600080005");
        // The same intent reopens the board after the post, so both lists show board 1.
        Intent board = new Intent().putExtra("nodeId", 1);
        ForumActivity forum = ToeflApp.launch(ForumActivity.class, board);
        final ListView topics = forum.findViewById(R.id.posts);
        // The board starts with three topics; after the post the count must be four.
        ToeflApp.waitUntil("the board's topics", 10000, () -> topics.getAdapter().getCount() == 3);

        ToeflApp.tap(forum.findViewById(R.id.post));
        ForumEditActivity edit = ToeflApp.launch(ForumEditActivity.class, ToeflApp.waitForStart(ForumEditActivity.class, 5000));
        ((EditText) edit.findViewById(R.id.title)).setText("阅读");
        LabelPlanTest.tapText(edit.getWindow().getDecorView(), edit.getString(R.string.publish));
        assertEquals("标题最少4个字", ToeflApp.latestToast());
        ((EditText) edit.findViewById(R.id.title)).setText("阅读长难句怎么拆");
        // The content view is a rich text editor whose text field sits inside it, so firstEdit
        // digs it out.
        firstEdit(edit.findViewById(R.id.content)).setText("先找主干，再看从句。");
        LabelPlanTest.tapText(edit.getWindow().getDecorView(), edit.getString(R.string.publish));
        // The edit screen finishing is taken as the post having been accepted.
        ToeflApp.waitUntil("the posted topic", 10000, edit::isFinishing);

        ForumActivity again = ToeflApp.launch(ForumActivity.class, board);
        final ListView all = again.findViewById(R.id.posts);
        ToeflApp.waitUntil("the board with the new topic", 10000, () -> all.getAdapter().getCount() == 4);
        // Position 2, id 2 is clicked; the next wait expects that topic's content, which ties
        // position 2 to the new post.
        all.performItemClick(null, 2, 2);

        ForumDetailActivity topic = ToeflApp.launch(ForumDetailActivity.class, ToeflApp.waitForStart(ForumDetailActivity.class, 5000));
        final ListView replies = topic.findViewById(R.id.posts);
        // Row 0 of the detail list is the topic itself; replies begin at row 1, which the last
        // wait reads.
        ToeflApp.waitUntil("the topic", 10000, () -> ToeflApp.texts(replies.getAdapter().getView(0, null, replies)).contains("先找主干，再看从句。"));
        ToeflApp.tap(topic.findViewById(R.id.reply));
        // Tapping reply must show the recording control and the send button.
        ToeflApp.assertOnScreen(topic.findViewById(R.id.tv_record), topic.findViewById(R.id.send));
        firstEdit(topic.findViewById(R.id.reply_zone)).setText("谢谢分享");
        ToeflApp.tap(topic.findViewById(R.id.send));
        // The success toast alone is not enough, so the reply must also appear as row 1 of the
        // list.
        ToeflApp.waitUntil("the reply", 10000, () -> "回帖成功".equals(ToeflApp.latestToast()));
        ToeflApp.waitUntil("the reply listed", 10000, () -> replies.getAdapter().getCount() > 1
                && ToeflApp.texts(replies.getAdapter().getView(1, null, replies)).contains("谢谢分享"));
    }

    /** The rich text editor's first text field. */
    private static EditText firstEdit(View view) {
        // Depth-first search: the view itself if it is an EditText, else the first EditText among
        // its children in order. It returns null when there is none, and the callers' setText then
        // throws a NullPointerException.
        if (view instanceof EditText) return (EditText) view;
        // The instanceof test in the loop condition makes a leaf view skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
