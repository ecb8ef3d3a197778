/*
 * Shows one listening-vocabulary unit list as a grid fragment and sends a tap on a unit to either
 * the exercise or its report. getData fetches the list over HTTP, and its UnitListCallBack fills
 * the grid and hands back the units, the current unlocked id and the adapter. onItemClick reads
 * those fields, so it relies on that load having finished. init only prepares the audio folder, so
 * loading starts from loadLockMessageAsync, which the retry panel calls. Launch details reach the
 * next screen through GloableParameters statics and Intent extras.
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

public class ListenVocalWordListKcby extends BaseFragement implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView lv_left;
    private LinearLayout have_no_wifi_left;
    private List<ListenVocalListEntity> dataLeft;
    /**
     * Id of the furthest unlocked unit as reported by the callback; a unit whose id is at or below
     * it opens without the accuracy or level checks.
     */
    private int currentid;
    ListenVocalUnitAdapter adapterLeft;
    private View pb;
    /**
     * Audio root folder created in init; each unit's folder path is built under it.
     */
    private String saveFilePath;
    private String filePath;

    /**
     * Most recent instance, set in loadViewLayout when the layout is inflated; getInstance returns
     * null until that has happened once.
     */
    private static ListenVocalWordListKcby instance;
    static ListenVocalWordListKcby getInstance(){
        return instance;
    }

    @Override
    protected int loadViewLayout() {
        this.setName("ListenVocalWordListKcby");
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

        saveFilePath = FileOperate.createAudioFolder(Constant.LIS_VOC);

    }
    /**
     * type goes straight to UnitListCallBack, and key is the URL requested with no params. Both
     * branches clear flagKCBY. The grid, spinner and retry panel are handed to the callback, and
     * the loaded override keeps the parsed units, current id and adapter for onItemClick.
     */
    void getData(final int type, String key) {
        // Without a network no request is made; the retry panel stays visible so a tap on it can
        // call loadLockMessageAsync again.
        if(!NetWork.netIsAvailable(getActivity())){
            ToastUtil.showToast(getActivity(), "当前无网络或者网络不给力，请检查网络或稍候再试");
            have_no_wifi_left.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            GloableParameters.flagKCBY = false;
            return;
        }
        GloableParameters.flagKCBY = false;
        lv_left.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        have_no_wifi_left.setVisibility(View.GONE);
        new FinalHttp().get(key, null, null, new UnitListCallBack(this, type, lv_left, pb, have_no_wifi_left) {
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
        // State 3 marks a unit whose audio is ready; unlocked units open the exercise or its report
        if (ToolsPreferences.isContainKey(Constant.LIS_VOC_KCBY + dataLeft.get(position).getId() + "state")
                && ToolsPreferences.getPreferences(Constant.LIS_VOC_KCBY + dataLeft.get(position).getId() + "state", 0) == 3
                && (currentid >= dataLeft.get(position).getId() || !DataProcess.isNull(dataLeft.get(position).getAccuracy()) ||
                ((!DataProcess.isNull(dataLeft.get(position).getGroup_level()) && "4".equals(dataLeft.get(position).getGroup_level())))))
        {
            // The URL must contain a slash with ".zip" after it. For a URL ending in "/u5.zip",
            // the substring is "/u5", giving saveFilePath + "/" + LIS_VOC_KCBY + "/u5" before
            // Tools.getFilePathRA.
            String url = dataLeft.get(position).getDownUrl().trim();
            filePath = Tools.getFilePathRA(saveFilePath + "/" + Constant.LIS_VOC_KCBY + url.substring(url.lastIndexOf("/"), url.lastIndexOf(".zip")));
            // The statics are set before either activity starts; type 2 matches the type this list
            // passes to getData.
            GloableParameters.type = 2;
            GloableParameters.lisvocalWrongidlist = dataLeft.get(position).getWrongId();
            GloableParameters.LisVocalAudioPathRoot = filePath;
            GloableParameters.groupId = dataLeft.get(position).getId();
            // A unit with no accuracy starts the exercise with the shared word list cleared; one
            // with an accuracy opens the report, which gets its rate, speed, wrong ids and level
            // as extras.
            if(DataProcess.isNull(dataLeft.get(position).getAccuracy())){
                GloableParameters.lis_voca_wordsInfoList.clear();
                startActivity(new Intent(getActivity(), ListenVocaExercise.class).putExtra("unit", dataLeft.get(position).getName()));
            }else
                startActivity(new Intent(getActivity(), ListenVocalReport.class)
                        .putExtra(Constant.LIS_VOC, filePath)
                        .putExtra("zipName", url.substring(url.lastIndexOf("/"), url.length()))
                        .putIntegerArrayListExtra("errorNumber", dataLeft.get(position).getWrongNumber())
                        .putIntegerArrayListExtra("errorId", dataLeft.get(position).getWrongId())
                        .putExtra("id", dataLeft.get(position).getId())
                        .putExtra("type", 2)
                        .putExtra("CiOrJu", 1)
                        .putExtra("unit", dataLeft.get(position).getName())
                        .putExtra("rate", dataLeft.get(position).getAccuracy())
                        .putExtra("speed", dataLeft.get(position).getAvg_speed())
                        .putExtra("resource", 0)
                        .putExtra("group_level", dataLeft.get(position).getGroup_level()));

        }
        else if (!(ToolsPreferences.isContainKey(Constant.LIS_VOC_KCBY + dataLeft.get(position).getId() + "state")
                && ToolsPreferences.getPreferences(Constant.LIS_VOC_KCBY + dataLeft.get(position).getId() + "state", 0) == 1)
                && currentid < dataLeft.get(position).getId() && DataProcess.isNull(dataLeft.get(position).getAccuracy())) {
            // Reached when the unit's state is not 1, its id is above currentid and it has no
            // accuracy. For example, with currentid 3, a state-3 unit with id 5, no accuracy and a
            // level other than "4" lands here. A state-1 unit, or any other combination that fails
            // both tests, does nothing.
            DialogHelper.showUnlockAllQuestionsDialog(getActivity(), "前一单元90%正确，答题速度够快才能解锁此单元");
        }
    }


    @Override
    public void onClick(View v) {
        // Only the retry panel is registered for clicks; a tap reloads the word unit list.
        if (v.getId() == R.id.have_no_wifi_left) {
            loadLockMessageAsync(Constant.LISTENVOCA_UNIT_LIST_WORD);
        }
    }

    /**
     * Skips the load while the fragment has no activity, since getData needs it for the network
     * check and toast; type 2 is fixed for this list.
     */
    void loadLockMessageAsync(String key) {
        if(getActivity() == null)
            return;
        getData(2, key);
    }
}
