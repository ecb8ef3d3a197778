/*
 * Shows one pre-study item as HTML in a WebView and records how long the learner spent on it.
 * onCreate reads the item id, day, exercise and done flag from the intent extras, notes the start
 * time, attaches a PreStudyPresenterImpl and asks it for the content. bindData then loads the
 * returned HTML. Tapping finish sends the start time, the current time and the ids through
 * savePreStudy. The screen closes when that save reports either success or failure.
 */
package com.alnoria.toefl.module.exercise.prestudy.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.prestudy.model.PreStudyReq;
import com.alnoria.toefl.module.exercise.prestudy.model.PreStudyResp;
import com.alnoria.toefl.module.exercise.prestudy.presenter.PreStudyPresenter;
import com.alnoria.toefl.module.exercise.prestudy.presenter.PreStudyPresenterImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.TimeUtil;

public class PreStudyActivity extends BaseActivity implements PreStudyView {

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.finish)
    Button finish;

    private PreStudyPresenter mPresenter;

    private int exerciseId;

    private int dayId;

    /**
     * Set once in onCreate, so the saved span runs from the creation of the screen to the tap on
     * finish.
     */
    private String startTime;

    /**
     * 0 means the item is not done yet, and only then is the finish button shown. A done item
     * therefore has no way to send a save from this screen.
     */
    private int isDone;

    @OnClick(R.id.finish)
    public void click(View view) {
        PreStudyReq request = new PreStudyReq();
        request.setStartTime(startTime);
        request.setEndTime(TimeUtil.getCurrentTimeString());
        request.setExerciseId(exerciseId);
        request.setPlanDayId(dayId);
        mPresenter.savePreStudy(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setLeftViewAsBackButton();

        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        int id = bundle.getInt("question_id");
        dayId = bundle.getInt("dayId");
        exerciseId = bundle.getInt("exerciseId");
        isDone = bundle.getInt("isDone");

        if (isDone == 0) {
            finish.setVisibility(View.VISIBLE);
        } else {
            finish.setVisibility(View.GONE);
        }

        setTabTitle(title);

        startTime = TimeUtil.getCurrentTimeString();

        mPresenter = new PreStudyPresenterImpl(this);
        mPresenter.attachView(this);
        mPresenter.getPreStudy(id);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pre_study;
    }

    @Override
    public void bindData(PreStudyResp data) {
        // A null response leaves the WebView empty; otherwise the content string is rendered as
        // UTF-8 HTML.
        if (data != null) {
            webview.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void bindSaveData(BaseInfo info) {
        finish();
    }

    @Override
    public void isFailure(int type, int code, BaseInfo info) {
        // Only a failed save closes the screen; a failed content load leaves it open with an empty
        // page.
        if (type == 1002) {//end this interface
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter from the event bus, so events that arrive after destruction
        // are no longer delivered to it.
        mPresenter.detachView();
    }
}
