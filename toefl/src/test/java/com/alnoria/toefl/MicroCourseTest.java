/*
 * Covers the micro-course list and the path into a bought course. A subscription is given on the
 * server before the list loads. The first page must then list two courses, and its first course
 * opens the introduction screen. The second page lists the one subscribed course, which opens its
 * detail with one article. That article's row opens the article screen with its title.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.home.view.MicroCourseListActivity;
import com.alnoria.toefl.module.weicourse.view.ArticleActivity;
import com.alnoria.toefl.module.weicourse.view.WeiCourseActivity;
import com.alnoria.toefl.module.weicourse.view.WeiCourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflStudyEndpoints;

/**
 * Jobs: browse micro-courses (all, and the subscribed ones) and open one: a course not bought
 * opens its introduction; once bought (a paid order, which only the test can give) it is listed
 * as subscribed and opens its articles, and an article opens to read.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroCourseTest {

    @Test
    public void browseOpenAndStudyMicroCourses() throws Exception {
        HomePageActivity home = LabelPlanTest.signIn("13600080004");
        // The subscription is written on the server before any list loads, so the subscribed page
        // includes it.
        ToeflStudyEndpoints.subscribe("13600080004", 2);
        ToeflApp.tap(home.findViewById(R.id.tv_micro_course_all));
        MicroCourseListActivity list = ToeflApp.launch(MicroCourseListActivity.class, ToeflApp.waitForStart(MicroCourseListActivity.class, 5000));
        final ListView all = page(list, 0);
        ToeflApp.waitUntil("all micro-courses", 10000, () -> all.getAdapter().getCount() == 2);
        // A click at position 0 with no view is enough for the list's item listener.
        all.performItemClick(null, 0, 0);
        ToeflApp.waitForStart(WeiCourseActivity.class, 10000);

        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(1);
        final ListView mine = page(list, 1);
        ToeflApp.waitUntil("the subscribed micro-course", 10000, () -> mine.getAdapter().getCount() == 1);
        mine.performItemClick(null, 0, 0);

        WeiCourseDetailActivity course = ToeflApp.launch(WeiCourseDetailActivity.class, ToeflApp.waitForStart(WeiCourseDetailActivity.class, 10000));
        final RecyclerView articles = course.findViewById(R.id.rvToDoList);
        // The adapter appears only once the articles load, so it is checked for null before
        // counting.
        ToeflApp.waitUntil("the course's articles", 10000, () -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 1);
        RecyclerView.Adapter adapter = articles.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(articles, adapter.getItemViewType(0));
        // The row is created and bound by hand, so the click listener is set without waiting for
        // layout.
        adapter.bindViewHolder(row, 0);
        ToeflApp.tap(row.itemView.findViewById(R.id.ll_item));
        ArticleActivity article = ToeflApp.launch(ArticleActivity.class, ToeflApp.waitForStart(ArticleActivity.class, 5000));
        assertEquals("让步句型", ((TextView) article.findViewById(R.id.tv_article_title)).getText().toString());
    }

    private static ListView page(MicroCourseListActivity list, int position) {
        ViewPager pager = list.findViewById(R.id.viewpager);
        // Reads the list from the view of the fragment the adapter returns for that position. That
        // view must already exist, so the page has to be shown first.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerView);
    }
}
