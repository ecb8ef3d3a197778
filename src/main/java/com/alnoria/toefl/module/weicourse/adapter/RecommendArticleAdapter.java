/*
 * Feeds a RecyclerView with article rows, each showing the title, update time and introduction of
 * a Course.Article from the given list. The list is held by reference, so a caller that changes it
 * must notify the adapter. getItemCount just mirrors the list's size.
 */
package com.alnoria.toefl.module.weicourse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.weicourse.model.Course;

import java.util.List;

/**
 * @description 推荐文章的布局
 */
public class RecommendArticleAdapter extends RecyclerView.Adapter {


    private Context mContext;
    private List<Course.Article> results;

    public RecommendArticleAdapter(Context context, List<Course.Article> results) {
        mContext = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_last_update, parent, false);
        // Each inflated row is wrapped in the inner ViewHolder, which looks up its three text
        // views once so that binding does not repeat findViewById.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        Course.Article article = results.get(position);
        viewHolder.articleName.setText(article.getTitle());
        viewHolder.articleUpdateTime.setText(article.getUpdateTimeStr());
        viewHolder.articleIntroduction.setText(article.getIntroductionBase());

    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Caches the row's title, update time and introduction views. The ids must exist in
     * item_last_update, or findViewById returns null and binding fails.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView articleName;
        public final TextView articleUpdateTime;
        public final TextView articleIntroduction;

        public ViewHolder(View view) {
            super(view);
            articleName = (TextView) view.findViewById(R.id.article_name);
            articleUpdateTime =(TextView) view.findViewById(R.id.article_update_time);
            articleIntroduction = (TextView) view.findViewById(R.id.article_update_introduction);
        }
    }
}
