package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.wrongtopic.WrongTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: review wrong questions — the home screen's VIP entry opens the wrong-word book with the
 * account's counts from the server (a new account has none).
 */
@RunWith(RobolectricTestRunner.class)
public class WrongTopicTest {

    @Test
    public void wrongWordBookShowsTheAccountsCounts() throws Exception {
        HomePageActivity home = LabelPlanTest.signIn("13600080007");
        ToeflApp.tap(home.findViewById(R.id.iv_right_vip));
        WrongTopicActivity book = ToeflApp.launch(WrongTopicActivity.class, ToeflApp.waitForStart(WrongTopicActivity.class, 5000));
        final TextView wrong = book.findViewById(R.id.tv_wrong_count);
        ToeflApp.waitUntil("the wrong-word counts", 10000, () -> "0".equals(wrong.getText().toString()));
        assertEquals("0", ((TextView) book.findViewById(R.id.tv_remove_count)).getText().toString());
    }
}
