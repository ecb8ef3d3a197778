/*
 * Groups a title, a content string and a support-library Fragment, each set and read on its own.
 */
package com.alnoria.toefl.entity;

import android.support.v4.app.Fragment;

public class ContentBean {
    private String title;
    private String content;
    private Fragment mFragment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessors keep the field's m prefix, so JavaBeans introspection names this property
     * mFragment.
     */
    public Fragment getmFragment() {
        return mFragment;
    }

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }
}
