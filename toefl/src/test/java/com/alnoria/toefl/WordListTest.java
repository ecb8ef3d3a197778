package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.words.WordInfo;
import com.alnoria.toefl.view.activities.words.WordsActivity;
import com.alnoria.toefl.view.activities.words.WordsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Plan 203 downloads a word list's audio and opens it; the words list, a word opens its
 * card, and the group is marked done.
 */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    @Test
    public void wordListStudiedAndMarkedDone() throws Exception {
        // plan 203's word-list item: its cell downloads and unpacks the group's audio, then opens the list
        HomePageActivity home = Exercises.login();
        ModuleItem task = Exercises.task(29, 42, 2901, 0, 0, "词汇表 1");
        task.setResourceUrl(Urls.BASE_URL + "/files/words/2901.zip");
        Exercises.download(home, task, new File(FileOperate.createAudioFolder(DownloadManager.WORDS_LIST), "2901/2.mp3"));
        new PlanPresenterImpl(home).switchModule(task);
        // started but not shown: its rows draw android-gif-drawable's GifDrawable, a native decoder
        // that the desktop JVM cannot load
        WordsListActivity list = Robolectric.buildActivity(WordsListActivity.class, ToeflApp.waitForStart(WordsListActivity.class, 5000))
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
