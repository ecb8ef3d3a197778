/*
 * Specializes ToolBarHelper for a layout with a navigation drawer, reusing its inherited context,
 * inflater, toolbar and user-view fields. The constructor runs the init steps in a fixed order:
 * the root and its two child groups must exist before the toolbar, user view and drawer view are
 * added to them. getContentView then gives the assembled DrawerLayout to the activity.
 */
package com.android.john.toolbarlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds a DrawerLayout from drawer_main. Its container receives the toolbar and the user view,
 * in that order; the navigation drawer receives the drawer view.
 */
public class DrawerAndToolBarHelper extends ToolBarHelper
{
    private DrawerLayout mContent;
    private ViewGroup mContainerLayou;
    private ViewGroup mDrawerLayout;
    public DrawerAndToolBarHelper(Context context, int drawerLayoutResId, int userLayoutResID)
    {
        // These fields are assigned directly here; every init step uses mInflater, so these two
        // lines must come first.
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView();
        initToolBar();
        initUserView(userLayoutResID);
        initDrawerView(drawerLayoutResId);
    }

    /**
     * 初始化base View
     */
    @Override
    protected void initContentView()
    {
        mContent = (DrawerLayout) mInflater.inflate(R.layout.drawer_main,null,false);
        // Both groups are looked up inside the inflated root; the later steps add children to
        // them, so this step must run before them.
        mDrawerLayout = (ViewGroup) mContent.findViewById(R.id.navigation_drawer);
        mContainerLayou = (ViewGroup) mContent.findViewById(R.id.container);
    }

    /**
     * 初始化toolbar
     */
    @Override
    protected void initToolBar()
    {
        Toolbar v = (Toolbar)mInflater.inflate(R.layout.toolbar,null,false);
        // The root is cast to Toolbar and then searched for id_tool_bar, a search that returns the
        // root itself if it carries that id; the whole inflated root is what gets added to the
        // container.
        mToolBar = (Toolbar) v.findViewById(R.id.id_tool_bar);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainerLayou.addView(v,params);
    }

    @Override
    protected void initUserView(int userLayoutResID)
    {
        mUserView = mInflater.inflate(userLayoutResID,null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ATTRS comes from ToolBarHelper; index 0 is read as the overlay flag and index 1 as the
        // toolbar height.
        TypedArray a = mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean overlay = a.getBoolean(0,false);
        int defaultActionBarSize = (int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        // Falls back to the default action bar height when the theme lacks index 1; the cast
        // truncates, so 56.7 px becomes 56.
        int toolBarSize = (int) a.getDimension(1,defaultActionBarSize);
        // Both values are read out before recycling, since the array must not be used afterwards.
        a.recycle();
        // Without overlay the user view starts below the toolbar; with it the margin is 0 and the
        // view shares the toolbar's area.
        params.topMargin = overlay?0:toolBarSize;
        mContainerLayou.addView(mUserView,params);
    }

    private void initDrawerView(int drawerLayoutResId)
    {
        View drawerView = mInflater.inflate(drawerLayoutResId,null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Goes into the navigation drawer, not the content container.
        mDrawerLayout.addView(drawerView,params);
    }

    /**
     * Returns the DrawerLayout root, not the container, so the activity's content includes the
     * drawer.
     */
    @Override
    public View getContentView()
    {
        return mContent;
    }
}
