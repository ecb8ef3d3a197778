/*
 * Activity base that wraps each content layout in a drawer-and-toolbar frame built by
 * DrawerAndToolBarHelper, taking the drawer's layout from setNavigationLayout, which subclasses
 * override. setContentView installs the toolbar as the support action bar, so it must run before
 * setTitle, which draws a centered TextView in place of the hidden built-in title. Both the
 * toolbar's up button and the back key finish the activity.
 */
package com.android.john.toolbarlib;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseDrawerAndToolBarActivity extends AppCompatActivity
{
    private Toolbar mToolBar;

    private TextView mTitleView;

    @Override
    public void setContentView(int layoutResID)
    {
        // setNavigationLayout is called once per setContentView, and its resource id is inflated
        // as the drawer view.
        DrawerAndToolBarHelper helper = new DrawerAndToolBarHelper(this,setNavigationLayout(),layoutResID);
        mToolBar = helper.getToolBar();
        setSupportActionBar(mToolBar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /**
         * 去标题
         */
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        super.setContentView(helper.getContentView());
    }

    /**
     * 提供外部访问mToolBar
     *
     * @return
     */
    protected Toolbar getToolBar()
    {
        return mToolBar;
    }

    /**
     * Each call replaces the earlier centered TextView in the toolbar with a new one.
     */
    public void setTitle(CharSequence title)
    {
        if (mTitleView != null)
        {
            mToolBar.removeView(mTitleView);
        }
        TextView titleView = new TextView(this);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity.CENTER places the title in the middle of the toolbar.
        lp.gravity= Gravity.CENTER;
        titleView.setText(title);
        mToolBar.addView(titleView,lp);
        mTitleView = titleView;
    }

    public void setTitle(int resId)
    {
        setTitle(getResources().getString(resId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returning true consumes the up click so the superclass does not handle it as well.
        if (android.R.id.home == item.getItemId())
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key is intercepted; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected int setNavigationLayout()
    {
        return 0;
    }
}
