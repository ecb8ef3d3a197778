/*
 * Selects the pinned-post row for the forum post list: an item whose isTop value equals 1 gets
 * view type 1 and the item_forum_top layout.
 */
package com.alnoria.toefl.module.forum.adapter;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.forum.model.ForumPosts;
import com.alnoria.toefl.widget.AdapterDelegate;

/**
 * 帖子列表置顶代理
 */

public class ForumTopDelegate implements AdapterDelegate<ForumPosts.ResultsBean> {

    @Override
    public boolean isForViewType(ForumPosts.ResultsBean item, int position, int size) {
        return item.getIsTop()==1;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutRes() {
        return  R.layout.item_forum_top;
    }


}
