/*
 * Lists integrated-writing (close test) groups and opens WriteTiankongActivity for a group whose
 * download state is 3. init reads the title, the audio folder name and the preference type from
 * the Intent, creates that folder, and calls getData, which shows either the no-network panel or
 * the spinner. MyTask runs executeData off the UI thread to reconcile each group's stored state
 * and progress with the files on disk. It then binds the data to an adapter kept in
 * GloableParameters. The first_or_last flag, set in onRestart, picks which binding path runs.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.CloseTestAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.io.File;
import java.util.List;

/**
 * 综合填空
 */
public class CloseTestActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Also registered through setName in init.
     */
    private String TAG = "CloseTestActivity";
    private PullListView lv;                                                        //列表
    private ImageView back;
    private ProgressBar wait;                                                     //滚动条
    private LinearLayout have_no_wifi;                                            //刷新显示无网络的控件
    private TextView title;                                                         //标题
    private MyTask myTask;
    private List<RetellEntity> data;
    private String saveFilePath;
    private int type;
    /**
     * False on first launch and set to true by onRestart; MyTask uses it to choose between
     * dealDifferentResource and dealDifferentResourceRestart.
     */
    private boolean first_or_last = false;//用来区分是否是在重启
    private String fileName;

    //单例模式
    private static CloseTestActivity instance;

    /**
     * Returns the most recent instance that ran loadViewLayout, or null before any has.
     */
    public static CloseTestActivity getInstance() {
        return instance;
    }

    @Override
    protected void loadViewLayout() {
        GlobalApplication.getInstance().addActivity(this);
        setContentView(R.layout.unit_list);
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void findView() {
        title = (TextView) findViewById(R.id.title);
        lv = (PullListView) findViewById(R.id.lv);
        back = (ImageView) findViewById(R.id.back);
        wait = (ProgressBar) findViewById(R.id.wait);
        have_no_wifi = (LinearLayout) findViewById(R.id.have_no_wifi);

        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        have_no_wifi.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        // Concatenating with "" shows the text "null" when the extra is absent instead of failing.
        title.setText("" + getIntent().getStringExtra("title"));
        //获得音频资源的名字，用于区分存储在文件夹里的文件
        fileName = getIntent().getStringExtra("audio");
        // Passed as the first argument to every ToolsPreferences call, so the state and progress
        // keys are kept per resource type.
        type = getIntent().getIntExtra("micro_resource", 0);
        setName(TAG);
        // The folder path is later handed to the adapter through setList.
        saveFilePath = FileOperate.createAudioFolder(getIntent().getStringExtra("audio"));

        wait.setVisibility(View.GONE);
        rotateIcon();
        getData();
    }
/*
*列表相应的点击事件
* */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of data, so position 1 maps to data.get(0). The key is
        // fileName + group_id + "state"; for example, fileName "w1" and group 7 give "w1" + "7" +
        // "state". Only state 3, the downloaded state, opens the exercise.
        if (ToolsPreferences.getPreferences(type, fileName + data.get(position - 1).getGroup_id() + "state", 0) ==3){
        /*
        *友盟数据统计
        * */
        MobclickAgent.onEvent(CloseTestActivity.this, "综合填空", "" + data.get(position - 1).getGroup_sequence_number());
        // Takes the text between the last '/' and the last '.', so a URL ending in "/pack/g12.zip"
        // gives "g12".
        int startIndex = data.get(position-1).getZip_url().lastIndexOf("/");
        int endIndex = data.get(position-1).getZip_url().lastIndexOf(".");
        //获得zip 文件的名字
        String zipFileName = data.get(position-1).getZip_url().substring(startIndex+1,endIndex);

        // This is the same fileName/zipFileName path that executeData checks for existence.
        String toDoCloseTest = FileOperate.createAudioFolder(fileName+"/"+zipFileName);
        //跳转到综合填空界面
        Intent intent = new Intent(CloseTestActivity.this, WriteTiankongActivity.class);
        intent.putExtra("readInfo", data.get(position - 1));
        intent.putExtra("Audio", toDoCloseTest);
        startActivity(intent);
        }
    }

    /**
     * 旋转刷新图标
     */
    private void rotateIcon() {
        // Only switches visibility: the spinner is shown and the retry panel hidden.
        wait.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Tapping the no-network panel acts as a retry.
            case R.id.have_no_wifi:
                have_no_wifi.setVisibility(View.GONE);
                wait.setVisibility(View.VISIBLE);
                getData();
                break;
        }
    }


    /**
     * 获取全部数据
     */
    public void getData() {
        // When offline, the retry panel replaces the spinner.
        if (!NetWork.netIsAvailable(this)) {
            have_no_wifi.setVisibility(View.VISIBLE);
            wait.setVisibility(View.GONE);
        } else {
            have_no_wifi.setVisibility(View.GONE);
            wait.setVisibility(View.VISIBLE);
            getIntent().getStringExtra("net_path");
        }
    }

    /**
     * 对不同数据源的处理
     */
    private void dealDifferentResource() {
        //执行完下载的异步线程，进行对应的操作
        lv.setVisibility(View.VISIBLE);
        // The adapter lives in a global field, so it is created once and reused by later
        // instances. It is set on this ListView on every call because a new activity has a new
        // list.
        if (GloableParameters.adapterIntegratedWriting == null) {
            GloableParameters.adapterIntegratedWriting = new CloseTestAdapter(CloseTestActivity.this);
        }

        lv.setAdapter(GloableParameters.adapterIntegratedWriting);

        // Passing type and fileName lets the adapter build the same preference keys as executeData
        // and onItemClick.
        GloableParameters.adapterIntegratedWriting.setList(data, type, saveFilePath,fileName);
        GloableParameters.adapterIntegratedWriting.notifyDataSetChanged();

        lv.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.GONE);
    }


    private void dealDifferentResourceRestart() {
        //执行完下载的异步线程，进行对应的操作
        lv.setVisibility(View.VISIBLE);
        // On restart, the list already holds the shared adapter from the first load, so it is
        // attached only when it is being created.
        if (GloableParameters.adapterIntegratedWriting == null) {
            GloableParameters.adapterIntegratedWriting = new CloseTestAdapter(CloseTestActivity.this);
            lv.setAdapter(GloableParameters.adapterIntegratedWriting);
        }

        GloableParameters.adapterIntegratedWriting.setList(data, type, saveFilePath,fileName);
        GloableParameters.adapterIntegratedWriting.notifyDataSetChanged();

        lv.setVisibility(View.VISIBLE);
    }


    private class MyTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Always returns 1, so onPostExecute always reaches the binding branch.
            executeData();
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (result == 1) {    //本地数据初始化完成
                //清空旋转的图标
                wait.clearAnimation();
                wait.setVisibility(View.GONE);
                //如果不是在重启，那么执行下面的语句
                if (!first_or_last) {
                    dealDifferentResource();
                } else {
                    dealDifferentResourceRestart();
                }

            }
        }
    }

    /*
    * 执行异步加载，主要是初始化本地数据的下载状态
    * */
    private void executeData() {
        // Entries whose zip URL DataProcess.isNull reports as empty are skipped.
        for (int i = 0; i < data.size(); i++) {
            if (!DataProcess.isNull(data.get(i).getZip_url())) {
                int startIndex = data.get(i).getZip_url().lastIndexOf("/");
                int endIndex = data.get(i).getZip_url().lastIndexOf(".");

                //获得zip 文件的名字
                Logger.i(TAG, "startIndex=" + startIndex + "   " + endIndex);
                String zipFileName = data.get(i).getZip_url().substring(startIndex+1,endIndex);

                String path = fileName + "/" + zipFileName;
                // A null result is handled as the unzipped folder being absent.
                String filename = Tools.getFileIsExist(path);
                if (null == filename) {//如果没有当前资源，那么 恢复下载初始化的状态
                    // With no files, a saved state of 3 is reset to 0 and progress to 0. State 0
                    // only has its progress zeroed, and any other state is left as it is.
                    if (ToolsPreferences.getPreferences(type, fileName + data.get(i).getGroup_id() + "state", 0) == 3) {//如果上次是下载好了的状态变为未下载
                        ToolsPreferences.setPreferences(type, fileName + data.get(i).getGroup_id() + "state", 0);
                        ToolsPreferences.setPreferences(type, fileName + data.get(i).getGroup_id() + "pro", 0);
                    } else if (ToolsPreferences.getPreferences(type, fileName + data.get(i).getGroup_id() + "state", 0) == 0) {
                        ToolsPreferences.setPreferences(type, fileName + data.get(i).getGroup_id() + "pro", 0);
                    }
                } else {//如果有当前资源但状态为未下载，那么删除该资源
                    // Files present with state 0 are deleted and progress reset. With state 3 the
                    // files are kept and only progress is zeroed. Other states are untouched.
                    if (ToolsPreferences.getPreferences(type, fileName + data.get(i).getGroup_id() + "state", 0) == 0) {
                        File f = new File(filename);
                        if (f.exists()) {
                            f.delete();
                        }
                        ToolsPreferences.setPreferences(type, fileName + data.get(i).getGroup_id() + "pro", 0);
                    } else if (ToolsPreferences.getPreferences(type, fileName + data.get(i).getGroup_id() + "state", 0) == 3) {
                        ToolsPreferences.setPreferences(type, fileName + data.get(i).getGroup_id() + "pro", 0);
                    }
                }
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks the restart so that binding reuses the attached adapter, then hides the list and
        // panel and shows the spinner before reloading.
        first_or_last = true;
        lv.setVisibility(View.GONE);
        have_no_wifi.setVisibility(View.GONE);
        wait.setVisibility(View.VISIBLE);
        getData();
    }
}
