/*
 * Builds a FrameLayout holding the page view and then the inflated toolbar, which is added last
 * and so is drawn on top. Each public constructor runs initContentView, then adds the page view,
 * then runs initToolBar. That order matters because the later steps add into mContentView.
 * getContentView and getToolBar hand the results to the caller.
 */
package com.android.john.toolbarlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a page's view in a FrameLayout with the toolbar (layout toolbar, id id_tool_bar) on top.
 * The page view is pushed down by the toolbar height unless the theme asks for an overlay.
 */
public class ToolBarHelper {

    /** Theme attributes read for the page view: overlay flag, toolbar height. */
    protected static final int[] ATTRS = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected FrameLayout mContentView;
    protected View mUserView;
    protected Toolbar mToolBar;

    /**
     * Lets subclasses create the helper without running the init steps, so they can run them
     * themselves.
     */
    protected ToolBarHelper() {
    }

    public ToolBarHelper(Context context, int layoutResID) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView();
        initUserView(layoutResID);
        initToolBar();
    }

    public ToolBarHelper(Context context, View userView) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView();
        addUserView(userView);
        initToolBar();
    }

    protected void initContentView() {
        mContentView = new FrameLayout(mContext);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void initToolBar() {
        // Inflating with mContentView as root attaches the toolbar and returns the FrameLayout, so
        // findViewById searches the whole frame.
        View toolbar = mInflater.inflate(R.layout.toolbar, mContentView);
        mToolBar = (Toolbar) toolbar.findViewById(R.id.id_tool_bar);
    }

    protected void initUserView(int userLayoutResID) {
        // Inflated without a parent, so the layout's own root params are dropped and addUserView's
        // MATCH_PARENT params apply.
        addUserView(mInflater.inflate(userLayoutResID, null));
    }

    private void addUserView(View userView) {
        mUserView = userView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray a = mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean overlay = a.getBoolean(0, false);
        int defaultActionBarSize = (int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        // Index 1 is actionBarSize in ATTRS, and a theme without it gets the AppCompat default
        // height. Index 0 is the overlay flag, which is false when unset.
        int toolBarSize = (int) a.getDimension(1, defaultActionBarSize);
        a.recycle();
        params.topMargin = overlay ? 0 : toolBarSize;
        mContentView.addView(mUserView, params);
    }

    public View getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
