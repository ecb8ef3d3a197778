package com.alnoria.toefl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.home.view.LabelDetailActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.viewmodel.ModuleItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The exercise modules' tests: a login through the app, then a plan task tapped on a sprint plan's day list or opened by the plan launcher. */
final class Exercises {

    private Exercises() {
    }

    /** Logs in with the seeded account through LoginActivity and returns the home screen it opens. */
    static HomePageActivity login() throws Exception {
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        return ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 10000));
    }

    /**
     * Gives the microphone a 440 Hz tone of the given seconds (16 kHz, 16-bit mono, as the app's
     * recorder reads it) and points the cloud-storage uploads at the stand-in server.
     */
    static void microphone(int seconds) throws Exception {
        com.alnoria.toefl.upyun.UploadTask.API_HOST = ToeflApp.startServer().baseUrl() + "/upyun";
        sample[0] = 0;
        samples = seconds * 16000;
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                int n = 0;
                for (; n + 1 < size && sample[0] < samples; n += 2, sample[0]++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample[0] / 16000.0));
                    audio[offset + n] = (byte) v;
                    audio[offset + n + 1] = (byte) (v >> 8);
                }
                return n;
            }
        });
    }

    private static final int[] sample = {0};
    private static int samples;

    /** Whether the recorder has taken the whole tone that {@link #microphone} gave. */
    static boolean spoken() {
        return sample[0] >= samples;
    }

    /** Taps the first visible view under the window that shows the text (title-bar buttons have no id). */
    static void tapText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                ToeflApp.tap(view);
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Waits for the latest dialog (MyDialog's prompts) to show the text and taps it. */
    static void tapDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ToeflApp.waitUntil("a dialog showing " + text, 10000, () -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null) {
                dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
        ToeflApp.tap(found.get(0));
    }

    /** Like ToeflApp.waitUntil, with the clock moved on a frame each time so that lists lay out their rows. */
    static void waitShown(String what, java.util.function.BooleanSupplier condition) {
        ToeflApp.waitUntil(what, 10000, () -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The first shown view under the root whose text contains the given text. */
    static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * The first day of a sprint plan (the home's second label row, 冲刺计划: 0 口语冲刺, 1 写作冲刺, 2 听力冲刺) as a user
     * opens it: the plan's card, then the plan page's "开始学习" / "继续学习" card.
     */
    static ActivityController<AllPlansActivity> sprintDay(HomePageActivity home, int plan) {
        // the plan presenter is one per process, bound to its first day list; the tests of a class share the JVM, each
        // with an app of its own, as a new process has
        org.robolectric.util.ReflectionHelpers.setStaticField(PlanPresenterImpl.class, "mInstance", null);
        RecyclerView labels = home.findViewById(R.id.list_micro_course);
        waitShown("the sprint plans", () -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 2
                && labels.findViewHolderForAdapterPosition(1) != null);
        RecyclerView cards = labels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.h_lv);
        cards.scrollToPosition(plan);
        waitShown("the plan's card", () -> cards.findViewHolderForAdapterPosition(plan) != null);
        ToeflApp.tap(cards.findViewHolderForAdapterPosition(plan).itemView.findViewById(R.id.iv1));
        LabelDetailActivity detail = ToeflApp.launch(LabelDetailActivity.class, ToeflApp.waitForStart(LabelDetailActivity.class, 5000));
        TextView start = detail.findViewById(R.id.tv_start_xx);
        ToeflApp.waitUntil("the plan", 10000, () -> start.getText().toString().endsWith("学习"));
        ToeflApp.tap(detail.findViewById(R.id.cd_card_xx));
        return Robolectric.buildActivity(AllPlansActivity.class, ToeflApp.waitForStart(AllPlansActivity.class, 5000)).setup();
    }

    /**
     * Taps an exercise of the day list (the cell at the position in the row of the kind) as a user does, and starts the
     * screen that it opens: a plan not joined yet is joined where the app offers it; an exercise that comes as an archive
     * is downloaded from its cell first (storage allowed, the no-Wi-Fi prompt, shown once, answered with continue).
     */
    static <T extends Activity> T tapItem(AllPlansActivity day, String kind, int position, Class<T> screen) {
        return ToeflApp.launch(screen, tapItemStart(day, kind, position, screen));
    }

    /** The same tap, answering the intent that starts the screen. */
    static Intent tapItemStart(AllPlansActivity day, String kind, int position, Class<? extends Activity> screen) {
        View cell = cell(day, kind, position);
        if (!LabelPlanTest.joined(day)) {
            ToeflApp.tap(cell.findViewById(R.id.iv_download).isShown() ? cell.findViewById(R.id.iv_download) : cell.findViewById(R.id.rl_content));
            ToeflApp.waitUntil("the offer to join", 10000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && ToeflApp.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(day.getString(R.string.join_plan)));
            LabelPlanTest.tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), day.getString(R.string.join_plan));
            ToeflApp.waitUntil("the joined plan", 10000, () -> LabelPlanTest.joined(day));
        }
        if (cell(day, kind, position).findViewById(R.id.iv_download).isShown()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            org.robolectric.shadows.ShadowStatFs.registerStats(com.alnoria.toefl.utils.FileOperate.getParentDirectory(), 100000, 50000, 50000);
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
            boolean prompt = com.alnoria.toefl.utils.ToolsPreferences.getPreferences("download_wifiHint", 0) == 0;
            ToeflApp.tap(cell(day, kind, position).findViewById(R.id.iv_download));
            if (prompt) {
                tapDialog(day.getString(R.string.continue1));
            }
            waitShown("the downloaded exercise", () -> cell(day, kind, position).findViewById(R.id.rl_content).hasOnClickListeners());
        }
        ToeflApp.tap(cell(day, kind, position).findViewById(R.id.rl_content));
        return ToeflApp.waitForStart(screen, 10000);
    }

    /** Comes back to the day list (it reloads the day) and waits until the exercise's cell shows it done. */
    static void backToDay(ActivityController<AllPlansActivity> day, String kind, int position) {
        day.pause().resume();
        waitShown("the exercise done", () -> cell(day.get(), kind, position).findViewById(R.id.iv_complete).isShown());
    }

    /** The day list's exercise cell at the position in the row of the kind, once the day has loaded and laid it out. */
    static View cell(AllPlansActivity day, String kind, int position) {
        ListView kinds = day.findViewById(R.id.all_listView);
        View[] found = new View[1];
        waitShown("the cell of " + kind, () -> {
            for (int i = 0; i < kinds.getCount(); i++) {
                Object row = kinds.getItemAtPosition(i);
                if (!(row instanceof ModuleItem) || !kind.equals(((ModuleItem) row).getName())) continue;
                if (i < kinds.getFirstVisiblePosition() || i > kinds.getLastVisiblePosition()) {
                    kinds.setSelection(i);
                    return false;
                }
                RecyclerView cells = kinds.getChildAt(i - kinds.getFirstVisiblePosition()).findViewById(R.id.h_lv);
                RecyclerView.ViewHolder holder = cells.findViewHolderForAdapterPosition(position);
                found[0] = holder == null ? null : holder.itemView;
                return found[0] != null;
            }
            return false;
        });
        return found[0];
    }

    /** A plan task as the plan's day list hands it to the launcher. */
    static ModuleItem task(int moduleId, int id, int groupId, int passage, int isDone, String title) {
        ModuleItem item = new ModuleItem();
        item.setModuleId(moduleId);
        item.setId(id);
        item.setGroupId(groupId);
        item.setPassage(passage);
        item.setIsDone(isDone);
        item.setTitle(title);
        return item;
    }

    /** Opens the task through the plan launcher (PlanPresenterImpl.switchModule) and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, ModuleItem item, Class<T> screen) {
        new PlanPresenterImpl(from).switchModule(item);
        return ToeflApp.launch(screen, ToeflApp.waitForStart(screen, 10000));
    }

    /**
     * The plan's download step for a task whose questions are an archive: started as the day list
     * starts it (the no-Wi-Fi prompt, shown once, answered with continue), until the unpacked file is there.
     */
    static void download(Activity from, ModuleItem item, java.io.File unpacked) {
        org.robolectric.shadows.ShadowStatFs.registerStats(com.alnoria.toefl.utils.FileOperate.getParentDirectory(), 100000, 50000, 50000);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        boolean prompt = com.alnoria.toefl.utils.ToolsPreferences.getPreferences("download_wifiHint", 0) == 0;
        new PlanPresenterImpl(from, com.alnoria.toefl.module.DownloadManager.getInstance(from)).gotoDownload(item);
        if (prompt) {
            tapDialog(from.getString(R.string.continue1));
        }
        ToeflApp.waitUntil("the unpacked archive", 10000, unpacked::isFile);
    }

    /** Runs out the countdown screen that the exercise starts and hands its result back to the exercise. */
    static void countdown(Activity exercise) {
        Intent started = ToeflApp.waitForStart(com.alnoria.toefl.baofen.common.CountTimeActivity.class, 10000);
        Activity count = ToeflApp.launch(com.alnoria.toefl.baofen.common.CountTimeActivity.class, started);
        ToeflApp.waitUntil("the countdown", 10000, () -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return count.isFinishing();
        });
        org.robolectric.Shadows.shadowOf(exercise).receiveResult(started, org.robolectric.Shadows.shadowOf(count).getResultCode(), null);
    }

    /** Taps the page's word card that shows the word (a dictation page; cards carry their position as tag). */
    static void tapCard(View page, String word) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            for (View v = view; v != page; v = (View) v.getParent()) {
                if (v.getTag() instanceof Integer && v.isClickable() && ((TextView) view).getText().toString().equals(word)
                        && v.findViewById(R.id.tv_words) != null) {
                    ToeflApp.tap(v);
                    return;
                }
            }
        }
        throw new AssertionError("no card shows " + word);
    }
}
