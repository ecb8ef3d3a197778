/*
 * Base for the pay screens. onCreateView fetches the shared request queue, then calls initView,
 * fillData and initViewListener in that order, so subclasses can use requestQueue and root in the
 * later two. getTitle supplies the header text that PayActivity's FragmentChangeListener shows on
 * each swap.
 */
package com.alnoria.toefl.view.activities.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.alnoria.toefl.app.GlobalApplication;

public abstract class PayFragment extends Fragment {
    /**
     * Same key that PayActivity writes the result title under in PayResultFragment arguments.
     */
    public final static String TITLE = "TITLE";
    protected RequestQueue requestQueue;
    protected View root;

    //切片改变监听
    static public interface FragmentChangeListener{
        void onChangeListener(PayFragment fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //获取全局的队列
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
           root = initView(inflater, container);

        fillData();
        initViewListener();
        return root;
    }

    public  abstract View  initView(LayoutInflater inflater, ViewGroup container);

    public abstract  void initViewListener();

    public abstract void fillData();

    /**
     * 获取标题
     * @return 得到左上角的标题
     */

    public abstract String  getTitle();


}
