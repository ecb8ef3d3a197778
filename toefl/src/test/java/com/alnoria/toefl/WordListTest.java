package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.words.WordInfo;
import com.alnoria.toefl.view.activities.words.WordsActivity;
import com.alnoria.toefl.view.activities.words.WordsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Row 19: the plan downloads a word list's audio and opens it; the words list, a word opens its
 * card, and the group is marked done.
 */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    @Test
    public void wordListStudiedAndMarkedDone() throws Exception {
        ToeflApp.startServer();
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        ToeflApp.waitForStart(com.alnoria.toefl.module.home.view.HomePageActivity.class, 10000);

        // as the plan's word-list item: download and unpack the group's audio, then open the list
        String folder = FileOperate.createAudioFolder(DownloadManager.WORDS_LIST);
        DownloadManager.getInstance(login).download(29, Urls.BASE_URL + "/files/words/2901.zip", folder, null);
        final File unpacked = new File(folder, "2901/2.mp3");
        ToeflApp.waitUntil("the audio", 10000, unpacked::isFile);
        // started but not shown: its rows draw android-gif-drawable's GifDrawable, a native decoder
        // that the desktop JVM cannot load
        WordsListActivity list = Robolectric.buildActivity(WordsListActivity.class, new Intent().putExtra("group_id", 2901)
                .putExtra("key", "2901").putExtra("OriginName", "词汇表").putExtra("custom_exercise_id", 5).putExtra("from", 1))
                .create().start().resume().get();
        final ListView words = list.findViewById(R.id.lv);
        ToeflApp.waitUntil("the words", 10000, () -> words.getAdapter() != null && words.getAdapter().getCount() == 3);
        assertEquals("library", ((WordInfo) words.getAdapter().getItem(0)).getWordEn());

        words.performItemClick(null, 1, 1);
        Intent card = ToeflApp.waitForStart(WordsActivity.class, 5000);
        assertEquals(1, card.getIntExtra("position", 0));

        // the footer's button marks the group done
        ToeflApp.tap(words.getAdapter().getView(2, null, words).findViewById(R.id.go_next));
        ToeflApp.waitUntil("the group marked done", 10000, list::isFinishing);
    }
}
