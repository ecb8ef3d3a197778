/*
 * Screen that shows vocabulary units in a grid, fetched from the network each time it starts.
 * onStart calls executeList, which switches between a waiting view, a no-network view and the
 * grid, downloads the unit list, parses it into the static list and current_group_id, and binds
 * both through executeData. Tapping a unit either shows an unlock dialog, or clears shared global
 * word collections and opens an answer or preview screen depending on the unit's rate. The static
 * instance, list and history DAO let other classes reach this activity's data.
 */
package com.alnoria.toefl.view.activities.vocabulary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.database.VocabularyTable;
import com.alnoria.toefl.entity.VocabuGroupInfo;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyExerAnswer;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyViewPage;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.JsonParse;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.PaihangbanActivity;
import com.alnoria.toefl.view.adapters.VocabularyMainAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * * 主界面
 */
public class VocabularyMain extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "VocabularyMain";
    private GridView listView;
    private VocabularyMainAdapter vocabularyMainAdapter;
    private ImageView iv_vocabulary_shu, iv_share, iv_paihangbang;
    private LinearLayout noWifiNewest;
    private LinearLayout wait;
    /**
     * Returns the DAO created in initView; it is null until initView has run at least once.
     */
    public static HistoryDao getHistory() {
        return historyDao;
    }

    /**
     * Static so getHistory can reach it from other classes; it is replaced with a new DAO each
     * time initView runs.
     */
    private static HistoryDao historyDao;
    /**
     * Replaced wholesale on each successful fetch and null before the first one; onItemClick and
     * getList read it.
     */
    private static List<VocabuGroupInfo> list;
    /**
     * Set in loadViewLayout, so it points at the most recently created instance of this screen.
     */
    private static VocabularyMain instance;
    private VocabularyTable vocabularyTable = new VocabularyTable();
    // 分享
    private String shareTitle, shareContent, shareUrl;
    /**
     * Server-provided group id used twice: as the star_count handed to the adapter, and as the
     * threshold above which units may be locked in onItemClick.
     */
    private int current_group_id;

    public static VocabularyMain getInstance() {
        return instance;
    }

    // 词汇存本地
    public VocabularyTable getTable() {
        return vocabularyTable;
    }

    public List<VocabuGroupInfo> getList() {
        return list;
    }

    @Override
    protected void loadViewLayout() {
        setName(TAG);
        setContentView(R.layout.vocabulary_main);
        instance = this;
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void findView() {
        initView();
    }

    @Override
    protected void setListener() {
        noWifiNewest.setOnClickListener(this);
        iv_vocabulary_shu.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_paihangbang.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void init() {

    }

    /**
     * Because the fetch happens in onStart, the list and rates are downloaded again whenever the
     * screen comes back to the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        executeList();
    }

    /**
     * setListener attaches listeners to these views, so they must be found here first or that call
     * fails on null fields.
     */
    private void initView(){
        wait = (LinearLayout) findViewById(R.id.wait);
        historyDao = new HistoryDao(getApplicationContext());
        iv_vocabulary_shu = (ImageView) findViewById(R.id.vocabulary_shu);
        listView = (GridView) findViewById(R.id.vocabulary_main_listview);
        noWifiNewest = (LinearLayout) findViewById(R.id.voca_have_no_wifi);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_paihangbang = (ImageView) findViewById(R.id.iv_paihangbang);
    }

    /**
     * The first call creates the adapter and attaches it to the grid; later calls reuse it, swap
     * in the new list and star count, and invalidate it.
     */
    private void executeData(int star_count) {
        if (vocabularyMainAdapter != null) {
            vocabularyMainAdapter.setList(list, star_count);
            vocabularyMainAdapter.notifyDataSetInvalidated();
        } else {
            vocabularyMainAdapter = new VocabularyMainAdapter(this, list, star_count);
            listView.setAdapter(vocabularyMainAdapter);
        }
    }

    /**
     * 加载列表
     */
    private void executeList() {
        // Offline: only the no-network view is shown, and tapping it calls executeList again as a
        // retry.
        if (!NetWork.netIsAvailable(this)) {
            listView.setVisibility(View.GONE);
            noWifiNewest.setVisibility(View.VISIBLE);
            wait.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        } else {
            iv_share.setVisibility(View.GONE);
            wait.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            noWifiNewest.setVisibility(View.GONE);
            // No params or headers are sent; both callbacks update the views directly.
            new FinalHttp().get(Constant.VOCABULARY_GROUPS, null, null, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    list = JsonParse.JsonVocabularyInfo(t);
                    try {
                        // optInt yields 0 when the key is missing. If the body is not a JSON
                        // object, the exception is printed and current_group_id keeps its previous
                        // value.
                        current_group_id = new JSONObject(t).optInt("current_group_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    wait.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    executeData(current_group_id);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // On failure the grid stays hidden and the no-network view becomes the retry
                    // button.
                    wait.setVisibility(View.GONE);
                    noWifiNewest.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vocabulary_shu:
                finish();
                break;

            case R.id.iv_paihangbang:
                // When the token equals NOT_LOGIN the tap does nothing; otherwise the ranking
                // screen opens with module id 41.
                if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
                } else {
                    startActivity(new Intent(this, PaihangbanActivity.class).putExtra(PaihangbanActivity.MODULEID, 41));
                }
                break;

            case R.id.iv_share:
                // As with the ranking button, a NOT_LOGIN token makes the tap do nothing.
                if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
                } else {
                    share();
                }
                break;

            case R.id.voca_have_no_wifi: // 重新加载列表点击事件
                executeList();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
        Intent vocabularyTarget;
        int group_id = list.get(item).getId();
        String group_level = list.get(item).getGroup_level();
        // The dialog appears only when all three hold: the unit id is above current_group_id, the
        // level is not "4", and the rate is not at least 0 (negative or NaN). Example: current 5,
        // unit 7, level "2", rate "-1" shows the dialog, while rate "0.5" opens the unit.
        // Float.valueOf throws if the rate is null or not numeric.
        if (current_group_id < group_id && !"4".equals(group_level) && !(Float.valueOf(list.get(item).getRate()) >= 0)) {
            DialogHelper.showUnlockAllQuestionsDialog(this, "前一单元" + "90" + "%正确，" + "4.4" + "秒每题才能解锁此单元");
        } else {
            // These shared global collections are cleared before the next screen starts, so
            // entries from a previously opened unit don't carry over.
            GloableParameters.vocabularyList.clear();
            float progressRate = Float.valueOf(list.get(item).getRate());
            GloableParameters.VocabularyTitle = "Unit " + list.get(item).getSequence_number();
            MobclickAgent.onEvent(this, "词汇", "第" + (item + 1) + "组");
            GloableParameters.wordsAllList_ll.clear();
            GloableParameters.wordsAllList.clear();
            GloableParameters.wordsInfoList.clear();
            GloableParameters.wordsInfoWrongList.clear();
            GloableParameters.wrongLists.clear();
            GloableParameters.vocabularyMap.clear();
            // A rate of at least 0 opens the answer screen with the unit's speed, level, rate and
            // sequence number; any other rate opens VocabularyViewPage with status 0.
            if (progressRate >= 0) {
                vocabularyTarget = new Intent(this, VocabularyExerAnswer.class);
                vocabularyTarget.putExtra("vaca_answer_flag", 1);
                // The index is passed as a String, so the receiver must read it with the string
                // extra getter.
                vocabularyTarget.putExtra("vocabularyIndex", item + "");
                // 当前练习的速度
                vocabularyTarget.putExtra("speed", list.get(item).getAvg_speed());
                // 组级别
                vocabularyTarget.putExtra("group_level", list.get(item).getGroup_level());
                // 获取当前组完成率
                vocabularyTarget.putExtra("rate", list.get(item).getRate());
                vocabularyTarget.putExtra("sequence_number", list.get(item).getSequence_number());
                startActivity(vocabularyTarget);
            } else {
                vocabularyTarget = new Intent(this, VocabularyViewPage.class);
                vocabularyTarget.putExtra("vocabularyStatus", 0);
                vocabularyTarget.putExtra("vocabularyIndex", item + "");
                vocabularyTarget.putExtra("sequence_number", list.get(item).getSequence_number());
                startActivity(vocabularyTarget);
            }
        }
    }

    /**
     * Shares the stored URL, title and content with the app's share icon.
     */
    private void share() {
        UmShare.share(this,shareUrl,shareTitle,shareContent, R.drawable.ic_share);
    }

}
