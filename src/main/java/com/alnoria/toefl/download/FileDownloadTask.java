/*
 * Starts FinalHttp downloads of audio files and exercise archives, saves each one to a local path,
 * and unpacks archives into a folder named after the file. Most methods store a numeric state and
 * a progress percentage in ToolsPreferences, count running downloads per resource type in Constant
 * counters through addThread and cutThread, and keep their handlers in GloableParameters
 * collections. When a queued download ends or is refused, continueDown, continueDownBF or
 * continueDownRT starts the next entry of a GloableParameters wait list, so downloads run as a
 * chain. Results reach callers through CallBackInterfaceZdy codes, DownEntity events on EventBus,
 * refreshed list adapters, or saved row ViewHolders.
 */
package com.alnoria.toefl.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.listen.Dictation.DictationListActivity;
import com.alnoria.toefl.database.Recorddownload;
import com.alnoria.toefl.entity.DownEntity;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.dictation.view.DictationMainActivity;
import com.alnoria.toefl.utils.DecompressionZIP;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.tpo.write.TiankongListAcitvity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 文件下载工具类
 */
public class FileDownloadTask {

    /**
     * Static, so every instance shares it. Only downloadOnLine assigns it and only cancelDown
     * cancels it, so cancelDown reaches just the latest online download started from any instance.
     * downloadOnLine's failure paths set it back to null.
     */
    private static HttpHandler<File> handler;
    private static String TAG = "FileDownloadTask";

    /**
     * Read and written only through setFilePath and getFilePath, and logged by downloadRTNew. The
     * download methods take their own filePath parameters and do not read this field.
     */
    private String filePath;
    /**
     * Only the Context-taking download overload shows this spinner. initProgressDg replaces it on
     * each call, so dismissProgressDg can close only the most recent one.
     */
    private ProgressDialog pd;// 进度条
    /**
     * Holds the last percentage computed by whichever onLoading ran most recently on this
     * instance. Two downloads running on one instance overwrite each other's value here, and
     * executePercent reports whatever is current.
     */
    private int myCurrent;
    private Activity context;
    /**
     * Holds the file name without extension for the current download, or the key1-plus-index form
     * in the six-argument download. Callbacks read this field when they fire, not the value from
     * when they started, and zipToFile builds its folder path from it.
     */
    private String key;
    private String fileDownloadUrl;
    private FinalHttp fh;
    /**
     * Saved row of the ordinary dictation list. downloadDictation restyles it and feeds it
     * progress only while its position equals currentDownloadPosition, and onEvent swaps in a
     * newer holder for that same row.
     */
    private DictationMainActivity.ViewHolder viewHolder;
    /**
     * Saved row of the fill-in list, driven by downloadTpoWrite under the same position rule and
     * replaced through the matching onEvent.
     */
    private TiankongListAcitvity.ViewHolder tiankongviewHolder;
    /**
     * Saved row of the Bao dictation list, driven by downloadBaoDictation. When it is non-null,
     * continueDown type 1 draws from the Bao dictation queue instead of the plain one.
     */
    private DictationListActivity.ViewHolder dictationBaoViewHolder;
    /**
     * Row index of the item being downloaded, or -1 until setDownLoadPosition is called. Holder
     * positions are compared against it, and the row downloads post it as an Integer event when
     * they end.
     */
    private int currentDownloadPosition = -1;


    /**
     * The context must be an Activity; the cast throws ClassCastException otherwise. This
     * constructor also creates the fh that both download overloads use directly.
     */
    public FileDownloadTask(Context context) {
        this.context = (Activity) context;
        fh = new FinalHttp();
    }


    /**
     * Leaves fh unset. On an instance built here, only the methods that create their own FinalHttp
     * before starting can run, which is every download method except the two download overloads.
     */
    public FileDownloadTask(Context context,boolean isNewInstance) {
        this.context= (Activity) context;
    }
    public void setMyCurrent(int current) {
        this.myCurrent = current;
    }

    public int getMyCurrent() {
        return myCurrent;
    }

