/*
 * Drives the one-to-one topic screen: fetches a group's topics, downloads the audio they reference
 * before handing them to the view, and later submits answers and loads the result page. Every
 * network call goes through the ApiImp singleton with a callback that toggles the view's loading
 * dialog and reports back through a View method. Commit and result-page requests run in sequence,
 * the commit response supplying the statistics code for the second. The download counter is shared
 * by all callbacks of one downLoadAudio call.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic;

import android.text.TextUtils;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultRequest;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultResponse;
import com.alrinor.vipyoungstu.bean.one_to_one.GetOneToOneResultPageRequest;
import com.alrinor.vipyoungstu.bean.one_to_one.GetOneToOneResultPageResponse;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupResonse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.DownLoadManager;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class OneToOneTopicPresenter implements OneToOneTopicConstract.Presenter {

    private OneToOneTopicConstract.View mView;
    /**
     * Files found cached or written to disk during the current downLoadAudio call; success is
     * reported when it reaches the URL count.
     */
    private int downSuccessVoiceSize;

    public OneToOneTopicPresenter(OneToOneTopicConstract.View mView) {
        this.mView = mView;
        // Registers this presenter on the view during construction.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    @Override
    public void getTopicList(OneToOneGroupResonse.Item item) {
        mView.showLoadingDialog(true,"获取题目中...");
        ApiImp.getInstance().getOneToOneTopicLsit(item, mView, new IApiSubscriberCallBack<BaseApiResultData<List<TopicsResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // On failure only a toast appears; the view receives no topic callback.
                mView.showLoadingDialog(false);
                ToastUtil.showToastShort(errorResponse.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<TopicsResponse>> topicResp) {
                mView.showLoadingDialog(false);

                List<String> loadPathUrl = new ArrayList<>();
                // Only the first sub-question of each topic is inspected for audio.
                for (TopicsResponse mcJsonOneTopicBean : topicResp.getBody()) {
                    // Topics without a usable first sub-question add no URL but remain in the list
                    // handed on.
                    if (mcJsonOneTopicBean.getSubQues() == null || mcJsonOneTopicBean.getSubQues().isEmpty() || mcJsonOneTopicBean.getSubQues().get(0) == null) {
                        continue;
                    }
                    // The sub-audio list takes precedence; the vocabulary URL is used only when
                    // that list is null and the URL is non-empty, so an empty non-null list adds
                    // nothing and skips the fallback.
                    if (null != mcJsonOneTopicBean.getSubQues().get(0).getSubAudioContent()) {
                        loadPathUrl.addAll(mcJsonOneTopicBean.getSubQues().get(0).getSubAudioContent());
                    } else if (mcJsonOneTopicBean.getSubQues().get(0).getVocabulary() != null && !TextUtils.isEmpty(mcJsonOneTopicBean.getSubQues().get(0).getVocabulary().getAudioUrl())) {
                        loadPathUrl.add(mcJsonOneTopicBean.getSubQues().get(0).getVocabulary().getAudioUrl());
                    }
                }

                // With audio to fetch, the topics reach the view through downloadTopicVoic after
                // the downloads, not through getTopicList.
                if (loadPathUrl.size() > 0) {
                    downLoadAudio(loadPathUrl,topicResp.getBody());

                } else {
                    mView.getTopicList(topicResp.getBody());
                }
            }
        });

    }

    /**
     * 下载音频文件
     *
     * @param loadPathUrl
     */
    @Override
    public void downLoadAudio(List<String> loadPathUrl , final List<TopicsResponse> topics) {
        mView.showLoadingDialog(true,"下载音频中...");
        // Reset on each call because the count is compared against this call's URL list.
        downSuccessVoiceSize = 0;
        for (final String fileUrl : loadPathUrl) {
            String fileBasePath = FileUtil.DownloaderPath;
            // Example: a URL ending in /audio/q1.mp3 gives q1.mp3; a URL with no slash keeps its
            // whole text, since lastIndexOf returns -1 and the substring starts at 0.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            File file = new File(fileBasePath + fileName);
            // A cached file counts as done at once; if every URL is cached, success is reported
            // from inside this loop and no request is made.
            if (file.exists()) {//不在重新下载
                downSuccessVoiceSize++;
                if (downSuccessVoiceSize == loadPathUrl.size()) {
                    mView.showLoadingDialog(false);
                    mView.downloadTopicVoic(true, "",topics,loadPathUrl);
                }

                continue;
            }
            ApiImp.getInstance().downloadFile(fileUrl, mView, new IApiSubscriberCallBack<ResponseBody>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    // Any download failure stops requests and reports failure, passing the same
                    // topics and URLs back to the view.
                    ApiImp.getInstance().stopRequst();
                    mView.showLoadingDialog(false);
                    mView.downloadTopicVoic(false, "下载音频失败，请稍后重试",topics,loadPathUrl);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    // Saves under the same directory and file name the exists check uses, so a
                    // later call finds the file cached.
                    boolean isSuccess = DownLoadManager.writeResponseBodyToDisk(responseBody, FileUtil.DownloaderPath, fileUrl.substring(fileUrl.lastIndexOf("/") + 1));

                    if (isSuccess) {
                        downSuccessVoiceSize++;
                        // Example: with three URLs and one cached, the count is one after the
                        // loop; two successful writes raise it to three and trigger the success
                        // callback.
                        if (downSuccessVoiceSize == loadPathUrl.size()) {
                            mView.showLoadingDialog(false);
                            mView.downloadTopicVoic(true, "",topics,loadPathUrl);
                        }
                    } else {
                        ApiImp.getInstance().stopRequst();
                        mView.showLoadingDialog(false);
                        mView.downloadTopicVoic(false, "下载音频失败，请稍后重试",topics,loadPathUrl);
                    }

                }
            });
        }
    }

    @Override
    public void commitResult(CommitCustomizingStudyResultRequest requestJson, List<ResultPageWrongTopic> resultPageWrongTopics) {
        // The dialog stays up across both requests. It closes on a commit error or when the
        // result-page request completes or fails.
        mView.showLoadingDialog(true, "评估分数中...");
        ApiImp.getInstance().commitCustomizingStudyResult(requestJson, mView, new IApiSubscriberCallBack<BaseApiResultData<CommitCustomizingStudyResultResponse>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                mView.showLoadingDialog(false);
                // Builds a result page holding only the wrong topics, so the view still has them
                // when the commit fails.
                GetOneToOneResultPageResponse pageResponse=new GetOneToOneResultPageResponse();
                pageResponse.setResultPageWrongTopics(resultPageWrongTopics);
                mView.getResult(false,requestJson,pageResponse,errorResponse.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<CommitCustomizingStudyResultResponse> response) {
                CommitCustomizingStudyResultResponse body = response.getBody();
                // Attaches the wrong topics to the commit response so getResult can carry them
                // through to the result page.
                body.setResultPageWrongTopics(resultPageWrongTopics);

                getResult(requestJson, body);

            }
        });
    }

    @Override
    public void getResult(final CommitCustomizingStudyResultRequest requestJson, final CommitCustomizingStudyResultResponse request) {

        // The statistics code from the commit response selects which result page to fetch.
        ApiImp.getInstance().getOneToOneResultPage(new GetOneToOneResultPageRequest(request.getStatisticsCode()), mView, new IApiSubscriberCallBack<BaseApiResultData<GetOneToOneResultPageResponse>>() {
            @Override
            public void onCompleted() {
                // Closes the dialog that commitResult opened.
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                mView.showLoadingDialog(false);
                GetOneToOneResultPageResponse pageResponse=new GetOneToOneResultPageResponse();
                pageResponse.setResultPageWrongTopics(request.getResultPageWrongTopics());
                mView.getResult(false, requestJson,pageResponse, errorResponse.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<GetOneToOneResultPageResponse> response) {
                GetOneToOneResultPageResponse body = response.getBody();
                // The locally gathered wrong topics replace whatever the server body held in that
                // field.
                body.setResultPageWrongTopics(request.getResultPageWrongTopics());
                mView.getResult(true, requestJson,body, "");
            }
        });

    }
}
