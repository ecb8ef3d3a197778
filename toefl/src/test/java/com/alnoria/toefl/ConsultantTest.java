/*
 * Opens the consultant chat from the home drawer and checks the chat title. The started Intent is
 * taken from the application's queue and resolved to ConversationActivity through the package
 * manager. It is then launched under a Turkish default locale.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alnoria.toefl.module.chat.view.ConversationActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Job: chat with the study consultant from the drawer; the consultant comes from the server, the chat kit is a stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantTest {

    @Test
    public void drawerOpensTheChatWithMyConsultant() throws Exception {
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD));
        ToeflApp.tap(home.findViewById(R.id.rl_consult));
        // The lambda stores the Intent it finds in a one-element array, because captured locals
        // must be effectively final.
        Intent[] chat = new Intent[1];
        ToeflApp.waitUntil("the chat to be opened", 10000, () -> {
            // Each poll takes the next queued Intent; non-VIEW Intents are dropped and polling
            // continues.
            chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return chat[0] != null && Intent.ACTION_VIEW.equals(chat[0].getAction());
        });
        // The consultant comes from the server, so the targetId query parameter must name
        // teacher2.
        assertEquals("teacher2", chat[0].getData().getQueryParameter("targetId"));
        assertEquals(ConversationActivity.class.getName(), home.getPackageManager().resolveActivity(chat[0], 0).activityInfo.name);
        Locale.setDefault(new Locale("tr", "TR")); // a Turkish phone upper-cases "private" with a dotted I
        ConversationActivity conversation = ToeflApp.launch(ConversationActivity.class, chat[0]);
        assertEquals("李老师（留学顾问）", ((TextView) conversation.findViewById(R.id.txt1)).getText().toString());
    }
}
