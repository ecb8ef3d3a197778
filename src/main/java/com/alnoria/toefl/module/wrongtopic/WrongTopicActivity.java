/*
 * Displays two vocabulary counts fetched through the service contract. onCreate binds both
 * TextViews before onResume starts the asynchronous request, and the Retrofit callback writes into
 * them. A failed request leaves the previous numbers on screen and only shows a toast.
 */
package com.alnoria.toefl.module.wrongtopic;

import android.os.Bundle;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.AlriNorServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.home.model.VocabularyWrongStatisticsBean;
import com.alnoria.toefl.utils.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 错题本（首页右上角入口）：显示标记为错的单词数和已移出错题本的单词数
 * （AlriNorServiceContract.vocabularyWrongStatistics），每次回到本页重新获取。
 */
public class WrongTopicActivity extends BaseActivity {

    private TextView mWrongCount;
    private TextView mRemoveCount;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_wrong_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("错题本");
        mWrongCount = (TextView) findViewById(R.id.tv_wrong_count);
        mRemoveCount = (TextView) findViewById(R.id.tv_remove_count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume issues a new request and nothing cancels an earlier one. When several are
        // in flight, the last to complete decides the text.
        ServiceApi.getInstance().getServiceContract(AlriNorServiceContract.class)
                .vocabularyWrongStatistics(new Callback<VocabularyWrongStatisticsBean>() {
                    @Override
                    public void success(VocabularyWrongStatisticsBean bean, Response response) {
                        // Converting to a String first avoids the setText overload that treats an
                        // int as a resource id.
                        mWrongCount.setText(String.valueOf(bean.getWrongCount()));
                        mRemoveCount.setText(String.valueOf(bean.getRemoveCount()));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The counts are left as they were; only a message tells the user the
                        // fetch failed.
                        ToastUtil.show(WrongTopicActivity.this, "获取错题失败，请稍后重试");
                    }
                });
    }
}
