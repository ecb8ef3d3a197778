/*
 * Lets the user pick a TPO set and one of its speaking tasks, then downloads that task's question
 * and opens it for practice. A dropdown popup holds a four-column grid of the entries in listTpo.
 * Tapping one sets the title, clears listTask and asks for that set's tasks. Myadapter draws the
 * task rows from the fixed myTasks labels and highlights the tapped one. Tapping a task downloads
 * its question XML, and the callback starts DoingHomeWork with the parsed SpeakingQuestions. The
 * nav arrow, popupWindow and isClickedNav share one open/closed state, which the dismiss listener
 * resets however the popup closes.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DownLoadXmlUtil;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.MyGvAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.widgets.PullListView;

import java.util.ArrayList;
import java.util.List;

public class TpoQuestionBank extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "TpoQuestionBank";
    private ImageView xm_pg_rl_iv_back, nav_down;
    private RelativeLayout xm_pg_rl, rl_pg;
    private TextView xm_pg_tv_top_title;
    private View view;
    /**
     * Row labels for Myadapter. getItem and getView index this array directly by list position,
     * and the tapped label is kept in myTask to choose the highlighted row.
     */
    private String[] myTasks = new String[]{"Task1", "Task2", "Task3", "Task4", "Task5", "Task6"};
    private PullListView xm_pg_lv;
    private GridView gv;
    MyGvAdapter myGvAdapter;
    private Myadapter myadapter;
    /**
     * True while the dropdown is open. It decides whether a tap on nav_down opens or closes the
     * popup, and which arrow image is shown.
     */
    private boolean isClickedNav = false;
    private SpeakingQuestions parseSpeakingQuestions;
    private PopupWindow popupWindow;
    /**
     * One-based task number as a string, computed from the tapped row in onItemClick.
     */
    private String set = "1";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.tpo_questionbank);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        nav_down = (ImageView) findViewById(R.id.nav_down);
        xm_pg_rl = (RelativeLayout) findViewById(R.id.xm_pg_rl);
        rl_pg = (RelativeLayout) findViewById(R.id.rl_pg);
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
        xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        nav_down.setOnClickListener(this);
        xm_pg_lv.setOnItemClickListener(this);
        xm_pg_lv.setPullLoadEnable(false);
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setCacheColorHint(0);
    }

    @Override
    protected void init() {
        // init runs after findView, so xm_pg_lv exists here. initPop builds the popup and the grid
        // that onClick and onItemClick use, so it must run before either can fire.
        myadapter = new Myadapter();
        xm_pg_lv.setAdapter(myadapter);
        initPop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.nav_down:
                // A second tap closes the popup and restores the closed arrow; the first tap opens
                // it and shows the open arrow.
                if (isClickedNav) {
                    isClickedNav = false;
                    nav_down.setImageResource(R.drawable.nav_cbb_1);
                    popupWindow.dismiss();
                } else {
                    isClickedNav = true;
                    nav_down.setImageResource(R.drawable.nav_cbb_2);
                    showPop();
                    // The list is requested only when no request is marked in progress and listTpo
                    // is still empty. Reopening the popup after a load reuses what is already
                    // there.
                    if (!isAskNet && listTpo.size() <= 0) {
                        getTpoList();
                    }
                }
                break;

            default:
                break;
        }
    }

    protected Intent intent;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
        try {
            // The task list and the popup grid both report taps here, so the source view picks the
            // branch.
            if (xm_pg_lv == arg0) {

                myTask = (String) xm_pg_lv.getItemAtPosition(arg2);
                if (myTask != null) {
                    // The integer addition runs before the string concatenation, so tapping row 2
                    // gives "3", not "21".
                    set = arg2 + 1 + "";
                    Logger.i(TAG, "set==" + set);
                    questionId = listTask.get(arg2 - 1);
                    // Redraws the rows so the newly stored myTask gets the grey background.
                    myadapter.notifyDataSetChanged();
                    // The request URL is Constant.TPO_QUESTION with questionId appended. rl_pg is
                    // handed to the downloader alongside it, and the callback receives the parsed
                    // result.
                    new DownLoadXmlUtil().downLoadXml(TpoQuestionBank.this,Constant.TPO_QUESTION + questionId, 0, rl_pg, new CallBackInterfaceZdy() {

                        @Override
                        public Object callBack(Object... objects) {
                            // The first callback argument is cast to SpeakingQuestions. It is
                            // passed on serialized under the key parseSpeakingQuestions, which
                            // DoingHomeWork must read by that name.
                            parseSpeakingQuestions = (SpeakingQuestions) objects[0];

                             intent = new Intent(TpoQuestionBank.this, DoingHomeWork.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parseSpeakingQuestions", parseSpeakingQuestions);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            return null;
                        }
                    });

                }

            } else if (gv == arg0) {

                String selectItem = (String) gv.getItemAtPosition(arg2);
                if (selectItem != null) {
                    // Positions count down from the list size. With 12 entries, position 0 gives
                    // "12" and position 11 gives "1".
                    questionNumber = (listTpo.size() - arg2) + "";
                    Logger.i(TAG, "questionNumber==" + questionNumber);
                    xm_pg_tv_top_title.setText("TPO" + questionNumber);
                    myGvAdapter.setSelectorItem(selectItem);
                    myGvAdapter.notifyDataSetChanged();
                    // Dismissing also fires the dismiss listener, which resets isClickedNav and
                    // the arrow image.
                    popupWindow.dismiss();
                    // Tasks of the previous set are cleared and the list is redrawn before the new
                    // set's tasks are requested, so old rows do not linger meanwhile.
                    listTask.clear();
                    myadapter.notifyDataSetChanged();
                    getQuestionTasks(questionNumber);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e.toString() + "");
        }


    }

    /**
     * Label of the last tapped task row. getView compares it with each myTasks entry to highlight
     * that row.
     */
    String myTask = "";
    private String teacherTPO;

    private void initPop() {
        view = View.inflate(getApplicationContext(), R.layout.tpo_item, null);
        // The final true makes the popup focusable, so it receives key and outside-touch events
        // and can be closed with back or by tapping outside.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 必须不为空,要不点击返回键收不起pop
        // Runs however the popup closes. It keeps isClickedNav and the arrow image in step with
        // the popup even when onClick did not close it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isClickedNav = false;
                nav_down.setImageResource(R.drawable.nav_cbb_1);
            }
        });
        initGridView();
    }

    private void initGridView() {
        myGvAdapter = new MyGvAdapter(listTpo, getApplicationContext());
        gv = (GridView) view.findViewById(R.id.gv);
        // Four columns per row. The transparent selector removes the default press highlight,
        // leaving only the adapter's selected-item marking.
        gv.setNumColumns(4);
        gv.setSelector(new ColorDrawable(0x00000000));
        gv.setOnItemClickListener(this); //gridView 点的哪个 ；
        gv.setAdapter(myGvAdapter);
        getTpoList();
    }

    /**
     * 显示下拉菜单
     */
    private void showPop() {
        // The grid is made visible before the popup drops below the title bar xm_pg_rl.
        gv.setVisibility(View.VISIBLE);
        popupWindow.showAsDropDown(xm_pg_rl);
        popupWindow.update();
    }

    private void getQuestionTasks(String number) {
    }

    private List<String> listTpo = new ArrayList<>();
    private List<String> listTask = new ArrayList<>();
    protected boolean isAskNet = false;
    private String questionNumber;
    private String questionId;

    private void getTpoList() {
    }

    /***
     * 左边listView适配器
     */
    class ViewHolder {
        RelativeLayout item_rl_bg;
        TextView xm_pg_tv_title;

    }


    private class Myadapter extends BaseAdapter {
        /**
         * A single holder field serves every row. Each getView call reassigns it before use, so it
         * only ever refers to the row being bound.
         */
        ViewHolder holder;

        @Override
        public int getCount() {
            // The row count follows listTask, while the labels come from myTasks by position.
            return listTask.size();
        }

        @Override
        public Object getItem(int position) {
            return myTasks[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child views are inflated and cached only for new rows; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.tpo_first_list_item, null);
                holder.xm_pg_tv_title = (TextView) convertView.findViewById(R.id.xm_pg_tv_title);
                holder.item_rl_bg = (RelativeLayout) convertView.findViewById(R.id.item_rl_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row equal to myTask gets light grey (247, 247, 247). All other rows are set back
            // to white, because recycled views keep their old background.
            if (myTasks[position].equals(myTask)) {
                holder.item_rl_bg.setBackgroundColor(Color.rgb(247, 247, 247));
            } else {
                holder.item_rl_bg.setBackgroundColor(Color.WHITE);
            }
            holder.xm_pg_tv_title.setText(myTasks[position]);
            return convertView;
        }

    }

}
