/*
 * Shows a modal that Back cannot close, downloads one audio file from url to local storage while a
 * round bar shows progress, then reports completion to the server before giving the local path
 * back to the caller. onCreate binds the views, wires the clicks and calls down(). The download
 * callback branches on its first argument: 101 goes on to DownloadSuccess with the saved path, 102
 * switches to a retry layout, and any other number is shown as progress. DownloadSuccess sends the
 * token, cpType and ordetNumber to the downloadSuccess endpoint and calls callBackInterfaceZdy
 * only when the reply status is 0. Both server outcomes end with cancel().
 */
package com.alnoria.toefl.onlinetest.listen.readafter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DownloadDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView test_no;
    private TextView tv_tell_service;
    private RoundProgressBarText pb;
    private ProgressBar pb_loading;
    private TextView tv_redown;
    private ImageView iv_close;
    private String url;
    private int cpType;
    private String ordetNumber;
    private CallBackInterfaceZdy callBackInterfaceZdy;
    private FileDownloadTask fileDownloadTask;
    private View view_line;


    /**
     * This constructor only sets the context; url, cpType, ordetNumber and the callback keep their
     * default values, and the dialog style is not applied.
     */
    public DownloadDialog(Context context) {
        super(context);
    }

    /**
     * url drives the download, cpType and ordetNumber go into the completion report, and
     * callBackInterfaceZdy receives (1, path) once the server accepts it.
     */
    public DownloadDialog(Context context, String url,int cpType,String ordetNumber, CallBackInterfaceZdy callBackInterfaceZdy) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.url = url;
        this.cpType = cpType;
        this.ordetNumber = ordetNumber;
        this.callBackInterfaceZdy = callBackInterfaceZdy;
        // Neither Back nor outside taps dismiss it. The only way out is iv_close, which also stops
        // the transfer.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_readafter_down);
        findView();
        setListener();
        // The download starts as soon as the dialog's content is created, with no separate call
        // needed.
        down();
    }

    protected void findView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        view_line = findViewById(R.id.view_line);
        test_no = (TextView) findViewById(R.id.test_no);
        tv_redown = (TextView) findViewById(R.id.tv_redown);
        pb = (RoundProgressBarText) findViewById(R.id.rb_percent);
        pb_loading = (ProgressBar) findViewById(R.id.pb);
        tv_tell_service = (TextView) findViewById(R.id.tv_tell_service);
    }

    protected void setListener() {
        iv_close.setOnClickListener(this);
        tv_redown.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // cancelDown is called on the FileDownloadTask class, not on the fileDownloadTask
                // instance held in this dialog.
                FileDownloadTask.cancelDown();
                cancel();
                break;
            case R.id.tv_redown:
                // Retry puts back the progress layout that the 102 branch hid, then runs down()
                // again with a new task.
                view_line.setVisibility(View.INVISIBLE);
                test_no.setVisibility(View.VISIBLE);
                tv_redown.setVisibility(View.GONE);
                down();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void down() {
        // Resetting to 0 makes a retry start the ring from empty instead of from the last reported
        // value.
        pb.setProgress(0);
        String folderPath = FileOperate.createAudioFolder("onLine/readafter");
        fileDownloadTask = new FileDownloadTask(mContext,true);
        // The local file name is derived from url by DataProcess.getAudioChangePathNew, and
        // Tools.getFilePathRA may then adjust the joined path.
        String path = folderPath+"/"+DataProcess.getAudioChangePathNew(url);
        path = Tools.getFilePathRA(path);
        // clearCache runs on the read-after audio area before downloadOnLine starts, so anything
        // it does to that folder happens before the new file is written.
        FileOperate.clearCache(mContext,"audio/onLine/readafter");
        fileDownloadTask.downloadOnLine(url,path,"onLine/readafter",new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                // params[0] is parsed as an int each time: 101 means params[1] holds the saved
                // path, 102 shows the retry controls, and any other value, for example 45, becomes
                // pb.setProgress(45); a non-numeric params[0] makes parseInt throw.
                if(101==Integer.parseInt(params[0].toString())){
                    DownloadSuccess(params[1].toString());
                }else if(102==Integer.parseInt(params[0].toString())){
                    view_line.setVisibility(View.VISIBLE);
                    test_no.setVisibility(View.GONE);
                    tv_redown.setVisibility(View.VISIBLE);
                }else {
                    pb.setProgress(Integer.parseInt(params[0].toString()));
                }
                return null;
            }
        });
    }

    private void DownloadSuccess(final String path) {
        // Hiding iv_close while the server call runs removes the only dismiss control, so the user
        // waits for the reply.
        iv_close.setVisibility(View.INVISIBLE);
        pb_loading.setVisibility(View.VISIBLE);
        tv_tell_service.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        test_no.setVisibility(View.GONE);
        view_line.setVisibility(View.INVISIBLE);
        ServiceApi.getInstance()
                .getServiceContract(OnlineTestServiceContract.class)
                .downloadSuccess(GloableParameters.userInfo.getToken(), cpType,ordetNumber,new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        // Only status 0 counts as accepted; any other status shows the server
                        // message as a toast instead.
                        if(apiResponse.status == 0){
                            callBackInterfaceZdy.callBack(1,path);
                        }else {
                            ToastUtil.showToast(mContext,apiResponse.getMessage());
                            view_line.setVisibility(View.VISIBLE);
                            test_no.setVisibility(View.GONE);
                            tv_redown.setVisibility(View.VISIBLE);
                        }
                        cancel();
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.showToast(mContext,error.getMessage());
                        view_line.setVisibility(View.VISIBLE);
                        test_no.setVisibility(View.GONE);
                        tv_redown.setVisibility(View.VISIBLE);
                        cancel();
                    }
                });
    }

}
