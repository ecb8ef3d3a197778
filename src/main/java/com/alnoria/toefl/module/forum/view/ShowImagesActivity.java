/*
 * Pages through the image urls passed in the intent. It opens at the given page and keeps a
 * 1-based counter, such as 3/5, in step with the current page.
 */
package com.alnoria.toefl.module.forum.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.forum.adapter.ShowImagesAdapter;

import java.util.ArrayList;

/**
 * 帖子图片大图浏览：extra "urls"（图片地址列表）和 "position"（先显示第几张），左右滑动切换。
 */
public class ShowImagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_images);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        int position = getIntent().getIntExtra("position", 0);
        // Without a url list there is nothing to page through, so the screen closes at once.
        if (urls == null) {
            finish();
            return;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_images);
        final TextView indicator = (TextView) findViewById(R.id.tv_indicator);
        viewPager.setAdapter(new ShowImagesAdapter(urls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        viewPager.setCurrentItem(position);
        // Set here too, because the page listener only fires on a page change, and opening at page
        // 0 is no change.
        indicator.setText((position + 1) + "/" + urls.size());
    }
}
