/*
 * Shows one article of a micro course received through the intent. onCreate searches the course's
 * article list for the "articleId" extra and closes the screen when nothing matches. Otherwise it
 * fills the title, time, learner count, an optional picture and an HTML body.
 */
package com.alnoria.toefl.module.weicourse.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.weicourse.model.Course;

/**
 * 微课文章页：extras "course"（Course，Serializable）和 "articleId"，显示该篇文章的标题、更新时间、
 * 学习人数、配图和正文（introductionBase，HTML）。
 */
public class ArticleActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_article;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        Course course = (Course) getIntent().getSerializableExtra("course");
        // With the extra absent, -1 is used, and only an article whose id is -1 can then match.
        int articleId = getIntent().getIntExtra("articleId", -1);
        Course.Article article = null;
        if (course != null && course.getArticleList() != null) {
            for (Course.Article a : course.getArticleList()) {
                if (a.getId() == articleId) {
                    article = a;
                    break;
                }
            }
        }
        // Also catches a null course or a null list, because article stays null in both cases.
        // Returning right after finish() keeps the lines below from dereferencing it.
        if (article == null) {
            finish();
            return;
        }
        setTabTitle(course.getTitle());
        ((TextView) findViewById(R.id.tv_article_title)).setText(article.getTitle());
        ((TextView) findViewById(R.id.tv_article_time)).setText(article.getUpdateTimeStr());
        ((TextView) findViewById(R.id.tv_learn_count)).setText(article.getLearnPersonCount() + "人学过");
        ImageView image = (ImageView) findViewById(R.id.iv_article_image);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the picture
        // instead of loading it.
        if (TextUtils.isEmpty(article.getImageList())) {
            image.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(article.getImageList(), image,
                    ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));
        }
        WebView content = (WebView) findViewById(R.id.wv_article_content);
        // With a null base URL, relative links or images inside the HTML have no site to resolve
        // against.
        content.loadDataWithBaseURL(null, article.getIntroductionBase(), "text/html", "utf-8", null);
    }
}
