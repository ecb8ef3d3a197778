/*
 * Builds the fragment's view from a layout that the subclass supplies, then runs the subclass's
 * view lookup, listener wiring and data setup in that fixed order. While the fragment is resumed
 * it reports page start and end to the analytics SDK, but only if a page name was set.
 */
package com.alnoria.toefl.view.activities.listenvocabulary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragement extends Fragment {

    private View view;
    private String pageName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied.
        view = inflater.inflate(loadViewLayout(), null);
        // findView must run before setListener, because the listeners attach to the views found
        // here.
        findView(view);
        setListener();
        init();
        return view;
    }

    /**
     * @param view 父布局
     * @Title: findView
     * @Description: 初始化控件
     */

    protected abstract void findView(View view);

    /**
     * @Title: setListener
     * @Description: 事件监听
     */
    protected abstract void setListener();

    /**
     * * 加载数据
     */
    protected abstract void init();

    /**
     * 加载布局
     *
     * @return 布局资源 id
     */
    protected abstract int loadViewLayout();

    public void onResume() {
        super.onResume();
        // A null or empty pageName skips analytics, so subclasses must call setName before
        // onResume, for example inside loadViewLayout.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    public void setName(String name) {
        pageName = name;
    }
}
