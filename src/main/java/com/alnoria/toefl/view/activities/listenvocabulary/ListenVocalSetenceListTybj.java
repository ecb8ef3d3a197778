/*
 * Lists the sentence listening units for one tab of the parent container in a grid, fetches that
 * list over the network, and on tap opens a unit's exercise, opens its report, or shows an unlock
 * notice. init calls loadLockMessageAsync, which calls getData. getData switches between the grid,
 * the progress view and the retry panel, and passes the request to a UnitListCallBack whose loaded
 * hook stores the units, the current id and the adapter. onItemClick reads those fields and
 * preference keys built from the unit id, so it depends on a finished load.
 */
package com.alnoria.toefl.view.activities.listenvocabulary;

import net.tsz.afinal.FinalHttp;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenVocalListEntity;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocaExercise;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReport;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.adapters.ListenVocalUnitAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

public class ListenVocalSetenceListTybj extends BaseFragement implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private GridView lv_left;
    /**
     * Set in loadViewLayout, so getInstance returns null before any layout load and afterwards the
     * newest instance.
     */
    private static ListenVocalSetenceListTybj instance;
    private List<ListenVocalListEntity> dataLeft;
    /**
     * Unit id reported by the list load; in onItemClick, units whose ids are at or below it count
     * as reachable.
     */
    private int currentid;
    private View pb;
    private LinearLayout have_no_wifi_left;
    ListenVocalUnitAdapter adapterLeft;

    static ListenVocalSetenceListTybj getInstance() {
        return instance;
    }

    @Override
    protected int loadViewLayout() {
        this.setName("ListenVocalSetenceListTybj");
        instance = this;
        return R.layout.listenvocal_type_lv;
    }


    @Override
    protected void findView(View view) {
        lv_left = (GridView) view.findViewById(R.id.lv_left);
        pb = view.findViewById(R.id.pb);
        have_no_wifi_left = (LinearLayout) view.findViewById(R.id.have_no_wifi_left);
    }

    @Override
    protected void setListener() {
        lv_left.setOnItemClickListener(this);
        have_no_wifi_left.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Each unit's local audio path in onItemClick is built under this folder.
        saveFilePath = FileOperate.createAudioFolder(Constant.LIS_VOC);
        loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
        // Marks this list as loaded, so the parent's tab and page handlers skip loading it a
        // second time.
        GloableParameters.TYBJ = true;
    }

    /**
     * type is passed on to the callback, and loadLockMessageAsync always passes 3. The method
     * returns early while the fragment is detached, because the network check and the toast need
     * an activity.
     */
    void getData(final int type, String listKey) {
        if (getActivity() == null) {
            return;
        }
        // When offline, the retry panel replaces the progress view so the user can tap to try
        // again; flagTYBJ is cleared on both paths.
        if(getActivity() != null && !NetWork.netIsAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), "当前无网络或者网络不给力，请检查网络或稍候再试");
            have_no_wifi_left.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            GloableParameters.flagTYBJ =false;
            return;
        }
        GloableParameters.flagTYBJ =false;
        lv_left.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        have_no_wifi_left.setVisibility(View.GONE);
        // Sends a GET for listKey with both extra arguments null and hands the same three views to
        // the callback; the loaded override keeps its results for onItemClick.
        new FinalHttp().get(listKey, null, null, new UnitListCallBack(this, type, lv_left, pb, have_no_wifi_left) {
            @Override
            void loaded(List<ListenVocalListEntity> units, int currentId, ListenVocalUnitAdapter adapter) {
                dataLeft = units;
                currentid = currentId;
                adapterLeft = adapter;
            }
        });
    }

    String filePath;
    String saveFilePath;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens a unit only when its state preference is 3 and the unit is reachable: its id is at
        // or below currentid, it has an accuracy, or its group level is "4". Example: with
        // currentid 5 and unit id 7, state 3, no accuracy and level "2" fail every alternative, so
        // the tap falls to the else branch.
        if ((ToolsPreferences.isContainKey(Constant.LIS_VOC_TYBJ + dataLeft.get(position).getId() + "state"))
                && (3 == (ToolsPreferences.getPreferences(Constant.LIS_VOC_TYBJ + dataLeft.get(position).getId()
                + "state", 0)))
                && (currentid >= dataLeft.get(position).getId()
                    || !DataProcess.isNull(dataLeft.get(position).getAccuracy())
                    || ( !DataProcess.isNull(dataLeft.get(position).getGroup_level()) && "4".equals(dataLeft.get(position).getGroup_level()))
                    )) {
                // For a url ending /u7.zip, the substring runs from the last slash up to .zip and
                // gives /u7, so the folder is saveFilePath + "/" + LIS_VOC_TYBJ + "/u7". If the
                // url has no .zip, lastIndexOf returns -1 and substring throws.
                String url = dataLeft.get(position).getDownUrl().trim();
                filePath = Tools.getFilePathRA(saveFilePath + "/" + Constant.LIS_VOC_TYBJ + url.substring(url.lastIndexOf("/"), url.lastIndexOf(".zip")));
                GloableParameters.type = 3;
                GloableParameters.LisVocalAudioPathRoot = filePath;
                GloableParameters.groupId = dataLeft.get(position).getId();
                GloableParameters.lisvocalWrongidlist = dataLeft.get(position).getWrongId();
                // A unit with no accuracy opens the exercise after the shared word list is
                // cleared; a unit with an accuracy opens the report instead.
                if (DataProcess.isNull(dataLeft.get(position).getAccuracy())) {
                    GloableParameters.lis_voca_wordsInfoList.clear();
                    startActivity(new Intent(getActivity(),
                            ListenVocaExercise.class).
                            putExtra(Constant.LIS_VOC, filePath)
                            .putExtra("unit", dataLeft.get(position).getName()));
                } else {
                    // zipName keeps its leading slash, as in /u7.zip; the error lists, rate, speed
                    // and group level come from the loaded unit.
                    startActivity(new Intent(getActivity(),
                            ListenVocalReport.class).
                            putExtra(Constant.LIS_VOC, filePath)
                            .putExtra("zipName", url.substring(url.lastIndexOf("/"), url.length()))
                            .putIntegerArrayListExtra("errorNumber", dataLeft.get(position).getWrongNumber())
                            .putIntegerArrayListExtra("errorId", dataLeft.get(position).getWrongId())
                            .putExtra("id", dataLeft.get(position).getId())
                            .putExtra("type", 1).putExtra("CiOrJu", 2)
                            .putExtra("unit", dataLeft.get(position).getName())
                            .putExtra("rate", dataLeft.get(position).getAccuracy())
                            .putExtra("speed", dataLeft.get(position).getAvg_speed())
                            .putExtra("resource", 0)
                            .putExtra("group_level", dataLeft.get(position).getGroup_level())
                    );
                }
        } else if (
                !((ToolsPreferences.isContainKey(Constant.LIS_VOC_TYBC + dataLeft.get(position).getId() + "state"))
                        && (1 == (ToolsPreferences.getPreferences(Constant.LIS_VOC_TYBC + dataLeft.get(position).getId()
                        + "state", 0)))
                )
                && !(currentid >= dataLeft.get(position).getId()
                    || !DataProcess.isNull(dataLeft.get(position).getAccuracy())
                  )) {
                // Reached only when the unit's TYBC state key is not 1, its id is above currentid,
                // and it has no accuracy. A unit that fails the first test in any other way gets
                // no response. The notice asks for 90% accuracy at 11.4 seconds per item in the
                // previous unit.
                DialogHelper.showUnlockAllQuestionsDialog(getActivity(), "前一单元90%正确，11.4秒每题才能解锁此单元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.have_no_wifi_left:
                loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                break;
        }
    }

    /**
     * Skips loading while detached; otherwise it always requests with type 3.
     */
    void loadLockMessageAsync(String listKey) {
        if (getActivity() == null) {
            return;
        }
        getData(3, listKey);
    }
}
