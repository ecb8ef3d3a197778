/*
 * Claims each post whose isTop value is 0 as view type 0, inflated from item_forum_body;
 * ForumAdapter checks this type in convert to fill the body fields.
 */
package com.alnoria.toefl.module.forum.adapter;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.forum.model.ForumPosts;
import com.alnoria.toefl.widget.AdapterDelegate;

public class ForumBodyDelegate implements AdapterDelegate<ForumPosts.ResultsBean> {
    static final int FORUM_BODY_TYPE = 0;
    @Override
    public boolean isForViewType(ForumPosts.ResultsBean data, int align, int position) {
        return data.getIsTop() == 0;
    }

    @Override
    public int getItemViewType() {
        return FORUM_BODY_TYPE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_forum_body;
    }

}
