/*
 * Fetches a topic list for study, review or wrong-word mode, downloads any audio those topics
 * need, hands the topics to the view, and submits study results. getTopicList picks one of three
 * requests by the type code. Each onNext gathers the audio URLs of the topics and either passes
 * the topics straight to the view or goes through downLoadAudio. downLoadAudio reports once
 * through downloadTopicVoic after every URL has been counted. Its two counter fields are shared by
 * all the download callbacks and are reset to zero after that report. The loading dialog is shown
 * at the start of each stage and hidden when its result arrives.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.study_review;

import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultRequest;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultResponse;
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

public class StudyOrReviewPresenter implements StudyOrReviewConstract.Presenter {
    private StudyOrReviewConstract.View mView;

    /**
     * Counts every URL that has been dealt with, whether it was cached, written, or failed. The
     * two counters are compared with voiceList.size() to detect the last one.
     */
    private int downDownloadVoiceSize;//已下载的音频数量
    private int downSuccessVoiceSize;//下载成功的音频数量

    /**
     * Registers this presenter with the view so that the view can call back into it.
     */
    public StudyOrReviewPresenter(StudyOrReviewConstract.View mView) {
        this.mView = mView;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        this.mView.initView();
    }

    @Override
    public void getTopicList(int type) {
        // A type other than the three module constants starts no request.
        this.mView.showLoadingDialog(true,"获取测题中...");
        // 1001: 学习, 1002: 复习, 1003: 错词集
        if (type == StudyOrReviewActivity.moudle_Study) {
            getStudyTopicList();
        } else if (type == StudyOrReviewActivity.moudle_Review) {
            getReviewTopicList();
        } else if (type == StudyOrReviewActivity.moudle_Wrong_Words) {
            getWrongTopicList();
        }
    }

    @Override
    public void getStudyTopicList() {
        // onCompleted does nothing; the dialog is closed in onError and in onNext.
        ApiImp.getInstance().getCustomizingStudyList(this.mView, new IApiSubscriberCallBack<BaseApiResultData<List<TopicsResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ErrorResponse e) {
                mView.showLoadingDialog(false);
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<TopicsResponse>> data) {
                mView.showLoadingDialog(false);
                List<String> voiceList = new ArrayList<>();
                // Only the first sub-question's audio list is collected, and topics whose
                // sub-questions are null or empty add nothing. For example, topics with 2 URLs and
                // with none give a voiceList of size 2, so the download path is taken.
                for (TopicsResponse topicsResponse : data.getBody()) {
                    if (topicsResponse.getSubQues() != null && !topicsResponse.getSubQues().isEmpty() && topicsResponse.getSubQues().get(0) != null && topicsResponse.getSubQues().get(0).getSubAudioContent() != null) {
                        voiceList.addAll(topicsResponse.getSubQues().get(0).getSubAudioContent());
                    }
                }
                // With no audio at all, the topics go straight to getTopicList and
                // downloadTopicVoic is never called.
                if (voiceList.size() > 0) {
                    //存在音频，需要下载
                    downLoadAudio(voiceList, data.getBody());
                } else {
                    mView.getTopicList(data.getBody());
                }
            }
        });
    }

    @Override
    public void getWrongTopicList() {
        ApiImp.getInstance().getCustomizingStudyWrongList(this.mView, new IApiSubscriberCallBack<BaseApiResultData<List<TopicsResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ErrorResponse e) {
                mView.showLoadingDialog(false);
                // An error whose message contains this character is treated as an empty wrong-word
                // set. It is routed to emptyErrorList instead of a toast.
                if (e.getMessage().contains("无")) {
                    mView.emptyErrorList();
                } else {
                    ToastUtil.showToastShort(e.getMessage());
                }
            }

            @Override
            public void onNext(BaseApiResultData<List<TopicsResponse>> data) {
                mView.showLoadingDialog(false);
                List<String> voiceList = new ArrayList<>();
                // Same audio collection and branching as in getStudyTopicList.
                for (TopicsResponse topicsResponse : data.getBody()) {
                    if (topicsResponse.getSubQues() != null && !topicsResponse.getSubQues().isEmpty() && topicsResponse.getSubQues().get(0) != null && topicsResponse.getSubQues().get(0).getSubAudioContent() != null) {
                        voiceList.addAll(topicsResponse.getSubQues().get(0).getSubAudioContent());
                    }
                }
                if (voiceList.size() > 0) {
                    //存在音频，需要下载
                    downLoadAudio(voiceList, data.getBody());
                } else {
                    mView.getTopicList(data.getBody());
                }
            }
        });
    }

    @Override
    public void getReviewTopicList() {
        ApiImp.getInstance().getCustomizingStudyReviewList(this.mView, new IApiSubscriberCallBack<BaseApiResultData<List<TopicsResponse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ErrorResponse e) {
                mView.showLoadingDialog(false);
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<TopicsResponse>> data) {
                mView.showLoadingDialog(false);
                List<String> voiceList = new ArrayList<>();
                // Same audio collection and branching as in getStudyTopicList.
                for (TopicsResponse topicsResponse : data.getBody()) {
                    if (topicsResponse.getSubQues() != null && !topicsResponse.getSubQues().isEmpty() && topicsResponse.getSubQues().get(0) != null && topicsResponse.getSubQues().get(0).getSubAudioContent() != null) {
                        voiceList.addAll(topicsResponse.getSubQues().get(0).getSubAudioContent());
                    }
                }
                if (voiceList.size() > 0) {
                    //存在音频，需要下载
                    downLoadAudio(voiceList, data.getBody());
                } else {
                    mView.getTopicList(data.getBody());
                }
            }
        });
    }

    @Override
    public void commitResult(CommitCustomizingStudyResultRequest requestJson) {
        this.mView.showLoadingDialog(true,"评估分数中...");
        // The view always receives the original request along with the outcome. On success it gets
        // the body and an empty message; on failure it gets a null body and the error message.
        ApiImp.getInstance().commitCustomizingStudyResult(requestJson, this.mView, new IApiSubscriberCallBack<BaseApiResultData<CommitCustomizingStudyResultResponse>>() {
            @Override
            public void onCompleted() {
                // The dialog is closed here and in onError.
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse e) {
                mView.showLoadingDialog(false);
                mView.commitResult(false, requestJson, null, e.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<CommitCustomizingStudyResultResponse> data) {
                // The dialog is left open here and closed in onCompleted.
                mView.commitResult(true, requestJson, data.getBody(), "");
            }
        });
    }

    @Override
    public void downLoadAudio(List<String> voiceList, List<TopicsResponse> topicList) {
        // Cached files are counted at once in the loop. Other files are requested asynchronously
        // and counted in their callbacks, so completion can be detected in either place.
        this.mView.showLoadingDialog(true,"下载音频中...");
        for (String voiceUrl : voiceList) {
            String downloadAudioName = FileUtil.DownloaderPath;
            // The file name is the text after the last "/". For example, ".../a/b.mp3" gives
            // "b.mp3", and a URL with no slash is used whole because -1 + 1 = 0.
            String fileName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
            File mp3Fiel = new File(downloadAudioName + fileName);
            // A file that already exists counts as both processed and successful, and no request
            // is made for it.
            if (mp3Fiel.exists()) {
                downSuccessVoiceSize++;
                downDownloadVoiceSize++;
                // If the count reaches the list size inside the loop, success is reported, the
                // counters are reset and the loop stops. For example, three cached URLs report on
                // the third pass.
                if (downDownloadVoiceSize == voiceList.size()) {
                    downSuccessVoiceSize = 0;
                    downDownloadVoiceSize = 0;
                    this.mView.showLoadingDialog(false);
                    this.mView.downloadTopicVoic(true, "", topicList, voiceList);
                    break;
                }
                continue;
            }
            ApiImp.getInstance().downloadFile(voiceUrl, this.mView, new IApiSubscriberCallBack<ResponseBody>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(ErrorResponse e) {
                    // A failed request counts as processed but not as successful.
                    downDownloadVoiceSize++;
                    if (downDownloadVoiceSize == voiceList.size()) {
                        downSuccessVoiceSize = 0;
                        downDownloadVoiceSize = 0;
                        mView.showLoadingDialog(false);
                        mView.downloadTopicVoic(false, "部分音频下载失败，请稍后重试", topicList, voiceList);
                    }
                }

                @Override
                public void onNext(ResponseBody data) {
                    String downloadAudioName = FileUtil.DownloaderPath;
                    String fileName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
                    downDownloadVoiceSize++;
                    // A write that returns false counts as processed but not as successful.
                    boolean downLoadSuccess = DownLoadManager.writeResponseBodyToDisk(data, downloadAudioName, fileName);
                    if (downLoadSuccess) {
                        downSuccessVoiceSize++;
                    }
                    // Success is reported only when every entry succeeded. For example, 3 URLs
                    // with 1 cached, 1 written and 1 failed write give processed 3 and success 2,
                    // so the failure message is sent.
                    if (downDownloadVoiceSize == voiceList.size()) {
                        mView.showLoadingDialog(false);
                        if (downSuccessVoiceSize == voiceList.size()) {
                            mView.downloadTopicVoic(true, "", topicList, voiceList);
                        } else {
                            mView.downloadTopicVoic(false, "部分音频下载失败，请稍后重试", topicList, voiceList);
                        }
                        // The counters are reset so the next downLoadAudio call starts from zero.
                        downSuccessVoiceSize = 0;
                        downDownloadVoiceSize = 0;
                    }
                }
            });
        }
    }
}