    /**
     * 返回当前进度,处理界面逻辑
     */
    public void executePercent(CallBackInterfaceZdy callBackInterfaceZdy) {
        // Passes the stored myCurrent to the callback. The caller therefore receives whatever
        // percentage the latest onLoading on this instance computed, or 0 before any tick.
        callBackInterfaceZdy.callBack(myCurrent);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFileDownloadUrl(String url) {
        this.fileDownloadUrl = url;
    }

    public String getFileDownloadUrl() {
        return this.fileDownloadUrl;
    }

    /**
     * 下载
     */
    public void down(String Url, final String filePath, ProgressBar downLoadProgress, final CallBackInterfaceZdy callback) {
        // Takes the text between the last slash and the last dot. For example,
        // /sdcard/a/lesson2.mp3 gives lesson2, which becomes a boolean preference: true on
        // success, false on failure. A path with no dot after its last slash makes substring throw
        // StringIndexOutOfBoundsException.
        key = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
        // Creates a fresh FinalHttp on every call, so this method works on instances from either
        // constructor.
        fh = new FinalHttp();
        HttpHandler<File> handler = fh.download(Url,
                (String) null, filePath,// 设置本地路径
                true,// 设置为断点续传
                new AjaxCallBack<File>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // A finishing Activity skips the whole cleanup, so the key is not reset,
                        // the partial file is not deleted, no callback runs, and super.onFailure
                        // is not called.
                        if (context.isFinishing()) {
                            return;
                        }
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Marks the key as not downloaded and deletes the partial file so
                                // a later attempt starts from nothing. The callback then gets 101,
                                // a value outside the 0 to 99 range that onLoading reports.
                                ToolsPreferences.setPreferences(key, false);
                                if (filePath != null) {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                }
                                Toast.makeText(GlobalApplication.getInstance(), "音频下载失败......请检查你的网络", Toast.LENGTH_SHORT).show();
                                callback.callBack(101);
                            }
                        });
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(File t) {
                        // The key is written true both here and again on the UI thread. This
                        // method never passes a success code to the callback, so callers see only
                        // progress values up to 99.
                        ToolsPreferences.setPreferences(key, true);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GlobalApplication.getInstance(), "音频下载成功......", Toast.LENGTH_SHORT).show();
                                ToolsPreferences.setPreferences(key, true);
                            }
                        });
                        super.onSuccess(t);
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        // Scales to 0..99, not 0..100. With count 2000 and current 1000 this gives
                        // 49, and a finished transfer gives 99. Multiplying by 1.0 makes the
                        // division floating point, so a count of 0 yields NaN or infinity, which
                        // the int cast turns into 0 or Integer.MAX_VALUE instead of throwing.
                        myCurrent = (int) (current * 99 * 1.0 / count);
                        if (!context.isFinishing()) {
                            callback.callBack(myCurrent);
                        }

                        super.onLoading(count, current);
                    }

                });
        // Records the handler in the shared GloableParameters.downHttp collection, alongside the
        // handlers kept by most other download methods here.
        GloableParameters.downHttp.add(handler);
    }

    /**
     * 音频下载
     */
    public void download(String Url, final String filePath, ProgressBar progressBar,
                         final String key1, final int id, final CallBackInterfaceZdy callback) {

        // Builds the key as key1 + "0" + (id + 1); key1 tpo5 and id 2 give tpo503. The value is
        // stored on the instance, so a second call before this download ends changes the key its
        // callbacks write.
        key = key1 + "0" + (id + 1);
        // Raised as soon as the request is made. onSuccess and onFailure each lower it once, and
        // only the failure path clamps it at 0. addThread and cutThread use this same counter for
        // type 5.
        Constant.threadNum++;
        // Uses the fh created by the single-argument constructor; this overload does not create
        // one itself.
        HttpHandler<File> handler = fh.download(Url,
                (String) null, filePath,// 设置本地路径
                true,// 设置为断点续传
                new AjaxCallBack<File>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {

                        // Failure order: key set false, partial file deleted, url taken out of
                        // tpo_Listen_state, toast shown, callback given 101, then the counter
                        // lowered.
                        ToolsPreferences.setPreferences(key, false);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // Looks up the index of Url in Constant.tpo_Listen_state and removes that
                        // entry. onSuccess does the same, so the url leaves the list whichever way
                        // the download ends.
                        Constant.tpo_Listen_state.remove(Constant.tpo_Listen_state.indexOf(Url));
                        Toast.makeText(GlobalApplication.getInstance(), "音频下载失败......请检查你的网络", Toast.LENGTH_SHORT).show();
                        // Failure is code 101 and success is 100. Progress from onLoading runs
                        // from 0 to 100, so every code a caller receives falls in 0..101.
                        callback.callBack(101);
                        Constant.threadNum--;
                        if (Constant.threadNum < 0) {
                            Constant.threadNum = 0;
                        }
                        // Unlike the other callbacks here, the cleanup and callback above run even
                        // when the Activity is finishing. Only the super call is skipped.
                        if (context != null && context.isFinishing()) {
                            return;
                        }
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(File t) {
                        //下载成功后移除该任务的键
                        Constant.tpo_Listen_state.remove(Constant.tpo_Listen_state.indexOf(Url));
                        // The key turns true before the callback receives 100, so a caller that
                        // reads the preference inside the callback already sees the file as
                        // downloaded.
                        ToolsPreferences.setPreferences(key, true);
                        Toast.makeText(GlobalApplication.getInstance(), "音频下载成功......", Toast.LENGTH_SHORT).show();
                        Constant.threadNum--;
                        callback.callBack(100);
                        if (context.isFinishing()) {
                            return;
                        }
                        super.onSuccess(t);
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        // Percentage from 0 to 100: count 400 and current 100 give 25. The
                        // callback gets this value twice per tick, once directly and once through
                        // executePercent, and setMyCurrent stores the value that was just
                        // assigned.
                        myCurrent = (int) (current * 100 * 1.0 / count);
                        callback.callBack(myCurrent);
                        setMyCurrent(myCurrent);
                        executePercent(callback);
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        callback.callBack(0);
                        setMyCurrent(0);
                        executePercent(callback);
                    }
                });
        GloableParameters.downHttp.add(handler);
        // Reports 0 right after the request is queued; onStart reports 0 again. The callback
        // therefore sees 0 several times before real progress arrives.
        callback.callBack(0);
        setMyCurrent(0);
        executePercent(callback);
    }


    /**
     * 通过url来下载，不带进度
     */
    public void download(Context context, String url, final CallBackInterfaceZdy callback) {
        String audio_path = url.substring(url.lastIndexOf("/"), url.length());
        final String filePath = FileOperate.createAudioFolder("square") + audio_path;
        // An existing file at the target path is reused with no network request, and the callback
        // gets 1 with the path straight away, the same code as a fresh success.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                callback.callBack(1, filePath);
                return;
            }
        }

        // With no network, the method shows a toast and returns without calling back, so callers
        // must not wait for a result in that case. The network check and toast use the context
        // parameter, while the callbacks check the instance's Activity.
        if (!NetWork.netIsAvailable(context)) {
            ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
            return;
        }
        // The spinner appears before the request and is dismissed in both outcomes before the
        // finishing check, so a closing Activity does not keep it on screen.
        initProgressDg("正在缓冲音频,请稍候……");
        fh.download(url,
                (String) null, filePath,// 设置本地路径
                true,// 设置为断点续传
                new AjaxCallBack<File>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        dismissProgressDg();
                        if (FileDownloadTask.this.context.isFinishing()) {
                            return;
                        }
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        Toast.makeText(GlobalApplication.getInstance(), "音频下载失败......请检查你的网络", Toast.LENGTH_SHORT).show();
                        // Failure is code 2 and carries no path. Success below is code 1 with the
                        // path, the same code used for a file that already exists.
                        callback.callBack(2);
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(File t) {
                        dismissProgressDg();
                        if (FileDownloadTask.this.context.isFinishing()) {
                            return;
                        }
                        callback.callBack(1, filePath);
                        super.onSuccess(t);
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }
                });

    }

    /**
     * 初始化进度条
     */
    private void initProgressDg(String hint) {
        // Builds the dialog on the Activity stored by the constructor. Nothing links it to the
        // request, so closing it with the back key hides the spinner while the download continues.
        pd = new ProgressDialog(context);
        pd.setCancelable(true);// 设置进度条是否可以按退回键取消
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        pd.setMessage(hint);
        pd.show();
    }

    private void dismissProgressDg() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }


    /**
     * Refreshes the shared list adapter for a resource type and skips any adapter that is not set.
     * Types 0 and 2 to 6 each have an adapter; type 1 or any other value refreshes nothing. Most
     * state writes in the download methods are followed by this call so the lists redraw from the
     * stored preferences.
     */
    private void dealDifferentResource(int type) {
        switch (type) {
            case 0:
                //复述
                if (GloableParameters.adapterRetell != null) {
                    GloableParameters.adapterRetell.notifyDataSetChanged();
                }
                break;
            case 2:
                //综合写作
                if (GloableParameters.adapterIntegratedWriting != null) {
                    GloableParameters.adapterIntegratedWriting.notifyDataSetChanged();
                }
                break;
            case 3:
                if (GloableParameters.adapter_Zhkypg != null) {
                    GloableParameters.adapter_Zhkypg.notifyDataSetChanged();
                }
                break;
            case 4:
                if (GloableParameters.adapter_Zhpg != null) {
                    GloableParameters.adapter_Zhpg.notifyDataSetChanged();
                }
                break;
            case 5:
                // 听力
                if (GloableParameters.adapter_listen != null) {
                    GloableParameters.adapter_listen.notifyDataSetChanged();
                }
                break;
            case 6:
                if (GloableParameters.adapter_Zhkylxpg != null) {
                    GloableParameters.adapter_Zhkylxpg.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * @param type       资源类型
     * @param id         资源id
     * @param version    资源目录名（用于保存资源文件以及SharedPreferences中的键值）
     */
    public void continueDown(int type, int id, String version) {
        // Starts the next queued download of a type after one has finished or been refused.
        // Setting clickClearCache stops the chain. Each queue's head entry is removed before its
        // download starts, so a refused start moves on to the next entry.
        if (GloableParameters.clickClearCache) {
            return;
        }
        Logger.i(TAG, "等待变成功");
        // Each branch reads the head entry's url, id and type, removes the head, and passes it to
        // downloadRT. If downloadRT refuses for lack of space, it calls continueDown again, so
        // with the disk full each queued entry is removed in turn until the queue is empty. An
        // entry whose stored state is not 0 or 4 is dropped, and nothing else starts in that call.
        if (type == 0) {
            //复述
            if (GloableParameters.onWaitData_Retell != null && GloableParameters.onWaitData_Retell.size() > 0) {
                String path = GloableParameters.onWaitData_Retell.get(0).getZip_url();
                int id1 = GloableParameters.onWaitData_Retell.get(0).getGroup_id();
                int wType = GloableParameters.onWaitData_Retell.get(0).getType();
                String waitFilePath = GloableParameters.onWaitData_Retell.get(0).getFilePath();
                // The head is removed before downloadRT runs, so a nested continueDown triggered
                // by a refusal sees the next entry rather than this one again.
                GloableParameters.onWaitData_Retell.remove(0);
                downloadRT(path, waitFilePath, id1, version, wType);
                // The onWaitDataAll key is built from the type and id passed in, which belong to
                // the item that just ended, not from id1 of the item being started. For example,
                // type 0 with id 12 removes "0_12".
                if (GloableParameters.onWaitDataAll != null) {
                    if (GloableParameters.onWaitDataAll.contains(type + "_" + id)) {
                        GloableParameters.onWaitDataAll.remove(type + "_" + id);
                    }
                }
            }
        } else if (type == 1) {
            //听写
            if (dictationBaoViewHolder != null) {
                // Taken only when a Bao dictation holder is saved. The save path is built from the
                // url's file name in the dictation folder, the download still goes through
                // downloadRT, and nothing is removed from onWaitDataAll here.
                if (GloableParameters.onWaitData_Dictation_Bao != null && GloableParameters.onWaitData_Dictation_Bao.size() > 0) {
                    String path = GloableParameters.onWaitData_Dictation_Bao.get(0).getUrl();
                    int id1 = GloableParameters.onWaitData_Dictation_Bao.get(0).getUnitId();
                    int wType = 1;
                    // The substring keeps the slash, so .../u3.zip appends /u3.zip to the
                    // dictation folder path returned by createAudioFolder.
                    String Catering;
                    //判断本地是否有对应文件夹，若没有则创建
                    Catering = FileOperate.createAudioFolder(Constant.DICTATION) + path.substring(path.lastIndexOf("/"));
                    GloableParameters.onWaitData_Dictation_Bao.remove(0);
                    downloadRT(path, Catering, id1, version, wType);
                }
            } else {
                if (GloableParameters.onWaitData_Dictation != null && GloableParameters.onWaitData_Dictation.size() > 0) {
                    String path = GloableParameters.onWaitData_Dictation.get(0).getZip_url();
                    int id1 = GloableParameters.onWaitData_Dictation.get(0).getGroup_id();
                    int wType = GloableParameters.onWaitData_Dictation.get(0).getType();
                    // remove(0) returns the head entry, so its file path is read and the entry
                    // leaves the queue in one step, before downloadRT runs.
                    downloadRT(path, GloableParameters.onWaitData_Dictation.remove(0).getFilePath(), id1, version, wType);

                    if (GloableParameters.onWaitDataAll != null) {
                        if (GloableParameters.onWaitDataAll.contains(type + "_" + id)) {
                            GloableParameters.onWaitDataAll.remove(type + "_" + id);
                        }
                    }
                }
            }

        } else if (type == 2) {
            //综合写作
            if (GloableParameters.onWaitData_TPOWrite != null && GloableParameters.onWaitData_TPOWrite.size() > 0) {
                String path = GloableParameters.onWaitData_TPOWrite.get(0).getZip_url();
                int id1 = GloableParameters.onWaitData_TPOWrite.get(0).getGroup_id();
                int wType = GloableParameters.onWaitData_TPOWrite.get(0).getType();
                downloadRT(path, GloableParameters.onWaitData_TPOWrite.remove(0).getFilePath(), id1, version, wType);

                if (GloableParameters.onWaitDataAll != null) {
                    if (GloableParameters.onWaitDataAll.contains(type + "_" + id)) {
                        GloableParameters.onWaitDataAll.remove(type + "_" + id);
                    }
                }
            }
        } else if (type == 3) {
            if (GloableParameters.onWaitData_SynTongue != null && GloableParameters.onWaitData_SynTongue.size() > 0) {
                String path = GloableParameters.onWaitData_SynTongue.get(0).getAudio_url();
                // These entries store their id as a string, parsed here. A value that is not a
                // decimal integer throws NumberFormatException out of continueDown. The branch's
                // own type, 3, is passed as the resource type instead of a type field from the
                // entry.
                int id1 = Integer.parseInt(GloableParameters.onWaitData_SynTongue.get(0).getId());
                downloadRT(path, GloableParameters.onWaitData_SynTongue.remove(0).getFilePath(), id1, version, type);

                if (GloableParameters.onWaitDataAll != null) {
                    if (GloableParameters.onWaitDataAll.contains(type + "_" + id)) {
                        GloableParameters.onWaitDataAll.remove(type + "_" + id);
                    }
                }
            }
        } else if (type == 4) {
            if (GloableParameters.onWaitData_SynWriting != null && GloableParameters.onWaitData_SynWriting.size() > 0) {
                String path = GloableParameters.onWaitData_SynWriting.get(0).getAudio_url();
                int id1 = Integer.parseInt(GloableParameters.onWaitData_SynWriting.get(0).getId());
                downloadRT(path, GloableParameters.onWaitData_SynWriting.remove(0).getFilePath(), id1, version, type);
                if (GloableParameters.onWaitDataAll != null) {
                    if (GloableParameters.onWaitDataAll.contains(type + "_" + id)) {
                        GloableParameters.onWaitDataAll.remove(type + "_" + id);
                    }
                }
            }
        } else if (type == 5) {
            //听力
            if (GloableParameters.onWaitData_TPOListen != null && GloableParameters.onWaitData_TPOListen.size() > 0) {
                String path = GloableParameters.onWaitData_TPOListen.get(0).getZip_url();
                int id1 = GloableParameters.onWaitData_TPOListen.get(0).getGroup_id();
                // Passing 5 as the resource type makes the item count against Constant.threadNum,
                // the same counter that the six-argument download overload uses.
                downloadRT(path, GloableParameters.onWaitData_TPOListen.remove(0).getFilePath(), id1, version, type);

                if (GloableParameters.onWaitDataAll != null) {
                    if (GloableParameters.onWaitDataAll.contains(type + "_" + id)) {
                        GloableParameters.onWaitDataAll.remove(type + "_" + id);
                    }
                }
            }
        } else if (type == 6) {
            if (GloableParameters.onWaitData_SynTongueLx != null && GloableParameters.onWaitData_SynTongueLx.size() > 0) {
                String path = GloableParameters.onWaitData_SynTongueLx.get(0).getAudio_url();

                int id1 = Integer.parseInt(GloableParameters.onWaitData_SynTongueLx.get(0).getId());
                downloadRT(path, GloableParameters.onWaitData_SynTongueLx.remove(0).getFilePath(), id1, version, type);

                if (GloableParameters.onWaitDataAll != null) {
                    if (GloableParameters.onWaitDataAll.contains(type + "_" + id)) {
                        GloableParameters.onWaitDataAll.remove(type + "_" + id);
                    }
                }
            }
        }
    }

    /**
     * @param path     下载路径
     * @param filePath 文件保存在本地路径
     * @param id       资源id，用来与目录名建立联系，用于保存在SharedPreferences中的键值
     * @param version  资源目录名(用于解压目录，与id建立，用于保存在SharedPreferences中的键值)
     * @param type     资源类型：0表示复述，1表示听写，2表示综合写作
     */
    public void downloadRT(final String path, String filePath, final int id, final String version, final int type) {
        Logger.i(TAG, path + "-----------path----------" + filePath);
        // The key is the archive name without its extension, and the unzip folder is version/key.
        // For example, version listen and .../tpo12.zip give the key tpo12 and the folder
        // listen/tpo12.
        key = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        // A download starts only when the stored state is 0 or 4. State and progress live in
        // type-scoped preferences under version + id + "state" and "pro"; version listen with id 7
        // gives listen7state. Any other stored state, such as 1 while running or 3 when done,
        // makes the method return without doing anything, and continueDown is not called.
        final String saveFilePath = FileOperate.createAudioFolder(version + "/" + key);

        //开始下载
        if ((ToolsPreferences.getPreferences(type, version + id + "state", 0)) == 0
                || (ToolsPreferences.getPreferences(type, version + id + "state", 0)) == 4) {
            //判断剩余空间是否大于20,有的话才可以去下载
            long size = FileOperate.getAvailaleSize();
            // A value of 20 or less from FileOperate.getAvailaleSize refuses the download. The
            // item is reset to 0, the counter for its type is lowered (clamped at 0), and the next
            // queued item is tried through continueDown.
            if (size <= 20) {
                ToastUtil.showToast(context, "设备没有剩余空间，请先清理一部分");
                ToolsPreferences.setPreferences(type, version + id + "state", 0);
                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                cutThread(type);
                continueDown(type, id, version);
                dealDifferentResource(type);
                return;
            }

            fh = new FinalHttp();
            HttpHandler<File> handler = null;
            handler = fh.download(path,
                    filePath,
                    new AjaxCallBack<File>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            Logger.i("xiazai", "失败" + Constant.RTthreadNum);
                            // Failure resets the item to 0 so it can be started again, deletes the
                            // partial file, and posts a DownEntity with status 0 and the state key
                            // for subscribers elsewhere.
                            ToolsPreferences.setPreferences(type, version + id + "state", 0);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            if (filePath != null) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            DownEntity entity = new DownEntity();
                            entity.setStatus(0);
                            entity.setKey(version + id + "state");
                            EventBus.getDefault().post(entity);

                            if (!context.isFinishing()) {
                                Toast.makeText(GlobalApplication.getInstance(), "文件下载失败......", Toast.LENGTH_SHORT).show();
                            }
                            // isCurrentDown_Retell maps version + id to the type for every item
                            // started by downloadRT, downloadDictation, downloadBaoDictation and
                            // downloadBfky. The entry is removed whichever way the download ends.
                            if (GloableParameters.isCurrentDown_Retell.containsKey(version + id)) {
                                ToolsPreferences.setPreferences(type, version + id + "state", 0);
                                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                                GloableParameters.isCurrentDown_Retell.remove(version + id);
                            }
                            //减少线程数
                            cutThread(type);
                            // The counter is lowered first, then the next queued item starts and
                            // raises it again, and the adapter refresh comes last so it shows both
                            // changes.
                            continueDown(type, id, version);
                            dealDifferentResource(type);
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(File t) {
                            Logger.d(TAG, "成功");
                            Logger.i("xiazai", "成功" + Constant.RTthreadNum);

                            if (!context.isFinishing()) {
                                Toast.makeText(GlobalApplication.getInstance(), "文件下载成功......", Toast.LENGTH_SHORT).show();
                            }
                            DownEntity entity = new DownEntity();
                            // The status 3 event goes out before the unpack, so subscribers hear 3
                            // even when zipToFile then throws and the stored state returns to 0.
                            entity.setStatus(3);
                            entity.setKey(version + id + "state");
                            EventBus.getDefault().post(entity);

                            try {
                                // zipToFile rethrows unpack failures, so a failed unpack skips
                                // the state 3 writes below.
                                zipToFile(path, version, saveFilePath, filePath);

                                // State 3 marks the item complete and is written only after
                                // zipToFile returns. A reader of the preference never sees 3 for
                                // an archive that has not been unpacked.
                                ToolsPreferences.setPreferences(type, version + id + "state", 3);
                                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                                if (GloableParameters.isCurrentDown_Retell.containsKey(version + id)) {
                                    GloableParameters.isCurrentDown_Retell.remove(version + id);
                                }
                                // The counter is lowered only after the state 3 write, so the item
                                // counts as running until its archive is unpacked.
                                cutThread(type);
                            } catch (Exception e) {
                                // The no-space toast is matched on the exact message text. Any
                                // failure returns the item to 0 and lowers the counter.
                                if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
                                    ToastUtil.show(context, "设备没有剩余空间，请先清理一部分");
                                }
                                ToolsPreferences.setPreferences(type, version + id + "state", 0);
                                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                                GloableParameters.isCurrentDown_Retell.remove(version + id);
                                cutThread(type);
                                e.printStackTrace();
                            }
                            // Runs after either outcome of the unpack, so the queue advances even
                            // when the archive could not be unpacked.
                            continueDown(type, id, version);
                            dealDifferentResource(type);
                            super.onSuccess(t);

                        }

                        @Override
                        public void onLoading(long count, long current) {
                            // Stores progress from 0 to 100 under the pro key with state 1. If
                            // MainActivity is finishing, the item is written back to 0 instead, so
                            // its state does not stay at 1. Any exception, including a null from
                            // MainActivity.getInstance(), is logged, and both the refresh and the
                            // super call are skipped for that tick.
                            myCurrent = (int) (current * 100 * 1.0 / count);
                            Logger.d(TAG, myCurrent + "-----------myCurrent");
                            try {
                                if (MainActivity.getInstance().isFinishing()) {
                                    ToolsPreferences.setPreferences(type, version + id + "state", 0);
                                    ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                                } else {
                                    ToolsPreferences.setPreferences(type, version + id + "state", 1);
                                    ToolsPreferences.setPreferences(type, version + id + "pro", myCurrent);
                                }
                                dealDifferentResource(type);
                                super.onLoading(count, current);
                            } catch (Exception e) {
                                Logger.w(TAG, e + "");
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            Logger.d(TAG, "-----------onStart");
                            // Repeats the state 1 and progress 0 already written after the request
                            // was made, then refreshes the list.
                            ToolsPreferences.setPreferences(type, version + id + "state", 1);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            dealDifferentResource(type);
                        }
                    });
            // Bookkeeping after the request: the handler is kept in downHttp, the item is marked
            // running in isCurrentDown_Retell, its type counter is raised, state 1 with progress 0
            // is stored, and the list is refreshed.
            GloableParameters.downHttp.add(handler);
            GloableParameters.isCurrentDown_Retell.put(version + id, type);
            addThread(type);
            ToolsPreferences.setPreferences(type, version + id + "state", 1);
            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
            dealDifferentResource(type);
        }
    }

    /**
     * 下载听写
     *
     * @param path     下载路径
     * @param filePath 文件保存在本地路径
     * @param id       资源id，用来与目录名建立联系，用于保存在SharedPreferences中的键值
     * @param version  资源目录名(用于解压目录，与id建立，用于保存在SharedPreferences中的键值)
     * @param type     资源类型
     */
    public void downloadDictation(final String path, String filePath, final int id, final String version, final int type) {
        Logger.i(TAG, path + "-----------path----------" + filePath);
        // Unlike downloadRT, this method does not check the stored state; it starts whenever the
        // space check passes. The key field and unzip folder are derived from path the same way.
        key = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        final String saveFilePath = FileOperate.createAudioFolder(version + "/" + key);

        //判断剩余空间是否大于20,有的话才可以去下载
        long size = FileOperate.getAvailaleSize();
        // A refusal resets the item, lowers its counter and tries the next queued item, but does
        // not refresh the adapter and does not register on EventBus.
        if (size <= 20) {
            ToastUtil.showToast(context, "设备没有剩余空间，请先清理一部分");
            ToolsPreferences.setPreferences(type, version + id + "state", 0);
            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
            cutThread(type);
            continueDown(type, id, version);
            return;
        }

        // The row's screen posts fresh holders while this download runs; both ends unregister.
        EventBus.getDefault().register(this);
        // greenrobot EventBus rejects a second registration of the same subscriber. An instance
        // can therefore run only one row download (dictation, Bao dictation or fill-in) at a time;
        // each one unregisters at the start of onSuccess and onFailure.
        fh = new FinalHttp();
        HttpHandler<File> handler = null;
        handler = fh.download(path,
                filePath,
                new AjaxCallBack<File>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // Posts the row index as an Integer event, then unregisters, so holder
                        // events sent after this no longer reach the task. onSuccess opens with
                        // the same pair.
                        EventBus.getDefault().post(currentDownloadPosition);
                        EventBus.getDefault().unregister(FileDownloadTask.this);
                        Logger.i("xiazai", "失败" + Constant.RTthreadNum);
                        ToolsPreferences.setPreferences(type, version + id + "state", 0);
                        ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        if (!context.isFinishing()) {
                            Toast.makeText(GlobalApplication.getInstance(), "文件下载失败......", Toast.LENGTH_SHORT).show();
                        }
                        if (GloableParameters.isCurrentDown_Retell.containsKey(version + id)) {
                            ToolsPreferences.setPreferences(type, version + id + "state", 0);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            GloableParameters.isCurrentDown_Retell.remove(version + id);
                        }
                        //减少线程数
                        cutThread(type);
                        continueDown(type, id, version);
                        dealDifferentResource(type);
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(File t) {
                        EventBus.getDefault().post(currentDownloadPosition);
                        EventBus.getDefault().unregister(FileDownloadTask.this);
                        Logger.d(TAG, "成功");
                        Logger.i("xiazai", "成功" + Constant.RTthreadNum);

                        if (!context.isFinishing()) {
                            Toast.makeText(GlobalApplication.getInstance(), "文件下载成功......", Toast.LENGTH_SHORT).show();
                        }

                        try {
                            // The row is restyled as downloaded only when the saved holder belongs
                            // to the row being downloaded. A holder recycled for another row is
                            // left as it is.
                            if (currentDownloadPosition == viewHolder.position) {
                                //隐藏下载进度
                                viewHolder.topicImg.setVisibility(View.GONE);
                                //文本颜色
                                viewHolder.topicText.setTextColor(-0xdcdcdd);
                                //背景
                                viewHolder.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
                                //初始化奖杯
                                viewHolder.initJiangBei();
                            }
                            // zipToFile builds its folder from the key field, which this method
                            // set from path at its start, so the field must not change before the
                            // download ends.
                            zipToFile(path, version, saveFilePath, filePath);
                            ToolsPreferences.setPreferences(type, version + id + "state", 3);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            if (GloableParameters.isCurrentDown_Retell.containsKey(version + id)) {
                                GloableParameters.isCurrentDown_Retell.remove(version + id);
                            }
                            cutThread(type);
                        } catch (Exception e) {
                            if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
                                ToastUtil.show(context, "设备没有剩余空间，请先清理一部分");
                            }
                            ToolsPreferences.setPreferences(type, version + id + "state", 0);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            GloableParameters.isCurrentDown_Retell.remove(version + id);
                            cutThread(type);
                            e.printStackTrace();
                        }
                        continueDown(type, id, version);
                        super.onSuccess(t);
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        // Besides the stored progress, the matching row's progress view gets
                        // myCurrent / 100f, a fraction from 0 to 1, and its label gets the
                        // percentage text: 45 gives 0.45 and "45%".
                        myCurrent = (int) (current * 100 * 1.0 / count);
                        Logger.d(TAG, myCurrent + "-----------DictationCurrent");
                        try {
                            if (MainActivity.getInstance().isFinishing()) {
                                ToolsPreferences.setPreferences(type, version + id + "state", 0);
                                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            } else {
                                ToolsPreferences.setPreferences(type, version + id + "state", 1);
                                ToolsPreferences.setPreferences(type, version + id + "pro", myCurrent);
                                //听写界面为普通的听写时
                                if (viewHolder != null && currentDownloadPosition == viewHolder.position) {
                                    viewHolder.progressNum.setPercent(myCurrent / 100f);
                                    //设置文本
                                    viewHolder.topicImg.setVisibility(View.VISIBLE);
                                    viewHolder.topicImg.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
                                    viewHolder.topicImg.setText(myCurrent + "%");
                                    //取消背景
                                    viewHolder.topicImg.setBackgroundDrawable(null);
                                }
                            }
                            dealDifferentResource(type);
                            super.onLoading(count, current);
                        } catch (Exception e) {
                            Logger.w(TAG, e + "");
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d(TAG, "-----------onStart");
                        ToolsPreferences.setPreferences(type, version + id + "state", 1);
                        ToolsPreferences.setPreferences(type, version + id + "pro", 0);

                    }
                });
        // Same bookkeeping order as downloadRT: handler kept, item marked running, counter raised,
        // state 1 and progress 0 stored, list refreshed.
        GloableParameters.downHttp.add(handler);
        GloableParameters.isCurrentDown_Retell.put(version + id, type);
        addThread(type);
        ToolsPreferences.setPreferences(type, version + id + "state", 1);
        ToolsPreferences.setPreferences(type, version + id + "pro", 0);
        dealDifferentResource(type);
    }

    /**
     * 下载宝分听写
     *
     * @param path     下载路径
     * @param filePath 文件保存在本地路径
     * @param id       资源id，用来与目录名建立联系，用于保存在SharedPreferences中的键值
     * @param version  资源目录名(用于解压目录，与id建立，用于保存在SharedPreferences中的键值)
     * @param type     资源类型
     */
    public void downloadBaoDictation(final String path, String filePath, final int id, final String version, final int type) {
        // Same flow as downloadDictation, but it drives dictationBaoViewHolder instead. Its
        // progress label keeps its existing text color, and its failure path does not refresh the
        // adapter.
        Logger.i(TAG, path + "-----------path----------" + filePath);
        key = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        final String saveFilePath = FileOperate.createAudioFolder(version + "/" + key);

        //判断剩余空间是否大于20,有的话才可以去下载
        long size = FileOperate.getAvailaleSize();
        if (size <= 20) {
            ToastUtil.showToast(context, "设备没有剩余空间，请先清理一部分");
            ToolsPreferences.setPreferences(type, version + id + "state", 0);
            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
            cutThread(type);
            continueDown(type, id, version);
            return;
        }

        // The row's screen posts fresh holders while this download runs; both ends unregister.
        EventBus.getDefault().register(this);
        fh = new FinalHttp();
        HttpHandler<File> handler = null;
        handler = fh.download(path,
                filePath,
                new AjaxCallBack<File>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        EventBus.getDefault().post(currentDownloadPosition);
                        EventBus.getDefault().unregister(FileDownloadTask.this);
                        Logger.i("xiazai", "失败" + Constant.RTthreadNum);
                        ToolsPreferences.setPreferences(type, version + id + "state", 0);
                        ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        if (!context.isFinishing()) {
                            Toast.makeText(GlobalApplication.getInstance(), "文件下载失败......", Toast.LENGTH_SHORT).show();
                        }
                        if (GloableParameters.isCurrentDown_Retell.containsKey(version + id)) {
                            ToolsPreferences.setPreferences(type, version + id + "state", 0);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            GloableParameters.isCurrentDown_Retell.remove(version + id);
                        }
                        //减少线程数
                        cutThread(type);
                        continueDown(type, id, version);
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(File t) {
                        EventBus.getDefault().post(currentDownloadPosition);
                        EventBus.getDefault().unregister(FileDownloadTask.this);
                        Logger.d(TAG, "成功");
                        Logger.i("xiazai", "成功" + Constant.RTthreadNum);

                        if (!context.isFinishing()) {
                            Toast.makeText(GlobalApplication.getInstance(), "文件下载成功......", Toast.LENGTH_SHORT).show();
                        }

                        try {
                            if (currentDownloadPosition == dictationBaoViewHolder.position) {
                                //隐藏下载进度
                                dictationBaoViewHolder.topicImg.setVisibility(View.GONE);
                                //文本颜色
                                dictationBaoViewHolder.topicText.setTextColor(-0xdcdcdd);
                                //背景
                                dictationBaoViewHolder.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
                                //初始化奖杯
                                dictationBaoViewHolder.initJiangBei();
                            }
                            zipToFile(path, version, saveFilePath, filePath);
                            ToolsPreferences.setPreferences(type, version + id + "state", 3);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            if (GloableParameters.isCurrentDown_Retell.containsKey(version + id)) {
                                GloableParameters.isCurrentDown_Retell.remove(version + id);
                            }
                            cutThread(type);
                        } catch (Exception e) {
                            if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
                                ToastUtil.show(context, "设备没有剩余空间，请先清理一部分");
                            }
                            ToolsPreferences.setPreferences(type, version + id + "state", 0);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            GloableParameters.isCurrentDown_Retell.remove(version + id);
                            cutThread(type);
                            e.printStackTrace();
                        }
                        continueDown(type, id, version);
                        super.onSuccess(t);
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        myCurrent = (int) (current * 100 * 1.0 / count);
                        Logger.d(TAG, myCurrent + "-----------DictationCurrent");
                        try {
                            if (MainActivity.getInstance().isFinishing()) {
                                ToolsPreferences.setPreferences(type, version + id + "state", 0);
                                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            } else {
                                ToolsPreferences.setPreferences(type, version + id + "state", 1);
                                ToolsPreferences.setPreferences(type, version + id + "pro", myCurrent);
                                if (dictationBaoViewHolder != null && currentDownloadPosition == dictationBaoViewHolder.position) {
                                    dictationBaoViewHolder.progressNum.setPercent(myCurrent / 100f);
                                    //设置文本
                                    dictationBaoViewHolder.topicImg.setVisibility(View.VISIBLE);
                                    // Only the label text is set here; the color is left
                                    // unchanged, unlike the ordinary dictation row, which sets a
                                    // color resource on each tick.
                                    dictationBaoViewHolder.topicImg.setText(myCurrent + "%");
                                    //取消背景
                                    dictationBaoViewHolder.topicImg.setBackgroundDrawable(null);
                                }
                            }
                            dealDifferentResource(type);
                            super.onLoading(count, current);
                        } catch (Exception e) {
                            Logger.w(TAG, e + "");
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d(TAG, "-----------onStart");
                        ToolsPreferences.setPreferences(type, version + id + "state", 1);
                        ToolsPreferences.setPreferences(type, version + id + "pro", 0);

                    }
                });
        GloableParameters.downHttp.add(handler);
        GloableParameters.isCurrentDown_Retell.put(version + id, type);
        addThread(type);
        ToolsPreferences.setPreferences(type, version + id + "state", 1);
        ToolsPreferences.setPreferences(type, version + id + "pro", 0);
        dealDifferentResource(type);
    }


    public void downloadTpoWrite(final String path, String filePath, final String version) {
        // Downloads a fill-in archive for the row in tiankongviewHolder with no stored state, no
        // counters and no queue. The only records are the handler in downHttp and the EventBus
        // posts: the row index and the string 下载成功 on success, and the row index on failure,
        // posted a second time while the Activity is still open.
        Logger.i(TAG, path + "-----------path----------" + filePath);
        key = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        final String saveFilePath = FileOperate.createAudioFolder(version + "/" + key);

        //判断剩余空间是否大于20,有的话才可以去下载
        long size = FileOperate.getAvailaleSize();
        // When space is short, the method posts the row index and returns before registering on
        // EventBus, so no unregister is needed on this path.
        if (size <= 20) {
            EventBus.getDefault().post(currentDownloadPosition);
            ToastUtil.showToast(context, "设备没有剩余空间，请先清理一部分");
            return;
        }

        EventBus.getDefault().register(this);
        fh = new FinalHttp();
        HttpHandler<File> handler = null;
        handler = fh.download(path,
                filePath,
                new AjaxCallBack<File>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        EventBus.getDefault().post(currentDownloadPosition);
                        EventBus.getDefault().unregister(FileDownloadTask.this);

                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        if (!context.isFinishing()) {
                            EventBus.getDefault().post(currentDownloadPosition);
                            Toast.makeText(GlobalApplication.getInstance(), "文件下载失败......", Toast.LENGTH_SHORT).show();
                        }
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(File t) {
                        EventBus.getDefault().post(currentDownloadPosition);
                        EventBus.getDefault().unregister(FileDownloadTask.this);
                        EventBus.getDefault().post("下载成功");

                        Logger.d(TAG, "成功");
                        Logger.i("xiazai", "成功" + Constant.RTthreadNum);

                        if (!context.isFinishing()) {
                            Toast.makeText(GlobalApplication.getInstance(), "文件下载成功......", Toast.LENGTH_SHORT).show();
                        }

                        try {
                            // The holder is null-checked here before the row is restyled, so a
                            // fill-in download with no saved row still unpacks.
                            if (tiankongviewHolder != null && currentDownloadPosition == tiankongviewHolder.position) {
                                //隐藏下载进度
                                tiankongviewHolder.topicImg.setVisibility(View.GONE);
                                //文本颜色
                                tiankongviewHolder.topicText.setTextColor(-0xdcdcdd);
                                //背景
                                tiankongviewHolder.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
                                //初始化奖杯
                                tiankongviewHolder.initJiangBei();

                            }
                            // A failed unpack only shows the no-space toast when it applies and
                            // prints the stack trace. Nothing records the failure, and the archive
                            // file is not deleted.
                            zipToFile(path, version, saveFilePath, filePath);
                        } catch (Exception e) {
                            if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
                                ToastUtil.show(context, "设备没有剩余空间，请先清理一部分");
                            }
                            e.printStackTrace();
                        }
                        super.onSuccess(t);
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        myCurrent = (int) (current * 100 * 1.0 / count);
                        Logger.d(TAG, myCurrent + "-----------DictationCurrent");
                        try {
                            // Progress goes only to the matching row's views; this download writes
                            // nothing to preferences.
                            if (!MainActivity.getInstance().isFinishing()) {
                                if (tiankongviewHolder != null && currentDownloadPosition == tiankongviewHolder.position) {
                                    tiankongviewHolder.progressNum.setPercent(myCurrent / 100f);
                                    //设置文本
                                    tiankongviewHolder.topicImg.setVisibility(View.VISIBLE);
                                    tiankongviewHolder.topicImg.setText(myCurrent + "%");
                                    //取消背景
                                    tiankongviewHolder.topicImg.setBackgroundDrawable(null);
                                }
                            }
                            super.onLoading(count, current);
                        } catch (Exception e) {
                            Logger.w(TAG, e + "");
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d(TAG, "-----------onStart");

                    }
                });
        GloableParameters.downHttp.add(handler);
    }


    public void downloadListenVocal(final String url, String filePath, int index, final String type, final int id) {
        //判断剩余空间是否大于20,有的话才可以去下载
        long size = FileOperate.getAvailaleSize();
        // The space check runs before the stored state is read, so a refusal resets type + id +
        // "state" to 0 whatever the item's state was, including 1 or 3.
        if (size <= 20) {
            ToastUtil.showToast(context, "设备没有剩余空间，请先清理一部分");
            // Uses the unscoped ToolsPreferences overloads, keyed by type + id with no version.
            // Type listen with id 4 gives listen4state and listen4pro.
            ToolsPreferences.setPreferences(type + id + "state", 0);
            ToolsPreferences.setPreferences(type + id + "pro", 0);
            return;
        }
        Logger.d(TAG, url + "-----------path----------" + filePath);
        key = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        // Unpacks into LIS_VOC/type/key. For example, type u1 and the url .../part3.zip give
        // LIS_VOC/u1/part3.
        final String saveFilePath = FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + type + "/" + key);
        //开始下载
        if ((ToolsPreferences.getPreferences(type + id + "state", 0)) == 0) {
            //将下载状态和路径写进数据库
            Recorddownload.save(type + id + "state", 1, filePath);

            // Only state 0 starts a download here; state 4 is not accepted as it is in downloadRT.
            // The Recorddownload database record follows the same 1, 0 and 3 states as the
            // preference, together with the file path.
            ToolsPreferences.setPreferences(type + id + "state", 1);
            ToolsPreferences.setPreferences(type + id + "pro", 0);
            // Raised only when a request is actually started. It is lowered on failure, with a
            // clamp at 0, and after the unzip, whether it succeeds or throws.
            Constant.ListenVocalthreadNum++;
            fh = new FinalHttp();
            HttpHandler<File> handler = null;
            handler = fh.download(url,
                    filePath,
                    new AjaxCallBack<File>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // Failure zeroes both keys and the database record, deletes the
                            // partial file, and shows a toast only while the Activity is open.
                            ToolsPreferences.setPreferences(type + id + "state", 0);
                            ToolsPreferences.setPreferences(type + id + "pro", 0);
                            Recorddownload.save(type + id + "state", 0, filePath);
                            if (filePath != null) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }

                            if (!context.isFinishing()) {
                                Toast.makeText(GlobalApplication.getInstance(), "文件下载失败......", Toast.LENGTH_SHORT).show();
                            }
                            Constant.ListenVocalthreadNum--;
                            if (Constant.ListenVocalthreadNum < 0) {
                                Constant.ListenVocalthreadNum = 0;
                            }
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(File t) {
                            Logger.i(TAG, "下载成功");
                            context.isFinishing();
                            // State 3 is saved to the database before unpacking. The catch writes
                            // it back to 0 if UnZipFolder throws.
                            Recorddownload.save(type + id + "state", 3, filePath);
                            try {
                                // Makes sure the target folder exists before unpacking into
                                // saveFilePath, which was built from the same folder argument.
                                FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + type + "/" + key);
                                DecompressionZIP.UnZipFolder(filePath, saveFilePath);
                                // State 3 is stored only after UnZipFolder returns. The key field,
                                // read when this callback fires, is then set true as in down, and
                                // the counter is lowered without the clamp used on the failure
                                // paths.
                                ToolsPreferences.setPreferences(type + id + "state", 3);
                                ToolsPreferences.setPreferences(type + id + "pro", 0);
                                //解压完成，那么线程数量减1
                                Constant.ListenVocalthreadNum--;
                                //在SharedPreferences中将key（文件名）设置为true
                                ToolsPreferences.setPreferences(key, true);
                            } catch (Exception e) {
                                ToolsPreferences.setPreferences(type + id + "state", 0);
                                ToolsPreferences.setPreferences(type + id + "pro", 0);
                                Recorddownload.save(type + id + "state", 0, filePath);
                                Constant.ListenVocalthreadNum--;
                                if (Constant.ListenVocalthreadNum < 0) {
                                    Constant.ListenVocalthreadNum = 0;
                                }
                                e.printStackTrace();
                            }

                            super.onSuccess(t);
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            myCurrent = (int) (current * 100 * 1.0 / count);
                            // Progress is stored on every tick, then zeroed along with the state
                            // if MainActivity is finishing. The three log lines read the stored
                            // value back.
                            ToolsPreferences.setPreferences(type + id + "pro", myCurrent);
                            Logger.i("ListenVocalUnitAdapter", "下载=="+myCurrent);
                            Logger.i("ListenVocalUnitAdapter", "下载=="+type + id + "pro");
                            Logger.i("ListenVocalUnitAdapter", "下载=="+ToolsPreferences.getPreferences(type + id + "pro",0));
                            // MainActivity.getInstance() is null-checked here, while the other
                            // onLoading methods rely on their try blocks to absorb a null.
                            if (MainActivity.getInstance() != null) {
                                if (MainActivity.getInstance().isFinishing()) {
                                    ToolsPreferences.setPreferences(type + id + "state", 0);
                                    ToolsPreferences.setPreferences(type + id + "pro", 0);

                                }
                            }


                            super.onLoading(count, current);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            Logger.d(TAG, "首次下载-=---" + myCurrent + "-----------myCurrent");
                            ToolsPreferences.setPreferences(type + id + "state", 1);
                            ToolsPreferences.setPreferences(type + id + "pro", 0);

                        }
                    });
            GloableParameters.downHttp.add(handler);
        }
    }

    /**
     * Only URLs ending in .zip or .rar are unpacked; other files stay as downloaded. Exceptions
     * are printed here and rethrown to the caller with their message.
     */
    private void zipToFile(String path, String version, String saveFilePath, String filePath) {
        //解压
        if (path != null && (path.endsWith(".zip") || path.endsWith(".rar"))) {
            try {
                // Built from the same version and key field as the saveFilePath the callers
                // computed, so both name one folder while the field is unchanged. If the archive
                // contained a top-level folder named key, getFileDir is given that inner folder,
                // for example v1/u3/u3; otherwise it gets v1/u3.
                String saveFilePath1 = FileOperate.createAudioFolder(version + "/" + key);
                DecompressionZIP.UnZipFolder(filePath, saveFilePath);
                if (FileOperate.fileIsExist(saveFilePath1 + "/" + key)) {
                    FileOperate.getFileDir(saveFilePath1 + "/" + key);
                } else {
                    FileOperate.getFileDir(saveFilePath1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Wrapping keeps the original message, which the callers compare against the
                // no-space text to decide whether to show that toast.
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    /**
     * Maps a resource type to its Constant counter: 0 RTthreadNum, 1 dictation, 2 tpoThreadNum, 3
     * synTongueThreadNunm, 4 synWritingThreadNunm, 5 threadNum, 6 synTongueLxThreadNunm. Any other
     * value changes nothing, and increments have no upper bound.
     */
    private void addThread(int type) {
        switch (type) {
            case 0:
                Constant.RTthreadNum++;
                break;
            case 1:
                Constant.dictation++;
                break;
            case 2:
                Constant.tpoThreadNum++;
                break;
            case 3:
                Constant.synTongueThreadNunm++;
                break;
            case 4:
                Constant.synWritingThreadNunm++;
                break;
            case 5:
                Constant.threadNum++;
                break;
            case 6:
                Constant.synTongueLxThreadNunm++;
                break;
        }
    }

    /**
     * Lowers the counter for the same type mapping as addThread and clamps it at 0, so a refusal
     * that calls this without a matching addThread cannot drive a counter below zero.
     */
    private void cutThread(int type) {

        switch (type) {
            case 0:
                Constant.RTthreadNum--;
                if (Constant.RTthreadNum < 0) {
                    Constant.RTthreadNum = 0;
                }
                break;
            case 1:
                Constant.dictation--;
                if (Constant.dictation < 0) {
                    Constant.dictation = 0;
                }
                break;
            case 2:
                Constant.tpoThreadNum--;
                if (Constant.tpoThreadNum < 0) {
                    Constant.tpoThreadNum = 0;
                }
                break;
            case 3:
                Constant.synTongueThreadNunm--;
                if (Constant.synTongueThreadNunm < 0) {
                    Constant.synTongueThreadNunm = 0;
                }
                break;
            case 4:
                Constant.synWritingThreadNunm--;
                if (Constant.synWritingThreadNunm < 0) {
                    Constant.synWritingThreadNunm = 0;
                }
                break;
            case 5:
                Constant.threadNum--;
                if (Constant.threadNum < 0) {
                    Constant.threadNum = 0;
                }
                break;
            case 6:
                Constant.synTongueLxThreadNunm--;
                if (Constant.synTongueLxThreadNunm < 0) {
                    Constant.synTongueLxThreadNunm = 0;
                }
                break;
        }
    }

    /**
     * Three overloads choose the holder field by parameter type. A holder saved here is used only
     * while its position equals currentDownloadPosition.
     */
    public void setviewHolder(DictationMainActivity.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void setviewHolder(TiankongListAcitvity.ViewHolder tiankongviewHolder) {
        this.tiankongviewHolder = tiankongviewHolder;
    }

    public void setviewHolder(DictationListActivity.ViewHolder dictationBaoViewHolder) {
        this.dictationBaoViewHolder = dictationBaoViewHolder;
    }

    /**
     * 设置当前下载条目的是第几个位置position
     *
     * @param position 选中位置
     */
    public void setDownLoadPosition(int position) {
        // Set this before starting a row download. Callbacks compare saved and posted holders
        // against this index and post it when the download ends.
        this.currentDownloadPosition = position;
    }


    /**
     * 听写条目为当前下载位置时，替换保存的viewHolder
     */
    public void onEvent(DictationMainActivity.ViewHolder viewHolder) {
        // Receives events while a row download (dictation, Bao dictation, fill-in) is registered.
        // A posted holder replaces the saved one only when it is for the row being downloaded, so
        // progress keeps reaching the row currently shown.
        if (currentDownloadPosition == viewHolder.position) {
            this.viewHolder = viewHolder;
        }
    }

    /**
     * 宝分听写条目为当前下载位置时，替换保存的viewHolder
     */
    public void onEvent(DictationListActivity.ViewHolder dictationBaoViewHolder) {
        // Same replacement rule for the Bao dictation list. downloadBaoDictation reads this field,
        // and continueDown type 1 chooses its queue by whether it is set.
        if (currentDownloadPosition == dictationBaoViewHolder.position) {
            this.dictationBaoViewHolder = dictationBaoViewHolder;
        }
    }

    public void onEvent(TiankongListAcitvity.ViewHolder tiankongviewHolder) {
        // Same replacement rule for the fill-in list driven by downloadTpoWrite.
        if (currentDownloadPosition == tiankongviewHolder.position) {
            this.tiankongviewHolder = tiankongviewHolder;
        }
    }

    /**
     * A row download unregisters when it ends; a task still registered is never collected.
     */
    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }


    /**
     * 听力文件下载
     */
    public void downloadListenVocal1(final String url, String filePath, final String keyState, final String keyPro, final String key1, final CallBackInterfaceZdy callback) {



        //判断剩余空间是否大于20,有的话才可以去下载
        long size = FileOperate.getAvailaleSize();
        // The caller supplies the exact state and progress keys and the folder name key1. On a
        // space refusal both keys return to 0 and no callback is made.
        if (size <= 20) {
            ToastUtil.showToast(context, "设备剩余空间不足，请先清理一部分");
            ToolsPreferences.setPreferences(keyState, 0);
            ToolsPreferences.setPreferences(keyPro, 0);
            return;
        }
        Logger.d(TAG, url + "-----------path----------" + filePath);
        key = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        final String saveFilePath = FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + key1 + "/" + key);
        //开始下载
        if (ToolsPreferences.getPreferences(keyState, 0) == 0) {
            // Starts only from state 0. State 1, progress 0 and the database record are written
            // before the request, so a second call for the same keys while this download runs does
            // nothing.
            ToolsPreferences.setPreferences(keyState, 1);
            ToolsPreferences.setPreferences(keyPro, 0);
            Recorddownload.save(keyState, 1, filePath);

            fh = new FinalHttp();
            HttpHandler<File> handler = null;
            handler = fh.download(url,
                    filePath,
                    new AjaxCallBack<File>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // Deletes the partial file; backToNotDownloaded then resets both keys
                            // and the database record, posts status 0, and calls back.
                            if (filePath != null) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            backToNotDownloaded();
                            if (!context.isFinishing()) {
                                Toast.makeText(GlobalApplication.getInstance(), "文件下载失败......", Toast.LENGTH_SHORT).show();
                            }
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(File t) {
                            Logger.i(TAG, "下载成功");
                            // When the Activity is gone or finishing, the file is not unpacked.
                            // Both keys return to 0 while the database record keeps the 1 written
                            // at the start.
                            if (context != null && !context.isFinishing()) {
                                try {
                                    FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + key1 + "/" + key);
                                    // 解压
                                    DecompressionZIP.UnZipFolder(filePath, saveFilePath);

                                    ToolsPreferences.setPreferences(keyState, 3);
                                    ToolsPreferences.setPreferences(keyPro, 0);
                                    // This method always passes 0 to the callback. The value
                                    // carries no result; it signals the caller to read the keys
                                    // again.
                                    callback.callBack(0);
                                    DownEntity entity = new DownEntity();
                                    entity.setStatus(3);
                                    entity.setKey(keyState);
                                    Logger.i("ceshi", "222222222222222");
                                    // Posts status 3 with the state key after both preferences are
                                    // set, then records 3 in the database.
                                    EventBus.getDefault().post(entity);

                                    Recorddownload.save(keyState, 3, filePath);
                                } catch (Exception e) {
                                    backToNotDownloaded();
                                    e.printStackTrace();
                                }
                            } else {
                                ToolsPreferences.setPreferences(keyState, 0);
                                ToolsPreferences.setPreferences(keyPro, 0);
                            }

                            super.onSuccess(t);
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            myCurrent = (int) (current * 100 * 1.0 / count);
                            // Stores progress from 0 to 100 under keyPro on each tick and calls
                            // back with 0 so the caller can redraw from it. A finishing Activity
                            // zeroes both keys again.
                            ToolsPreferences.setPreferences(keyPro, myCurrent);
                            callback.callBack(0);
                            if (context != null) {
                                if (context.isFinishing()) {
                                    ToolsPreferences.setPreferences(keyState, 0);
                                    ToolsPreferences.setPreferences(keyPro, 0);

                                }
                            }
                            super.onLoading(count, current);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            Logger.d(TAG, "首次下载-=---" + myCurrent + "-----------myCurrent");
                            ToolsPreferences.setPreferences(keyState, 1);
                            ToolsPreferences.setPreferences(keyPro, 0);

                        }

                        /** A failed download or unpack: the item is shown and stored as not downloaded. */
                        private void backToNotDownloaded() {
                            ToolsPreferences.setPreferences(keyState, 0);
                            ToolsPreferences.setPreferences(keyPro, 0);
                            Recorddownload.save(keyState, 0, filePath);
                            DownEntity entity = new DownEntity();
                            entity.setStatus(0);
                            entity.setKey(keyState);
                            EventBus.getDefault().post(entity);
                            callback.callBack(0);
                        }
                    });
            // Kept in GloableParameters.baofenHttp under its url rather than in downHttp, so other
            // code finds it by that url.
            GloableParameters.baofenHttp.put(url, handler);
        }
    }


    /**
     * 宝分口语练习下载
     *
     * @param path     下载路径
     * @param filePath 文件保存在本地路径
     * @param id       资源id，用来与目录名建立联系，用于保存在SharedPreferences中的键值
     * @param version  资源目录名(用于解压目录，与id建立，用于保存在SharedPreferences中的键值)
     * @param type     资源类型
     */
    public void downloadBfky(final String path, String filePath, final int id, final String version, final int type) {
        // Same flow as downloadRT, including the 0-or-4 state check and the version + id keys. It
        // differs in counting with addThreadBF and cutThreadBF, continuing with continueDownBF,
        // and posting no DownEntity events.
        Logger.i(TAG, path + "-----------path----------" + filePath);
        key = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        final String saveFilePath = FileOperate.createAudioFolder(version + "/" + key);

        //开始下载
        if ((ToolsPreferences.getPreferences(type, version + id + "state", 0)) == 0
                || (ToolsPreferences.getPreferences(type, version + id + "state", 0)) == 4) {
            //判断剩余空间是否大于20,有的话才可以去下载
            long size = FileOperate.getAvailaleSize();
            if (size <= 20) {
                ToastUtil.showToast(context, "设备没有剩余空间，请先清理一部分");
                ToolsPreferences.setPreferences(type, version + id + "state", 0);
                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                // A refusal also moves on to the next entry of the Bao speaking queue through
                // continueDownBF, which can repeat until that queue is empty.
                cutThreadBF(type);
                continueDownBF(type, id, version);
                dealDifferentResource(type);
                return;
            }

            fh = new FinalHttp();
            HttpHandler<File> handler = null;
            handler = fh.download(path,
                    filePath,
                    new AjaxCallBack<File>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            Logger.i("xiazai", "失败" + Constant.RTthreadNum);
                            ToolsPreferences.setPreferences(type, version + id + "state", 0);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            if (filePath != null) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }

                            if (!context.isFinishing()) {
                                Toast.makeText(GlobalApplication.getInstance(), "文件下载失败......", Toast.LENGTH_SHORT).show();
                            }
                            if (GloableParameters.isCurrentDown_Retell.containsKey(version + id)) {
                                ToolsPreferences.setPreferences(type, version + id + "state", 0);
                                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                                GloableParameters.isCurrentDown_Retell.remove(version + id);
                            }
                            //减少线程数
                            cutThreadBF(type);
                            continueDownBF(type, id, version);
                            dealDifferentResource(type);
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(File t) {
                            Logger.d(TAG, "成功");
                            Logger.i("xiazai", "成功" + Constant.RTthreadNum);

                            if (!context.isFinishing()) {
                                Toast.makeText(GlobalApplication.getInstance(), "文件下载成功......", Toast.LENGTH_SHORT).show();
                            }

                            try {
                                zipToFile(path, version, saveFilePath, filePath);
                                ToolsPreferences.setPreferences(type, version + id + "state", 3);
                                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                                if (GloableParameters.isCurrentDown_Retell.containsKey(version + id)) {
                                    GloableParameters.isCurrentDown_Retell.remove(version + id);
                                }
                                cutThreadBF(type);
                            } catch (Exception e) {
                                if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
                                    ToastUtil.show(context, "设备没有剩余空间，请先清理一部分");
                                }
                                ToolsPreferences.setPreferences(type, version + id + "state", 0);
                                ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                                GloableParameters.isCurrentDown_Retell.remove(version + id);
                                cutThreadBF(type);
                                e.printStackTrace();
                            }
                            // Runs after either outcome of the unpack, so the Bao queue advances
                            // even when the archive could not be unpacked.
                            continueDownBF(type, id, version);
                            dealDifferentResource(type);
                            super.onSuccess(t);

                        }

                        @Override
                        public void onLoading(long count, long current) {
                            myCurrent = (int) (current * 100 * 1.0 / count);
                            Logger.d(TAG, myCurrent + "-----------myCurrent");
                            try {
                                if (MainActivity.getInstance().isFinishing()) {
                                    ToolsPreferences.setPreferences(type, version + id + "state", 0);
                                    ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                                } else {
                                    ToolsPreferences.setPreferences(type, version + id + "state", 1);
                                    ToolsPreferences.setPreferences(type, version + id + "pro", myCurrent);
                                }
                                dealDifferentResource(type);
                                super.onLoading(count, current);
                            } catch (Exception e) {
                                Logger.w(TAG, e + "");
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            Logger.d(TAG, "-----------onStart");
                            ToolsPreferences.setPreferences(type, version + id + "state", 1);
                            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
                            dealDifferentResource(type);
                        }
                    });
            GloableParameters.downHttp.add(handler);
            GloableParameters.isCurrentDown_Retell.put(version + id, type);
            addThreadBF(type);
            ToolsPreferences.setPreferences(type, version + id + "state", 1);
            ToolsPreferences.setPreferences(type, version + id + "pro", 0);
            dealDifferentResource(type);
        }
    }

    /**
     * Types 3 and 4 both take the head of onWaitData_SynTongue_bf, read its audio url and question
     * id, and start it with downloadBfky; any other type does nothing. As in continueDown, the
     * entry leaves the queue before its download starts, and the onWaitDataAll key is built from
     * the finished item's type and id. Setting clickClearCache stops the chain.
     */
    public void continueDownBF(int type, int id, String version) {
        if (GloableParameters.clickClearCache) {
            return;
        }
        Logger.i(TAG, "等待变成功");
        if (type == 3) {
            if (GloableParameters.onWaitData_SynTongue_bf != null && GloableParameters.onWaitData_SynTongue_bf.size() > 0) {
                String path = GloableParameters.onWaitData_SynTongue_bf.get(0).getAudioUrl();
                int id1 = GloableParameters.onWaitData_SynTongue_bf.get(0).getQuestionId();
                downloadBfky(path, GloableParameters.onWaitData_SynTongue_bf.remove(0).getFilePath(), id1, version, type);
                if (GloableParameters.onWaitDataAll != null) {
                    if (GloableParameters.onWaitDataAll.contains(type + "_" + id)) {
                        GloableParameters.onWaitDataAll.remove(type + "_" + id);
                    }
                }
            }
        } else if (type == 4) {
            if (GloableParameters.onWaitData_SynTongue_bf != null && GloableParameters.onWaitData_SynTongue_bf.size() > 0) {
                String path = GloableParameters.onWaitData_SynTongue_bf.get(0).getAudioUrl();
                int id1 = GloableParameters.onWaitData_SynTongue_bf.get(0).getQuestionId();
                downloadBfky(path, GloableParameters.onWaitData_SynTongue_bf.remove(0).getFilePath(), id1, version, type);
                if (GloableParameters.onWaitDataAll != null) {
                    if (GloableParameters.onWaitDataAll.contains(type + "_" + id)) {
                        GloableParameters.onWaitDataAll.remove(type + "_" + id);
                    }
                }
            }
        }
    }

    /**
     * Only types 3 and 4 have Bao counters; other types change nothing. Each decrement is clamped
     * at 0.
     */
    private void cutThreadBF(int type) {
        switch (type) {
            case 3:
                Constant.synTongueThreadNunm_bf--;
                if (Constant.synTongueThreadNunm_bf < 0) {
                    Constant.synTongueThreadNunm_bf = 0;
                }
                break;
            case 4:
                Constant.synWritingThreadNunm_bf--;
                if (Constant.synWritingThreadNunm_bf < 0) {
                    Constant.synWritingThreadNunm_bf = 0;
                }
                break;
        }
    }

    /**
     * Raises the Bao counter for type 3 or 4, with the same mapping as cutThreadBF; other types
     * change nothing.
     */
    private void addThreadBF(int type) {
        switch (type) {
            case 3:
                Constant.synTongueThreadNunm_bf++;
                break;
            case 4:
                Constant.synWritingThreadNunm_bf++;
                break;
        }
    }

    //----------------------------------------------------新的复述下载，独立于之前的----------------------------------

    public void downloadRTNew(final String path, final String version) {
        // Uses the url itself as the item key. State and progress go into type 0 preferences under
        // path + "state" and path + "pro", and newRtAndRa_Down lists the urls in flight. The local
        // archive path comes from Tools.getFilePathRA applied to the unzip folder plus .zip;
        // this.filePath is only logged.
        Logger.i(TAG, path + "-----------path----------" + this.filePath);
        key = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        final String saveFilePath = FileOperate.createAudioFolder(version + "/" + key);

        final String filePath = Tools.getFilePathRA(saveFilePath + ".zip");

        //开始下载
        if ((ToolsPreferences.getPreferences(0, path + "state", 0)) == 0
                || (ToolsPreferences.getPreferences(0, path + "state", 0)) == 4) {
            //判断剩余空间是否大于20,有的话才可以去下载
            long size = FileOperate.getAvailaleSize();
            // A refusal resets the url's keys, lowers the type 0 counter, and pulls the next url
            // from newRtAndRa_Wait, which can repeat until the wait list is empty.
            if (size <= 20) {
                ToastUtil.showToast(context, "设备没有剩余空间，请先清理一部分");
                ToolsPreferences.setPreferences(0, path + "state", 0);
                ToolsPreferences.setPreferences(0, path + "pro", 0);
                cutThread(0);
                continueDownRT(path, version);
                dealDifferentResource(0);
                return;
            }

            fh = new FinalHttp();
            HttpHandler<File> handler = fh.download(path,
                    filePath,
                    new AjaxCallBack<File>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            Logger.i("xiazai", "失败" + Constant.RTthreadNum);
                            ToolsPreferences.setPreferences(0, path + "state", 0);
                            ToolsPreferences.setPreferences(0, path + "pro", 0);
                            if (filePath != null) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            // The status 0 event carries path + "state" as its key, so subscribers
                            // match this item by its url.
                            DownEntity entity = new DownEntity();
                            entity.setStatus(0);
                            entity.setKey(path + "state");
                            EventBus.getDefault().post(entity);

                            if (!context.isFinishing()) {
                                Toast.makeText(GlobalApplication.getInstance(), "文件下载失败......", Toast.LENGTH_SHORT).show();
                            }
                            // newRtAndRa_Down holds url strings, so contains and remove here work
                            // on the url value, not on an index.
                            if (GloableParameters.newRtAndRa_Down.contains(path)) {
                                ToolsPreferences.setPreferences(0, path + "state", 0);
                                ToolsPreferences.setPreferences(0, path + "pro", 0);
                                GloableParameters.newRtAndRa_Down.remove(path);
                            }
                            //减少线程数
                            cutThread(0);
                            continueDownRT(path, version);
                            dealDifferentResource(0);
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(File t) {
                            Logger.d(TAG, "成功");

                            if (!context.isFinishing()) {
                                Toast.makeText(GlobalApplication.getInstance(), "文件下载成功......", Toast.LENGTH_SHORT).show();
                            }
                            // Status 3 is posted before unpacking, as in downloadRT, so
                            // subscribers hear it even when the unpack then fails.
                            DownEntity entity = new DownEntity();
                            entity.setStatus(3);
                            entity.setKey(path + "state");
                            EventBus.getDefault().post(entity);
                            try {
                                zipToFile(path, version, saveFilePath, filePath);
                                ToolsPreferences.setPreferences(0, path + "state", 3);
                                ToolsPreferences.setPreferences(0, path + "pro", 0);
                                if (GloableParameters.newRtAndRa_Down.contains(path)) {
                                    GloableParameters.newRtAndRa_Down.remove(path);
                                }
                                cutThread(0);
                            } catch (Exception e) {
                                if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
                                    ToastUtil.show(context, "设备没有剩余空间，请先清理一部分");
                                }
                                ToolsPreferences.setPreferences(0, path + "state", 0);
                                ToolsPreferences.setPreferences(0, path + "pro", 0);
                                GloableParameters.newRtAndRa_Down.remove(path);
                                cutThread(0);
                                e.printStackTrace();
                            }
                            continueDownRT(path, version);
                            dealDifferentResource(0);
                            super.onSuccess(t);

                        }

                        @Override
                        public void onLoading(long count, long current) {
                            myCurrent = (int) (current * 100 * 1.0 / count);
                            Logger.d(TAG, myCurrent + "-----------myCurrent");
                            try {
                                if (MainActivity.getInstance().isFinishing()) {
                                    ToolsPreferences.setPreferences(0, path + "state", 0);
                                    ToolsPreferences.setPreferences(0, path + "pro", 0);
                                } else {
                                    ToolsPreferences.setPreferences(0, path + "state", 1);
                                    ToolsPreferences.setPreferences(0, path + "pro", myCurrent);
                                }
                                dealDifferentResource(0);
                                super.onLoading(count, current);
                            } catch (Exception e) {
                                Logger.w(TAG, e + "");
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            Logger.d(TAG, "-----------onStart");
                            ToolsPreferences.setPreferences(0, path + "state", 1);
                            ToolsPreferences.setPreferences(0, path + "pro", 0);
                            dealDifferentResource(0);
                        }
                    });
            // Counts against RTthreadNum through addThread(0), the same counter that downloadRT
            // uses for type 0 items, so both kinds share one count.
            GloableParameters.downHttp.add(handler);
            GloableParameters.newRtAndRa_Down.add(path);
            addThread(0);

            ToolsPreferences.setPreferences(0, path + "state", 1);
            ToolsPreferences.setPreferences(0, path + "pro", 0);
            dealDifferentResource(0);
        }
    }

    /**
     * Removes and starts the head of newRtAndRa_Wait, then removes the finished url from the wait
     * list if it is still there. If downloadRTNew refuses for space, it calls back into this
     * method, so each waiting url is taken in turn.
     */
    public void continueDownRT(String path, String version) {
        if (GloableParameters.clickClearCache) {
            return;
        }
        Logger.i(TAG, "等待变成功");
        if (GloableParameters.newRtAndRa_Wait != null && GloableParameters.newRtAndRa_Wait.size() > 0) {
            downloadRTNew(GloableParameters.newRtAndRa_Wait.remove(0), version);
            if (GloableParameters.newRtAndRa_Wait != null && GloableParameters.newRtAndRa_Wait.contains(path)) {
                GloableParameters.newRtAndRa_Wait.remove(path);
            }
        }
    }


    public void downloadOnLine(final String path, String filePath, final String saveFilePath, final CallBackInterfaceZdy callBackInterfaceZdy) {
        // Callback codes: progress from 0 to 100 from onLoading, 101 with the unpacked path on
        // success, and 102 on a download or unpack failure. A space refusal returns with a toast
        // and no callback. Nothing is stored in preferences, no counter changes, and the handler
        // is kept only in the static field.
        Logger.i(TAG, path + "-----------path----------" + filePath);
        final String fileFolder = FileOperate.createAudioFolder(saveFilePath);
        //判断剩余空间是否大于20,有的话才可以去下载
        long size = FileOperate.getAvailaleSize();
        if (size <= 20) {
            ToastUtil.showToast(context, "设备没有剩余空间，请先清理一部分");
            return;
        }

        fh = new FinalHttp();
        // Assigning the static field replaces any handler from an earlier online download, so
        // cancelDown reaches only this one.
        handler = fh.download(path,
                filePath,
                new AjaxCallBack<File>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {

                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        if (!context.isFinishing()) {
                            Toast.makeText(GlobalApplication.getInstance(), "文件下载失败......", Toast.LENGTH_SHORT).show();
                        }
                        // Clearing the static field on failure makes cancelDown do nothing until
                        // the next online download starts.
                        handler = null;
                        callBackInterfaceZdy.callBack(102);
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(File t) {
                        Logger.d(TAG, "成功");

                        try {
                            // Arguments are passed by position. zipToFilePath's version slot
                            // receives saveFilePath and its saveFilePath slot receives fileFolder,
                            // so the archive is unpacked into fileFolder. A url not ending in .zip
                            // or .rar yields a null path with code 101.
                            String path1 = zipToFilePath(path, saveFilePath, fileFolder, filePath);
                            callBackInterfaceZdy.callBack(101, path1);

                        } catch (Exception e) {
                            if ("write failed: ENOSPC (No space left on device)".equals(e.getMessage())) {
                                ToastUtil.show(context, "设备没有剩余空间，请先清理一部分");
                            }
                            handler = null;
                            callBackInterfaceZdy.callBack(102);
                            e.printStackTrace();
                        }

                        super.onSuccess(t);

                    }

                    @Override
                    public void onLoading(long count, long current) {
                        myCurrent = (int) (current * 100 * 1.0 / count);
                        Logger.d(TAG, myCurrent + "-----------myCurrent");
                        super.onLoading(count, current);
                        // super.onLoading runs before the callback here, the reverse of the other
                        // methods, and the caller receives progress on every tick.
                        callBackInterfaceZdy.callBack(myCurrent);

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Logger.d(TAG, "-----------onStart");

                    }
                });

    }

    /**
     * Cancels only the static handler set by downloadOnLine, and only if one exists and is not
     * already cancelled. Downloads kept in downHttp or baofenHttp are not touched.
     */
    public static void cancelDown() {
        if (handler != null && !handler.isCancelled()) {
            handler.cancel(true);
        }
    }

    /**
     * Returns what DecompressionZIP.UnZipFolder returns, or null for other suffixes. Unzip
     * failures are rethrown with their message. The version parameter is not read.
     */
    private String zipToFilePath(String path, String version, String saveFilePath, String filePath) {
        //解压
        if (path != null && (path.endsWith(".zip") || path.endsWith(".rar"))) {
            try {

                return DecompressionZIP.UnZipFolder(filePath, saveFilePath);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // Non-archive urls leave the downloaded file as it is and return null, which
        // downloadOnLine passes on with code 101.
        return null;
    }
}
