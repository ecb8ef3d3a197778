/*
 * Wraps a page layout in a FrameLayout with two full-size overlays added after it, so they draw
 * above it: a loading panel with a spinner and text, and a failure text the user taps to retry.
 * Callers put getContentView() on screen, then switch between states with showLoading,
 * dismissLoading and loadFailed. Each of these hides the other overlay, so at most one overlay is
 * visible at a time.
 */
package com.example.test.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面外层的加载层：页面布局在下，加载中 / 加载失败的提示盖在上面。
 */
public class LoadingControl {

    private final Context mContext;
    private final FrameLayout mContentView;
    private final LinearLayout mLoadingView;
    private final TextView mLoadingText;
    private final TextView mFailedView;

    public LoadingControl(Context context, int layoutResID) {
        mContext = context;
        mContentView = new FrameLayout(context);
        // Inflating against mContentView without attaching gives the page FrameLayout layout
        // params. The addView that follows makes it the first child, drawn at the bottom.
        View userView = LayoutInflater.from(context).inflate(layoutResID, mContentView, false);
        mContentView.addView(userView);

        mLoadingView = new LinearLayout(context);
        mLoadingView.setOrientation(LinearLayout.VERTICAL);
        mLoadingView.setGravity(Gravity.CENTER);
        // A clickable panel takes the touches itself, so taps during loading do not reach the page
        // below.
        mLoadingView.setClickable(true);
        mLoadingView.addView(new ProgressBar(context));
        mLoadingText = new TextView(context);
        mLoadingView.addView(mLoadingText);
        mLoadingView.setVisibility(View.GONE);
        mContentView.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mFailedView = new TextView(context);
        mFailedView.setGravity(Gravity.CENTER);
        mFailedView.setText("加载失败，点击重试");
        mFailedView.setVisibility(View.GONE);
        mContentView.addView(mFailedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getContentView() {
        return mContentView;
    }

    public void showLoading(String message) {
        mFailedView.setVisibility(View.GONE);
        // A null or empty message falls back to the default loading text.
        mLoadingText.setText(TextUtils.isEmpty(message) ? "加载中..." : message);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 显示加载失败，点击时调用 listener
     */
    public void loadFailed(final View.OnClickListener listener) {
        mLoadingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.VISIBLE);
        // Each call sets a new click listener, which replaces the one from any earlier call.
        mFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure text is hidden before the listener runs, so the listener can start a
                // retry with showLoading. With a null listener the tap only hides the text.
                mFailedView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
