/*
 * Shows the exercise list of one retell or read-after unit, but only after the unit's audio zip is
 * downloaded and unpacked. init reads the unit from the intent and calls startDown. startDown
 * reads the preference stored under the zip URL plus "state" and picks one of three paths: unpack
 * a finished download with MyTask, wait for a download already running, or start one through down
 * and download. When MyTask finds the audio files, getData fetches the exercises and builds the
 * adapter. Download results arrive through the DownLoadUtils callback and through EventBus
 * DownEntity events, and dealDownFile stops an unfinished download and deletes its zip when the
 * screen is left.
 */
package com.alnoria.toefl.view.activities.readafter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.DownEntity;
import com.alnoria.toefl.entity.ListenEntity;
import com.alnoria.toefl.entity.MapEntity;
import com.alnoria.toefl.entity.ResultMessages;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DecompressionZIP;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.retell.RetellDetail;
import com.alnoria.toefl.view.activities.retell.RetellResp;
import com.alnoria.toefl.view.activities.retell.RetellService;
import com.alnoria.toefl.view.adapters.ReadAfterListAdapter;
import com.alnoria.toefl.widgets.SaveScoreLoadingView;
import com.alnoria.toefl.widgets.SaveScoreRetryView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.HttpHandler;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReadAfterListActivity extends BaseActivity implements View.OnClickListener, ListView.OnItemClickListener {
    private String TAG = "ReadAfterListActivity";
    private ListView lv;
    private ImageView xm_pg_rl_iv_back;
    private ReadAfterListAdapter adapter;
    private List<ResultMessages> reportList;
    private TextView retell_title;
    private RetellEntity ra;
    /**
     * Paths of the files found in the unpacked Audio folder. MyTask also copies them into ra
     * through setUrl.
     */
    private List<String> getData;

    private String OriginName;
    private int moduleType;
    private int questions_id; //课时ID  精听需要
    private SaveScoreRetryView retry;
    private SaveScoreLoadingView loadingView;
    private View loading;
    /**
     * Besides the view modes, STATUS_SUCCESS and STATUS_FAILURE are the result codes MyTask
     * returns to onPostExecute.
     */
    private final int STATUS_FAILURE = 1;
    private final int STATUS_SUCCESS = 0;
    private final int STATUS_DOWNING = 2;
    private final int STATUS_NO_DOWNING = 3;
    /**
     * Set to 2 by down and to 3 by startDown before MyTask runs; showLoading shows the progress
     * view only for 2.
     */
    private int status;
    /**
     * Never used here except to be forwarded to the detail screen.
     */
    private int from;

    private MapEntity mapEntity;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_readafter_unit);
        // Needed so the onEvent methods receive download and close events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        lv = (ListView) findViewById(R.id.lv);
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        retell_title = (TextView) findViewById(R.id.retell_title);
        retry = (SaveScoreRetryView) findViewById(R.id.retry);
        loadingView = (SaveScoreLoadingView) findViewById(R.id.loadingView);
        loading = findViewById(R.id.wait);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        retry.setOnRetryListener(this);
    }

    /**
     * Compared with the key of each DownEntity event and written by down.
     */
    private String key = "";

    @Override
    protected void init() {
        // Must run before the key is built, because ra is only read from the intent inside
        // reseMsg.
        reseMsg();
        OriginName = getIntent().getStringExtra("OriginName");
        retell_title.setText(OriginName);
        // Built from the group id, e.g. group 12 gives "retell12state".
        key = new StringBuilder().append("retell").append(ra.getGroup_id()).append("state").toString();

        questions_id = getIntent().getIntExtra("questions_id", 0);
        from = getIntent().getIntExtra("from", 0);
        startDown();
    }


    private void reseMsg() {
        moduleType = getIntent().getIntExtra("moduleType", 0);
        ra = (RetellEntity) getIntent().getSerializableExtra("readInfo");
        // The list is null while the folder has not been unpacked; MyTask lists it again later.
        getData = FileOperate.getFileDirContainCHinese(getIntent().getStringExtra("Audio"));
        // Only present when the caller found saved progress for this unit, so it may be null.
        mapEntity = (MapEntity) getIntent().getSerializableExtra("carsh");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_back:
                // Called before finish so an unfinished download is stopped and its partial zip
                // removed.
                dealDownFile();
                finish();
                break;
            // The retry view reports its clicks here because setListener gives it this activity as
            // its retry listener.
            case R.id.retry:
                startDown();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;

        // A missing extra counts as 1 and opens the read-after detail; any other module type opens
        // the retell detail.
        if (getIntent().getIntExtra("moduleType", 1) != 1) {
            intent = new Intent(this, RetellDetail.class);
            MobclickAgent.onEvent(this, "复述", "题目按钮");
        } else {
            intent = new Intent(this, ReadAfterDetailActivity.class);
            MobclickAgent.onEvent(this, "跟读", "题目按钮");
        }

        intent.putExtra("Audio", getIntent().getStringExtra("Audio"));
        intent.putExtra("readInfo", ra);
        intent.putExtra("group_id", ra.getGroup_id());
        intent.putExtra("position", position);
        intent.putExtra("moduleType", getIntent().getIntExtra("moduleType", 1));
        intent.putExtra("questions_id", questions_id);
        intent.putExtra("from", from);
        intent.putExtra("OriginName", OriginName);

        // Saved audio, colour text and pass marks are forwarded only when saved progress exists.
        if (mapEntity != null) {
            intent.putExtra("exercisePath", mapEntity.getAudio());
            intent.putExtra("colorText", mapEntity.getColorText());
            intent.putExtra("passOrNot", mapEntity.getPassOrNot());
        }

        // onActivityResult does not check the request code, only that the result is RESULT_OK.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The detail screen returns a serializable HashMap under "retell" inside a bundle of
            // the same name, and its pass marks refresh the list rows.
            Bundle bundle = data.getBundleExtra("retell");
            HashMap map = (HashMap) bundle.getSerializable("retell");
            adapter.setPassOrNot(map);
        }
    }

    //检查网络并显示对应页面
    private void getData() {
        // Offline: the retry view is shown and no request is sent.
        if (NetWork.netIsAvailable(this) == false) {
            //当前无网络
            showFailure();
            ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
        } else {
            //当前有网络
            showLoading(status);
            // Asks the retell service for this unit's exercises, passing the module type as a
            // string and the group id; the result becomes the list rows.
            ServiceApi.getInstance().getServiceContract(RetellService.class).retellExercise("1.3", moduleType + "", ra.getGroup_id(), new Callback<RetellResp>() {
                @Override
                public void success(RetellResp retellResp, Response response) {
                    adapter = new ReadAfterListAdapter(ReadAfterListActivity.this, retellResp.getResult(), 0);
                    adapter.setModuleType(moduleType);
                    if (mapEntity != null) {
                        // Marks rows with the pass results saved earlier for this unit.
                        adapter.setPassOrNot(mapEntity.getPassOrNot());
                    }
                    lv.setAdapter(adapter);
                    showSuccess();
                }

                @Override
                public void failure(RetrofitError error) {
                    showFailure();
                    ToastUtil.showTimeOut(ReadAfterListActivity.this);
                }
            });
        }
    }

    //加载成功页面
    private void showSuccess() {
        lv.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        // Unlike showFailure, this also hides the download progress view.
        loadingView.setVisibility(View.GONE);
    }

    //加载失败页面
    private void showFailure() {
        lv.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    //加载页面
    private void showLoading(int status) {
        // 2 is STATUS_DOWNING, so a running download keeps its progress view instead of the plain
        // spinner.
        if (status == 2) {
            loadingView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        }
        lv.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

    /**
     * eventBus传值 判断下载文件
     */
    public void onEvent(DownEntity d) {
        // EventBus calls methods named onEvent for each posted DownEntity; only events carrying
        // this unit's key are handled.
        Logger.i("ceshi", "111111");
        if (d == null) {
            return;
        } else {
            if (key.equals(d.getKey())) {
                // Status 3 means the download finished. If the zip file is missing it downloads
                // again; otherwise it unpacks the zip.
                if (d.getStatus() == 3) {
                    Logger.i("ceshi", "下载成功");
                    if (!new File(getIntent().getStringExtra("Audio") + ".zip").exists()) {
                        down(key);
                    } else {
                        new MyTask().execute();
                    }

                } else if (d.getStatus() == 0) {
                    Logger.i("ceshi", "下载失败");
                    retry.setRetryCompleted();
                    ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                    loadingView.setVisibility(View.GONE);
                    retry.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Any ListenEntity event closes this screen.
     */
    public void onEvent(ListenEntity entity) {
        finish();
    }

    /**
     *  处理已经下载或者没下载完退出的文件
     */
    private void dealDownFile() {
        Logger.i("ceshi", "1");
        // States 1 and 4 mean a download is in progress. The cleanup runs only if this activity
        // started that download and holds its handler.
        if (ToolsPreferences.getPreferences(0, ra.getZip_url() + "state", 0) == 1 || ToolsPreferences.getPreferences(0, ra.getZip_url() + "state", 0) == 4) {
            if (http != null) {
                // Resetting to 0 makes the next startDown begin a new download instead of waiting
                // for this one.
                ToolsPreferences.setPreferences(0, ra.getZip_url() + "state", 0);  // 恢复下载状态
                Logger.i("ceshi", "2");
                try {
                    http.stop();
                    File f = new File(getIntent().getStringExtra("Audio") + ".zip");
                    if (f.exists()) {
                        // The partial archive is removed so it can never be unpacked as if
                        // complete.
                        f.delete();   // 删除已下载的文件
                        Logger.i("ceshi", "3");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the request code that down uses when asking for storage access.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                download();
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }

    /**
     * Handler for the running download. The callback sets it under code 3, and it stays null until
     * then.
     */
    private HttpHandler<File> http;

    private void down(String key) {
        // Marks a running download so MyTask's showLoading keeps the progress view visible.
        status = 2;
        loadingView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        ToolsPreferences.setPreferences(key, 1); // 设置现在下载中的状态值

        // If access is already granted the download starts at once; otherwise
        // onRequestPermissionsResult starts it when access is granted.
        if (PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            download();
        } else {
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    private void download() {
        DownLoadUtils.downFileBaofen(ra.getZip_url(), "retell", new CallBackInterfaceZdy() {

            @Override
            public Object callBack(Object... os) {

                // os[0] carries the event code: 1 for finished, 2 for failed, 3 for the handler
                // being ready, with the handler in os[1].
                switch ((int) os[0]) {
                    case 1: //下载成功
                        // State 3 lets startDown on later visits skip the download and go straight
                        // to unpacking.
                        ToolsPreferences.setPreferences(0, ra.getZip_url() + "state", 3);  // 设置为下载完毕的状态
                        new MyTask().execute();
                        break;

                    case 2: //下载失败
                        // Back to 0, so the retry button starts a fresh download.
                        ToolsPreferences.setPreferences(0, ra.getZip_url() + "state", 0); // 恢复下载状态
                        retry.setRetryCompleted();
                        loadingView.setVisibility(View.GONE);
                        retry.setVisibility(View.VISIBLE);
                        break;

                    case 3: //获取下载初始化结果
                        // Kept so dealDownFile can stop this download.
                        http = (HttpHandler<File>) os[1];
                        break;

                }
                return null;
            }
        });
    }

    private void startDown() {

        // State 3 means the unit's zip was fully downloaded at some point.
        if (ToolsPreferences.isContainKey(0, ra.getZip_url() + "state") && ToolsPreferences.getPreferences(0, ra.getZip_url() + "state", 0) == 3) {
            if (!new File(getIntent().getStringExtra("Audio") + ".zip").exists()) {  //判断压缩包是否被删除掉
                down(key);
            } else {
                // Status 3 makes MyTask show the plain loading view, because nothing is
                // downloading.
                status = 3;
                new MyTask().execute();
            }
        } else {
            // Any other non-zero state means a download is already running or queued. The screen
            // shows progress and waits for a DownEntity event.
            if (ToolsPreferences.isContainKey(0, ra.getZip_url() + "state") && ToolsPreferences.getPreferences(0, ra.getZip_url() + "state", 0) != 0) {  //已经在下载中或者等待
                loading.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                Logger.i("ceshi", "等待");
            } else {
                Logger.i("ceshi", "开始下载");
                down(key);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The second cleanup after onBackPressed does nothing, because the first call already
        // reset the state to 0.
        dealDownFile();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dealDownFile();
    }

    /**
     * Lists or unpacks the unit's audio off the UI thread, then loads the exercise list on
     * success.
     */
    private class MyTask extends AsyncTask<Void, Void, Integer> {
        public MyTask() {
        }

        @Override
        protected void onPreExecute() {
            showLoading(status);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // An already unpacked folder is used as is, so the zip is only extracted once.
                getData = FileOperate.getFileDirContainCHinese(getIntent().getStringExtra("Audio"));
                if (getData != null) {
                    ra.setUrl(getData);
                    return STATUS_SUCCESS;
                } else {
                    try {
                        // Extracts Audio.zip into the Audio folder and lists it again. A null
                        // listing after extraction is treated as failure.
                        DecompressionZIP.UnZipFolder(getIntent().getStringExtra("Audio") + ".zip", getIntent().getStringExtra("Audio"));
                        getData = FileOperate.getFileDirContainCHinese(getIntent().getStringExtra("Audio"));
                        if (getData == null) {
                            return STATUS_FAILURE;
                        } else {
                            ra.setUrl(getData);
                        }
                        return STATUS_SUCCESS;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return STATUS_FAILURE;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
                return STATUS_FAILURE;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread. Only success goes on to the network request.
            switch (result) {
                case STATUS_SUCCESS:
                    getData();
                    break;
                case STATUS_FAILURE:
                    status = STATUS_FAILURE;
                    ToastUtil.showToast(ReadAfterListActivity.this, "文件解压失败");
                    showFailure();
                    break;
            }
        }

    }


}
