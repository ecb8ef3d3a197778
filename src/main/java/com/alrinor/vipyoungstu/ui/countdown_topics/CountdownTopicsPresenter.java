/*
 * Drives the countdown-topics screen: it fetches the topic set, makes sure every audio file named
 * in it is on disk, and submits finished answers for scoring. Each operation shows a loading
 * dialog on the view, calls ApiImp asynchronously and reports the outcome through a View callback.
 * Topic loading feeds into audio downloading. The downloads share one counter, so the view hears
 * of success once, after the last file is present. Every callback uses the view reference set in
 * the constructor.
 */
package com.alrinor.vipyoungstu.ui.countdown_topics;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleRequest;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleResponse;
import com.alrinor.vipyoungstu.bean.topic.GetTopicListRequest;
import com.alrinor.vipyoungstu.bean.topic.TopicBaseResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicsVoiceResponse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.DownLoadManager;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class CountdownTopicsPresenter implements  CountdownTopicsConstract.Presenter{

    private CountdownTopicsConstract.View mView;
    /**
     * Counts how many files from the current batch are already on disk or have been written
     * successfully. Success is reported when this count reaches the batch size.
     */
    private int     downSuccessVoiceSize;

    public CountdownTopicsPresenter(CountdownTopicsConstract.View view) {
        mView = view;
        // Registers itself with the view, so the view can reach this presenter.
        view.setPresenter(this);
    }

    /**
     * Releases the view reference held since construction.
     */
    public void onDestory() {
        mView = null;
    }

    @Override
    public void start() {
        mView.initView();
    }

    @Override
    public void getTopicList(final String topicType,final String topicId) {
        mView.showLoadingDialog(true,"获取习题中...");
        GetTopicListRequest requstBean=new GetTopicListRequest(topicType,topicId);

        ApiImp.getInstance().getTopicList(requstBean, this.mView, new IApiSubscriberCallBack<BaseApiResultData<TopicBaseResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ErrorResponse response) {
                ToastUtil.showToastShort(response.getMessage());
                mView.showLoadingDialog(false);
            }

            @Override
            public void onNext(BaseApiResultData<TopicBaseResponse> response) {
                // The fetch dialog closes before any download starts, and downloadTopicVoices
                // opens its own dialog.
                mView.showLoadingDialog(false);
                // All URLs from every voice entry are flattened into one batch, so two entries
                // with 2 and 3 URLs give a batch of 5. Only a non-empty batch goes to
                // downloadTopicVoices, and in that case the view receives the topics through
                // downloadTopicVoic. Otherwise the topics go to the view here.
                if(response.getBody().getFileList()!=null && response.getBody().getFileList().size()>0) {
                    List<String> downAddress=new ArrayList<>();
                    for (TopicsVoiceResponse voice:response.getBody().getFileList()) {
                        downAddress.addAll(voice.getFileUrls());
                    }

                    if(downAddress.size()>0) {
                        downloadTopicVoices(downAddress,response.getBody());
                    } else{
                        mView.getTopicList(response.getBody());
                    }
                } else
                    mView.getTopicList(response.getBody());

            }
        });

    }

    /**
     * Expects a non-empty list, because with none the counter never reaches the size and no
     * callback fires. Files already present count as done without a request, so if every file
     * exists, success is reported inside this loop.
     */
    @Override
    public void downloadTopicVoices(final List<String> downAdress,final TopicBaseResponse response) {
        mView.showLoadingDialog(true,"下载音频中...");
        // count starts fresh for each download batch
        downSuccessVoiceSize = 0;
        for(final String youAddress:downAdress){
            String downloaderPath=FileUtil.DownloaderPath;
            // The local name is the text after the last slash, so "a/b/clip.mp3" gives "clip.mp3".
            // With no slash, lastIndexOf returns -1 and the whole string is used.
            String   filename=youAddress.substring(youAddress.lastIndexOf("/")+1);
            // The path is a plain concatenation, so DownloaderPath must already end with a
            // separator.
            File  file= new File(downloaderPath+filename);
            if(file.exists()){
                downSuccessVoiceSize++;
                if(downSuccessVoiceSize==downAdress.size()) {
                    mView.showLoadingDialog(false);
                    mView.downloadTopicVoic(true,"",response,downAdress);
                }
                continue;
            }
            ApiImp.getInstance().downloadFile(youAddress, this.mView, new IApiSubscriberCallBack<ResponseBody>(){
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(ErrorResponse error) {
                    // A failed download stops outstanding requests and reports failure with the
                    // same response and full URL list.
                    ApiImp.getInstance().stopRequst();
                    mView.showLoadingDialog(false);
                    mView.downloadTopicVoic(false,"下载音频失败，请稍后重试",response,downAdress);

                }

                @Override
                public void onNext(ResponseBody responses) {
                    String downloaderPath=FileUtil.DownloaderPath;

                    String   filename=youAddress.substring(youAddress.lastIndexOf("/")+1);

                    // The file is written under the same name the existence check uses, so a later
                    // call for the same URL skips the request.
                    if(DownLoadManager.writeResponseBodyToDisk(responses,downloaderPath,filename)){
                        downSuccessVoiceSize++;
                        if(downSuccessVoiceSize==downAdress.size()) {
                            mView.showLoadingDialog(false);
                            mView.downloadTopicVoic(true,"",response,downAdress);
                        }
                    } else{
                        // A failed write to disk is handled the same way as a failed request.
                        ApiImp.getInstance().stopRequst();
                        mView.showLoadingDialog(false);
                        mView.downloadTopicVoic(false,"下载音频失败，请稍后重试",response,downAdress);
                    }
                }
            });
        }



    }


    @Override
    public void commitResult(final ResultPageBundleRequest requestJson) {
        mView.showLoadingDialog(true,"评估分数中...");
        // The request that is sent is rebuilt from the string form of requestJson with GsonUtil,
        // while the original object is what the view receives back.
        ResultPageBundleRequest request=GsonUtil.toClass(requestJson.toString(),ResultPageBundleRequest.class);

        ApiImp.getInstance().commitTopicResult(request, this.mView, new IApiSubscriberCallBack<BaseApiResultData<ResultPageBundleResponse>>() {
            @Override
            public void onCompleted() {
                // The loading dialog is hidden here and in onError.
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse response) {
                mView.showLoadingDialog(false);
                mView.commitResult(false,requestJson,null,response.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<ResultPageBundleResponse> response) {

                ResultPageBundleResponse responseData=response.getBody();
                // The wrong-topic list comes from the submitted request and is attached to the
                // server's result, so the view gets both in one object.
                responseData.setResultPageWrongTopics(requestJson.getResultPageWrongTopics());
                mView.commitResult(true,requestJson,responseData,"");

            }
        });

    }
}
