/*
 * Base class for the fragments of ChooseOnlineOrNotActivity that fixes their lifecycle. Each
 * fragment adds itself to the activity's list when its view is created and removes itself when the
 * view is destroyed. onCreateView runs the subclass steps in a set order. onResume passes the
 * title of each resumed, visible fragment in the list to the activity. Subclasses supply the
 * layout, view lookup, listeners, data, view setup and title.
 */
package com.alnoria.toefl.view.activities.choose;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoria.toefl.R;

public abstract class ChooseBaseFragment extends Fragment {

    protected Context mContext;
    protected int paddingpx;

    //把自己添加到集合中
    public void add() {
        // The cast requires the host to be ChooseOnlineOrNotActivity; any other host throws
        // ClassCastException.
        ChooseOnlineOrNotActivity activity = (ChooseOnlineOrNotActivity) getActivity();
        activity.list.add(this);
    }

    //把自己移除出来
    public void remove() {
        ChooseOnlineOrNotActivity activity = (ChooseOnlineOrNotActivity) getActivity();
        activity.list.remove(this);
    }

    //通知activity,更改标题
    private void notifyActivity() {
        ChooseOnlineOrNotActivity activity = (ChooseOnlineOrNotActivity) getActivity();
        // Checks every fragment in the list, and each one that is resumed and not hidden passes
        // its title to the activity, in list order.
        for (ChooseBaseFragment fragment : activity.list) {
            if (fragment.isResumed() && !fragment.isHidden()) {
                ((ChooseOnlineOrNotActivity) getActivity()).setActivityTitle(fragment.setTitle());
            }
        }
    }

    /**
     * 把每个fragment的onCreate方法定死
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // getDimension returns the dp10 resource in pixels, and the cast drops any fraction.
        paddingpx = (int) mContext.getResources().getDimension(R.dimen.dp10);
    }

    /**
     * 把每个fragment的onCreateView方法定死
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        add();//把自己添加到集合中
        // loadContentView must run before findView, because subclasses look up their child views
        // inside the layout it returns.
        ViewGroup contentViews = loadContentView();
        findView();//查找控件
        setListener();//设置监听
        initData();//初始化数据
        initView();//初始化控件
        return contentViews;
    }

    /**
     * 把每个fragment相同的方法提出来
     */
    @Override
    public void onResume() {
        super.onResume();
        notifyActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        remove();
    }


    /**
     * 加载内容布局方法,不同的fragment要实现方法,所以要抽象了
     */
    public abstract ViewGroup loadContentView();

    /**
     * 查找控件
     */
    public abstract void findView();

    /**
     * 设置监听
     */
    public abstract void setListener();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 返回标题,这个会有不一样
     */
    public abstract String setTitle();


}
