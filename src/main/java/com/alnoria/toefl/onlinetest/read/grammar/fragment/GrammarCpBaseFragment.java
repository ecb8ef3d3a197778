/*
 * Shows one grammar-correction question page. onCreateView inflates a shared layout and caches its
 * child views in a ViewHolder. It then calls the subclass hooks in a fixed order: listeners, then
 * data, then view. Subclasses supply the word view, the answer reveal and the reset.
 */
package com.alnoria.toefl.onlinetest.read.grammar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;

//语法纠错类
public abstract class GrammarCpBaseFragment extends Fragment{
    /**
     * Keys of the argument Bundle: the question XML text, the zero-based page index and the page
     * total. The subclasses read them in initData.
     */
    public static String CONTENT = "content";
    public static String FMNUM = "fmNum";
    public static String FMCOUNT = "fmCount";

    protected ViewHolder mHolder;

    /**
     * Holds the layout's child views so subclasses reach them through mHolder instead of looking
     * them up again.
     */
    protected class ViewHolder{
        LinearLayout ll_container;
        TextView num;
        TextView grammar_stem;
        ImageView clickanswer;
        ImageView reset;

        public ViewHolder(View view){
            ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
            num = (TextView)view.findViewById(R.id.num);
            clickanswer = (ImageView)view.findViewById(R.id.clickanswer);
            grammar_stem = (TextView)view.findViewById(R.id.grammar_stem);
            reset = (ImageView)view.findViewById(R.id.grammar_reset);
        }
    }

    /**
     * The order matters. mHolder must exist before setListener attaches to its buttons, and
     * initData must parse the question before initView displays it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grammar_cp, null);
        //findView
        findView(view);
        //设置监听事件
        setListener();
        //获取数据
        initData();
        //初始化View
        initView();
        return view;
    }

    //获取布局视图
    private void findView(View view) {
        mHolder = new ViewHolder(view);
    }

    protected abstract void setListener();

    protected abstract void initData();

    protected abstract void initView();

     //创建已经填好的View
    protected abstract View createLoadedView();

     //按键事件
    protected abstract void pressKey();

     //重置事件
    protected abstract void reset();
}
