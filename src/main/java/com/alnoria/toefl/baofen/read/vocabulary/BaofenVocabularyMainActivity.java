/*
 * Shows one day of a reading plan's vocabulary units in a grid and sends taps to an exercise or a
 * report screen. Each onStart first requests a rule message (getLevleRule with 41) and, only if
 * that succeeds, requests the unit list for the current userPlanId and dateSeq. Any failure hides
 * the grid and shows a no-network panel whose click restarts the same chain. The plan id and day
 * number come from the launching intent, and the shared GloableParameters collections are cleared
 * when a unit is opened and when the activity is destroyed.
 */
package com.alnoria.toefl.baofen.read.vocabulary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.VocabularyServiceContract;
import com.alnoria.toefl.entity.ResultEntity;
import com.alnoria.toefl.entity.UnitDataEntity;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.BaofenVocabularyMainAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaofenVocabularyMainActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {

  private static final String TAG = "BaofenVocabularyMainActivity";
  private ImageView iv_vocabulary_shu;
  private GridView listView;
  private BaofenVocabularyMainAdapter adapter;
  /**
   * Set in loadViewLayout and returned by getInstance, so it refers to the most recently created
   * instance of this screen.
   */
  private static BaofenVocabularyMainActivity instance;
  private LinearLayout noWifiNewest;
  /**
   * Units from the last successful list response; onItemClick indexes it by grid position, so it
   * must stay the same list the adapter shows. It is null until the first successful load.
   */
  private List<UnitDataEntity> detailList;
  private LinearLayout wait;
  private TextView tv_history;
  private TextView vocabulary_tv_title;
  private TextView tv_second_title;
  /**
   * Both values come from the intent, are sent as strings in the list request, and are forwarded
   * to the exercise, report and detail screens.
   */
  private int userPlanId;
  private int dateSeq;
  /**
   * Message from a successful rule request, shown as a toast when a locked unit is tapped.
   */
  private String msg;

  /**
   * Besides inflating the layout, this registers the static instance and reports an app start to
   * the push agent.
   */
  @Override protected void loadViewLayout() {
    setName(TAG);
    setContentView(R.layout.activity_baofen_vocabulary_main);
    instance = this;
    PushAgent mPushAgent = PushAgent.getInstance(this);
    mPushAgent.onAppStart();
  }

  /**
   * setIntent makes later getIntent calls return the new intent, so the ids and title are reread.
   * No request starts here; the next onStart fetches with the new values.
   */
  @Override protected void onNewIntent(Intent intent) {
    setIntent(intent);
    getMsg(getIntent());
  }

  @Override protected void findView() {

    initView();
  }

  @Override protected void setListener() {
    noWifiNewest.setOnClickListener(this);
    iv_vocabulary_shu.setOnClickListener(this);
    listView.setOnItemClickListener(this);
    tv_history.setOnClickListener(this);
  }

  @Override protected void init() {
    // getMsg writes to the title view, so it relies on initView having already looked that view
    // up.
    getMsg(getIntent());
  }

  private void getMsg(Intent intent) {
    // Missing extras fall back to plan 193 and day 1, which gives the title "阅读高分计划 Day1".
    userPlanId = intent.getIntExtra("userPlanId", 193);
    dateSeq = intent.getIntExtra("dateSeq", 1);
    vocabulary_tv_title.setText("阅读高分计划 Day" + dateSeq);
  }

  /**
   * This runs whenever the screen becomes visible again, so returning from an exercise or report
   * refetches the units and their levels.
   */
  @Override protected void onStart() {
    super.onStart();
    loadLockMessageAsync();
  }

  public static BaofenVocabularyMainActivity getInstance() {
    return instance;
  }

  private void initView() {
    wait = (LinearLayout) findViewById(R.id.wait);
    iv_vocabulary_shu = (ImageView) findViewById(R.id.vocabulary_shu);
    listView = (GridView) findViewById(R.id.vocabulary_main_listview);
    noWifiNewest = (LinearLayout) findViewById(R.id.voca_have_no_wifi);
    tv_history = (TextView) findViewById(R.id.tv_history);
    vocabulary_tv_title = (TextView) findViewById(R.id.vocabulary_tv_title);
    tv_second_title = (TextView) findViewById(R.id.tv_second_title);
  }

  /**
   * The adapter is created on the first load; later loads swap its list and invalidate the grid
   * instead of building a new adapter.
   */
  private void executeData(List<UnitDataEntity> detailList) {
    if (adapter != null) {
      adapter.setList(detailList);
      adapter.notifyDataSetInvalidated();
    } else {
      adapter = new BaofenVocabularyMainAdapter(BaofenVocabularyMainActivity.this, detailList);
      listView.setAdapter(adapter);
    }
  }

  /**
   * Called only from a successful rule request. The network is checked again and, if it is
   * missing, the request is skipped and the retry panel shown.
   */
  private void executeList() {
    if (!NetWork.netIsAvailable(BaofenVocabularyMainActivity.this)) {
      listView.setVisibility(View.GONE);
      noWifiNewest.setVisibility(View.VISIBLE);
      wait.setVisibility(View.GONE);
    } else {
      wait.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
      noWifiNewest.setVisibility(View.GONE);
      ServiceApi.getInstance()
          .getServiceContract(VocabularyServiceContract.class)
          .getVocabularyList(GloableParameters.userInfo.getToken(), "" + dateSeq, "" + userPlanId,
              new Callback<ResultEntity>() {
                @Override public void success(ResultEntity resultEntity, Response response) {

                  // The spinner is hidden on both branches. When the server reports failure, the
                  // grid stays hidden and its message is shown.
                  wait.setVisibility(View.GONE);
                  if ((resultEntity.isSuccess())) {
                    noWifiNewest.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    wait.setVisibility(View.GONE);
                    // Stored in the field as well as passed to the adapter, so taps resolve
                    // against the same units.
                    detailList = resultEntity.getResult().getDetailList();
                    executeData(detailList);
                  } else {
                    noWifiNewest.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(BaofenVocabularyMainActivity.this,
                        resultEntity.getMessage());
                  }
                }

                @Override public void failure(RetrofitError error) {
                  String message = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                  ToastUtil.showToast(BaofenVocabularyMainActivity.this, message);
                  listView.setVisibility(View.GONE);
                  noWifiNewest.setVisibility(View.VISIBLE);
                  wait.setVisibility(View.GONE);
                }
              });
    }
  }

  // Fetches the message shown for locked units, then loads the unit list.
  private void loadLockMessageAsync() {

    // Without a network no request is made and only the retry panel is shown.
    if (!NetWork.netIsAvailable(BaofenVocabularyMainActivity.this)) {
      listView.setVisibility(View.GONE);
      noWifiNewest.setVisibility(View.VISIBLE);
      wait.setVisibility(View.GONE);
    } else {
      wait.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
      noWifiNewest.setVisibility(View.GONE);
      ServiceApi.getInstance()
          .getServiceContract(SaveScorePlanServiceContract.class)
          .getLevleRule(41, new Callback<ApiResponse>() {

            // A rejected rule request stops the chain here, and the unit list is not requested.
            @Override public void success(ApiResponse apiResponse, Response response) {

              if (!(apiResponse.isSuccess())) {
                wait.setVisibility(View.GONE);
                noWifiNewest.setVisibility(View.VISIBLE);
                ToastUtil.showToast(BaofenVocabularyMainActivity.this, apiResponse.getMessage());
              } else {
                // The message is kept for locked units before the list is fetched, so msg is set
                // by the time any unit can be tapped.
                msg = apiResponse.getMessage();
                executeList();
              }
            }

            @Override public void failure(RetrofitError error) {
              String message = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
              ToastUtil.showToast(BaofenVocabularyMainActivity.this, message);
              listView.setVisibility(View.GONE);
              noWifiNewest.setVisibility(View.VISIBLE);
              wait.setVisibility(View.GONE);
            }
          });
    }
  }

  /**
   * The back icon closes the screen, the retry panel reruns the whole rule-then-list chain, and
   * the history label opens the plan detail for this plan and day.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.vocabulary_shu:
        finish();
        break;

      case R.id.voca_have_no_wifi:
        loadLockMessageAsync();
        break;

      case R.id.tv_history:
        ModuleManager.startSaveScorePlanDetailActivity(BaofenVocabularyMainActivity.this,
            userPlanId, dateSeq, "阅读高分计划详情");
        break;
    }
  }

  /**
   * Empties the shared word collections so a later session does not see this session's words.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    GloableParameters.vocabularyMap.clear();
    GloableParameters.wrongLists.clear();
    GloableParameters.vocabularyList.clear();
    GloableParameters.wordsInfoList.clear();
    GloableParameters.wordsInfoWrongList.clear();
    GloableParameters.wordsAllList.clear();
    GloableParameters.wordsAllList_ll.clear();
  }

  /**
   * Level -1 only shows the rule message. -2 opens the exercise, and any other level opens the
   * report.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // A point level of -1 marks a locked unit; -2 one that has not been practised yet.
    if(detailList.get(position).getPointLevel() == -1){
      ToastUtil.showToast(this, msg);
    }else{
      // Every shared collection is cleared before either screen starts, so the next screen begins
      // from empty lists.
      GloableParameters.vocabularyList.clear();
      // The event label uses a 1-based group number: position 0 is logged as "第1组".
      MobclickAgent.onEvent(BaofenVocabularyMainActivity.this, "词汇", "第" + (position + 1) + "组");
      GloableParameters.wordsAllList_ll.clear();
      GloableParameters.wordsAllList.clear();
      GloableParameters.wordsInfoList.clear();
      GloableParameters.wordsInfoWrongList.clear();
      GloableParameters.wrongLists.clear();
      GloableParameters.vocabularyMap.clear();
      if (detailList.get(position).getPointLevel() == -2) {
        Intent intent =
                new Intent(BaofenVocabularyMainActivity.this, BaofenVocabularyExerciseActivity.class);
        // Exercise mode 3 is passed with the position as a string, so position 2 becomes "2".
        intent.putExtra("vocabularyStatus", 3);
        intent.putExtra("vocabularyIndex", "" + position);
        intent.putExtra("vocabularyId", detailList.get(position).getUnitId());
        intent.putExtra("vocabularySqe", detailList.get(position).getUnitSeq());
        intent.putExtra("userPlanId", userPlanId);
        intent.putExtra("dateSeq", dateSeq);
        startActivity(intent);
      }else{
        // The report is opened with answer flag 1 and the same unit, plan and day extras as the
        // exercise.
        Intent intent = new Intent(BaofenVocabularyMainActivity.this, BaofenVocabularyReport.class);
        intent.putExtra("vocabularySqe", detailList.get(position).getUnitSeq());
        intent.putExtra("vaca_answer_flag", 1);
        intent.putExtra("vocabularyIndex", "" + position);
        intent.putExtra("userPlanId", userPlanId);
        intent.putExtra("dateSeq", dateSeq);
        intent.putExtra("vocabularyId",detailList.get(position).getUnitId());
        startActivity(intent);
      }
    }


  }
}
