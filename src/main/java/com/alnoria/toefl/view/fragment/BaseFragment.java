/*
 * Template base class: onCreateView inflates the subclass's layout and then calls findView,
 * setListener and initialize in that order on the new view. getAttachedActivity returns the host
 * activity cast to a requested type.
 */
package com.alnoria.toefl.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        findView(view);
        setListener();
        initialize();

        return view;
    }

    protected abstract int getLayoutResourceId();

    protected abstract void findView(View view);

    protected abstract void setListener();

    protected abstract void initialize();

    /**
     * 返回当前所附着的Activity，未添加时返回null
     *
     * @return 返回attachedActivity对象
     */
    public <T extends Activity> T getAttachedActivity(Class<T> targetActivity) {
        // Returns null before the fragment is added; after that, the cast throws
        // ClassCastException if the host is not of the requested class.
        if (!isAdded()) {
            return null;
        }
        return targetActivity.cast(getActivity());
    }
}
