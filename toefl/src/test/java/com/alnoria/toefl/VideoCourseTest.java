package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.pay.view.ChooseCourseActivity;
import com.alnoria.toefl.module.video.model.VideoListDetailResp;
import com.alnoria.toefl.module.video.view.AllVideoCourseActivity;
import com.alnoria.toefl.module.video.view.VideoCourseActivity;
import com.alnoria.toefl.module.video.view.VideoListDetailActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ToeflShopEndpoints;

import java.util.List;

/**
 * Job: browse the video-course catalogue from the home page's "more", open a course, one of its
 * parts and a lesson, which the CC player streams from the stand-in server; the lesson then counts
 * as watched.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseTest {

    @Test
    public void catalogueCourseLessonPlays() throws Exception {
        VideoListDetailActivity lessons = openPart(login());
        RecyclerView list = lessons.findViewById(R.id.rv_content);
        assertTrue(ToeflApp.texts(lessons.getWindow().getDecorView()).contains("听力场景词汇"));
        String url = System.getProperty("cc.host") + "/file/YOUR_CC_USER_ID/cc1101.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        showSurface(lessons);
        ToeflApp.tap(list.getChildAt(1).findViewById(R.id.video_body));
        ToeflApp.waitUntil("the lesson to play", 10000, () -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
        assertTrue(((TextView) lessons.findViewById(R.id.already_watch)).getText().toString().contains("1"));

        // a lesson locked since its row was drawn: the row, bound again as a scrolled list does, takes no tap
        List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> rows = ReflectionHelpers.getField(lessons, "lessionsDetailForAppBeenList");
        rows.get(1).setCanSee("2");
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(1));
        list.getAdapter().onBindViewHolder(row, 1);
        assertFalse(row.itemView.findViewById(R.id.video_body).hasOnClickListeners());
    }

    /**
     * Job: buy the paid course from its page. Its locked part asks for the purchase; the buy button opens the pay screen with
     * the course's good, where the empty wallet asks for a top-up; a WeChat order stays unpaid (the app asks the server when
     * WeChat answers, and shows its failed purchase), an Alipay one too; once the test marks that order paid, the part opens.
     */
    @Test
    public void paidCourseIsBoughtOnItsPayScreen() throws Exception {
        String phone = "13700000210";
        Intent page = openCourse(Shopper.signIn(phone), 1);
        VideoCourseActivity course = ToeflApp.launch(VideoCourseActivity.class, page);
        RecyclerView parts = course.findViewById(R.id.rvToDoList);
        ToeflApp.waitUntil("the course's parts", 10000, () -> parts.getAdapter().getItemCount() == 3);
        layout(course);
        ToeflApp.tap(parts.getChildAt(2).findViewById(R.id.video_img));
        assertTrue(ToeflApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(course.getString(R.string.video_course_tip)));
        ShadowDialog.getLatestDialog().dismiss();

        ActivityController<ChooseCourseActivity> wechat = payScreen(course);
        ToeflApp.assertOnScreen(wechat.get().findViewById(R.id.tv_member_name), wechat.get().findViewById(R.id.tv_member_money),
                wechat.get().findViewById(R.id.btn_pay), wechat.get().findViewById(R.id.choose_coupon), wechat.get().findViewById(R.id.iv_choose_wechat),
                wechat.get().findViewById(R.id.iv_choose_alipay), wechat.get().findViewById(R.id.iv_choose_wallet), wechat.get().findViewById(R.id.tv_balance));
        ToeflApp.tap(wechat.get().findViewById(R.id.iv_choose_wallet));
        ToeflApp.tap(wechat.get().findViewById(R.id.btn_pay));
        AlertDialog topUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足，请充值", ((TextView) topUp.findViewById(R.id.dialog_price)).getText().toString());
        ToeflApp.tap(topUp.findViewById(R.id.dialog_cancel));
        ToeflApp.tap(wechat.get().findViewById(R.id.iv_choose_wechat));
        Thread.sleep(1100); // the pay button ignores a tap within a second of the last one
        ToeflApp.tap(wechat.get().findViewById(R.id.btn_pay));
        ToeflApp.waitUntil("the WeChat order", 10000, () -> ReflectionHelpers.getField(wechat.get(), "orderId") != null);
        wechat.pause();
        Shopper.answerWeChatPay(0);
        wechat.resume();
        ToeflApp.waitUntil("the order's result", 10000, wechat.get()::isFinishing);
        assertTrue(ToeflApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(course.getString(R.string.buyfailed_retry)));

        ChooseCourseActivity alipay = payScreen(course).get();
        ToeflApp.tap(alipay.findViewById(R.id.iv_choose_alipay));
        Thread.sleep(1100);
        ToeflApp.tap(alipay.findViewById(R.id.btn_pay));
        ToeflApp.waitUntil("the Alipay order", 10000, () -> ReflectionHelpers.getField(alipay, "orderId") != null);
        assertFalse(alipay.isFinishing());
        assertTrue(ToeflShopEndpoints.markPaid(phone));

        VideoListDetailActivity lessons = openPart(page, 2, 2);
        RecyclerView list = lessons.findViewById(R.id.rv_content);
        assertTrue(list.getChildAt(1).findViewById(R.id.video_body).hasOnClickListeners()); // a locked lesson has no tap
    }

    /** The course page's buy button: the pay screen that it opens, with the course's good. */
    private static ActivityController<ChooseCourseActivity> payScreen(VideoCourseActivity course) {
        ToeflApp.tap(course.findViewById(R.id.btn_buy));
        ActivityController<ChooseCourseActivity> pay = Robolectric.buildActivity(ChooseCourseActivity.class,
                ToeflApp.waitForStart(ChooseCourseActivity.class, 10000)).setup();
        TextView balance = pay.get().findViewById(R.id.tv_balance);
        ToeflApp.waitUntil("the wallet balance", 10000, () -> "¥  0.00".equals(balance.getText().toString()));
        assertEquals("¥199.00", ((TextView) pay.get().findViewById(R.id.tv_member_money)).getText().toString());
        return pay;
    }

    /** Home "more" > the catalogue > a course: the intent that opens the course's page. */
    static Intent openCourse(HomePageActivity home, int position) {
        ToeflApp.tap(home.findViewById(R.id.more));
        AllVideoCourseActivity all = ToeflApp.launch(AllVideoCourseActivity.class, ToeflApp.waitForStart(AllVideoCourseActivity.class, 5000));
        GridView grid = all.findViewById(R.id.rv_content);
        ToeflApp.waitUntil("the catalogue", 10000, () -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        return ToeflApp.waitForStart(VideoCourseActivity.class, 5000);
    }

    /** Home "more" > the catalogue > the first course > its first part: the part's lesson list, laid out. */
    static VideoListDetailActivity openPart(HomePageActivity home) {
        return openPart(openCourse(home, 0), 1, 5);
    }

    /** The course page that the intent opens > the part at that row: its lesson list (of that many), laid out. */
    private static VideoListDetailActivity openPart(Intent page, int row, int lessonCount) {
        VideoCourseActivity course = ToeflApp.launch(VideoCourseActivity.class, page);
        RecyclerView parts = course.findViewById(R.id.rvToDoList);
        ToeflApp.waitUntil("the course's parts", 10000, () -> parts.getAdapter().getItemCount() == 3);
        layout(course);
        ToeflApp.tap(parts.getChildAt(row).findViewById(R.id.video_img));

        VideoListDetailActivity lessons = ToeflApp.launch(VideoListDetailActivity.class, ToeflApp.waitForStart(VideoListDetailActivity.class, 5000));
        RecyclerView list = lessons.findViewById(R.id.rv_content);
        ToeflApp.waitUntil("the part's lessons", 10000, () -> list.getAdapter().getItemCount() == lessonCount);
        layout(lessons);
        return lessons;
    }

    static HomePageActivity login() throws Exception {
        ToeflApp.startServer();
        System.setProperty("cc.host", Urls.BASE_URL);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        return ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 10000));
    }

    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 2000);
        ToeflApp.idle();
    }

    /** The display gives the player's surface, as a device does once the view shows. */
    static void showSurface(Activity activity) {
        SurfaceView surface = activity.findViewById(R.id.xm_vv_sp);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }
}
