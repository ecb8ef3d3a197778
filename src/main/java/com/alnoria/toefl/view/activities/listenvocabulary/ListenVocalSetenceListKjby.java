/*
 * Fragment showing a grid of sentence units for list type 4. getData fetches the unit list by HTTP
 * GET from the given URL, and UnitListCallBack fills the grid, then hands back the units, the
 * current unit id and the adapter. Tapping a unit opens the exercise or its report, or shows a
 * lock dialog. The retry panel reloads the list, and a static instance is kept from the moment the
 * layout is loaded.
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

public class ListenVocalSetenceListKjby extends BaseFragement implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Package-private and set by the fetch callback; null until the first load completes.
     */
    ListenVocalUnitAdapter adapterLeft;
    private GridView lv_left;
    private int type;
    private View pb;
    String saveFilePath;
    String filePath;
    private LinearLayout have_no_wifi_left;
    private List<ListenVocalListEntity> dataLeft;
    private static ListenVocalSetenceListKjby instance;
    /**
     * Current unit id from the callback; the click handler uses it as one of the unlock
     * conditions.
     */
    private int currentid;

    static ListenVocalSetenceListKjby getInstance() {
        return instance;
    }

    @Override
    protected int loadViewLayout() {

        // Sets the page name here so BaseFragement's analytics calls run, and stores the instance
        // once the view is built.
        setName("ListenVocalSetenceListKjby");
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
        // The audio folder path is resolved once and then used to build every unit's file path.
        saveFilePath = FileOperate.createAudioFolder(Constant.LIS_VOC);
    }

    /**
     * Returns early if detached. KJBY is marked true first, so a tab switch does not request this
     * list again.
     */
    void getData(final int type, String moduleId) {
        if (getActivity() == null) {
            return;
        }
        GloableParameters.KJBY = true;
        // When offline, shows a toast and the retry panel, hides the progress bar, clears flagKJBY
        // and stops without fetching.
        if (null != getActivity() && !NetWork.netIsAvailable(getActivity())) {// 无网络
            ToastUtil.showToast(getActivity(), "当前无网络或者网络不给力，请检查网络或稍候再试");
            have_no_wifi_left.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            GloableParameters.flagKJBY = false;
            return;
        }
        // flagKJBY is cleared before the fetch, so share() hides the icons for this list until the
        // flag changes again.
        GloableParameters.flagKJBY = false;
        lv_left.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        have_no_wifi_left.setVisibility(View.GONE);
        // The moduleId argument is used as the request URL, and the callback receives the views it
        // toggles.
        new FinalHttp().get(moduleId, null, null, new UnitListCallBack(this, type, lv_left, pb, have_no_wifi_left) {
            @Override
            void loaded(List<ListenVocalListEntity> units, int currentId, ListenVocalUnitAdapter adapter) {
                dataLeft = units;
                currentid = currentId;
                adapterLeft = adapter;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A unit opens only when its stored LIS_VOC_KJBY state equals 3, plus one of: id ≤
        // currentid, an accuracy present, or group_level "4". For example, with id 12, currentid
        // 10, state 3, no accuracy and level "4", the unit opens.
        if ((ToolsPreferences.isContainKey(Constant.LIS_VOC_KJBY + dataLeft.get(position).getId() + "state") && ToolsPreferences.getPreferences(Constant.LIS_VOC_KJBY + dataLeft.get(position).getId() + "state", 0) == 3 && (currentid >= dataLeft.get(position).getId() || !DataProcess.isNull(dataLeft.get(position).getAccuracy()) || (!DataProcess.isNull(dataLeft.get(position).getGroup_level()) && "4".equals(dataLeft.get(position).getGroup_level())))))

        {
            String downUrl = dataLeft.get(position).getDownUrl();
            downUrl = downUrl.trim();
            // The name runs from the last "/" (included) up to ".zip", so ".../u12.zip" gives
            // "/u12". The URL must have ".zip" after its last "/", otherwise substring throws.
            String fileName = downUrl.substring(downUrl.lastIndexOf("/"), downUrl.lastIndexOf(".zip"));
            filePath = saveFilePath + "/" + Constant.LIS_VOC_KJBY + fileName;
            filePath = Tools.getFilePathRA(filePath);
            GloableParameters.LisVocalAudioPathRoot = filePath;
            // ListenVocaMain.onRestart reads type 4 to refetch this list when the user returns.
            GloableParameters.type = 4;
            GloableParameters.lisvocalWrongidlist = dataLeft.get(position).getWrongId();
            GloableParameters.groupId = dataLeft.get(position).getId();
            // No accuracy means the unit has not been attempted yet, so the shared word list is
            // cleared and the exercise starts. Otherwise the report opens with the stored results.
            if (DataProcess.isNull(dataLeft.get(position).getAccuracy())) {
                GloableParameters.lis_voca_wordsInfoList.clear();
                startActivity(new Intent(getActivity(), ListenVocaExercise.class).putExtra(Constant.LIS_VOC, filePath).putExtra("unit", dataLeft.get(position).getName()));
            } else {
                startActivity(new Intent(getActivity(), ListenVocalReport.class).putExtra(Constant.LIS_VOC, filePath)
                        .putExtra("zipName", downUrl.substring(downUrl.lastIndexOf("/"), downUrl.length()))
                        .putIntegerArrayListExtra("errorNumber", dataLeft.get(position).getWrongNumber())
                        .putIntegerArrayListExtra("errorId", dataLeft.get(position).getWrongId()).putExtra("id",
                                dataLeft.get(position).getId()).putExtra("type", 2).putExtra("CiOrJu", 2).putExtra("unit", dataLeft.get(position).getName()).putExtra("rate", dataLeft.get(position).getAccuracy()).putExtra("speed", dataLeft.get(position).getAvg_speed()).putExtra("resource", 0).putExtra("group_level", dataLeft.get(position).getGroup_level()));

            }
        } else if (!(ToolsPreferences.isContainKey(Constant.LIS_VOC_TYBC + dataLeft.get(position).getId() + "state") && ToolsPreferences.getPreferences(Constant.LIS_VOC_TYBC + dataLeft.get(position).getId() + "state", 0) == 1) && currentid < dataLeft.get(position).getId() && DataProcess.isNull(dataLeft.get(position).getAccuracy())) {
            DialogHelper.showUnlockAllQuestionsDialog(getActivity(), "前一单元90%正确，答题速度够快才能解锁此单元");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.have_no_wifi_left:
                // The retry panel reloads with the sentence list URL.
                loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_SENTENCE);
                break;
        }
    }

    void loadLockMessageAsync(String module_id) {

        // Always loads as type 4.
        if (getActivity() == null) return;
        getData(4, module_id);
    }
}
