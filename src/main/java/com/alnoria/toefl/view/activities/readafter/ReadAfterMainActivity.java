/*
 * Shows the units of the retell or read-after module in a grid. A tapped unit opens its exercise
 * list, its report, or a lock notice. Each onStart reloads the unit list from the server using the
 * user's token. dealDifferentResource then fills an adapter held in GloableParameters, and
 * shareInit sets the share text from the returned rate and shows or hides the share and ranking
 * buttons. onItemClick picks the screen from the download state saved under each unit's zip URL
 * and from the unit's group level.
 */
package com.alnoria.toefl.view.activities.readafter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.ReadAfterTable;
import com.alnoria.toefl.entity.MapEntity;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.PaihangbanActivity;
import com.alnoria.toefl.view.adapters.RetellMainAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReadAfterMainActivity extends BaseActivity implements View.OnClickListener, GridView.OnItemClickListener {
    private String TAG = "ReadAfterMainActivity";
    private GridView gv;
    private ImageView iv_back;
    private ImageView iv_share;
    private ImageView iv_paihangbang;
    private ImageView iv_paihangbangReadafter;
    private String shareTitle;
    private List<RetellEntity> data; //单元列表
    /**
     * Folder under which each unit's audio folder is created, e.g. "retell/u3".
     */
    private String fileName;
    private String saveFilePath;
    /**
     * Looks up saved pass results by group id and module type.
     */
    private ReadAfterTable table;
    private TextView tv_title;
    private int moduleType;
    private int rateNumber;
    /**
     * Stays 0 until onRestart sets it to 1. dealDifferentResource uses it to choose between a new
     * adapter and reusing the shared one.
     */
    private int status;

    private View loading;
    private View failure;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_readafter_main);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.vocabulary_tv_title);
        iv_back = (ImageView) findViewById(R.id.vocabulary_shu);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_paihangbang = (ImageView) findViewById(R.id.iv_paihangbang);
        iv_paihangbangReadafter = (ImageView) findViewById(R.id.iv_paihangbangReadafter);
        gv = (GridView) findViewById(R.id.vocabulary_main_listview);
        loading = findViewById(R.id.wait);
        failure = findViewById(R.id.voca_have_no_wifi);
    }

    @Override
    protected void setListener() {
        failure.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_paihangbang.setOnClickListener(this);
        iv_paihangbangReadafter.setOnClickListener(this);
        gv.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart means that coming back from a unit shows its new lock and pass
        // state.
        getData();
    }

    @Override
    protected void init() {
        fileName = "retell";
        saveFilePath = FileOperate.createAudioFolder(Constant.RETELL_AUDIO_PATH);
        table = new ReadAfterTable();
        // 1 is read-after; any other value is treated as retell, as the title shows.
        moduleType = getIntent().getIntExtra("moduleType", 1);
        if (moduleType != 1) {
            tv_title.setText("复述");
        } else {
            tv_title.setText("跟读");
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        status = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_paihangbang:
                // The two ranking buttons open the ranking screen with module ids 10 and 9.
                startActivity(new Intent(this, PaihangbanActivity.class).putExtra(PaihangbanActivity.MODULEID, 10));
                break;
            case R.id.iv_paihangbangReadafter:
                startActivity(new Intent(this, PaihangbanActivity.class).putExtra(PaihangbanActivity.MODULEID, 9));
                break;
            case R.id.iv_share:
                share();
                break;
            // The failure view doubles as a retry button.
            case R.id.voca_have_no_wifi:
                getData();
                break;
            case R.id.vocabulary_shu:
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this, "跟读", "Unit" + data.get(position).getGroup_sequence_number());

        // A unit opens only if its zip state is 3 (downloaded) and its group level is -2 or at
        // least 0.
        if (ToolsPreferences.getPreferences(0,//判断点击的是否是已经下载好的文件
                data.get(position).getZip_url() + "state", 0) == 3 && (data.get(position)
                .getGroup_level() == -2 || data.get(position).getGroup_level() >= 0)) {
            // The folder name is the part of the zip URL between the last "/" and the last ".",
            // e.g. ".../u3.zip" gives "u3" and the folder "retell/u3".
            int start = data.get(position).getZip_url().lastIndexOf("/");
            int end = data.get(position).getZip_url().lastIndexOf(".");
            String oldFileName = data.get(position).getZip_url().substring(start + 1, end);
            String Audio = FileOperate.createAudioFolder(fileName + "/" + oldFileName);
            Intent intent;
            if (data.get(position).getGroup_level() == -2) {  //解过锁的
                // The saved record is passed as "carsh" only when it holds pass data; the list
                // screen treats it as optional.
                MapEntity map = table.findList(data.get(position).getGroup_id(), getIntent().getIntExtra("moduleType", 1));
                intent = new Intent(this, ReadAfterListActivity.class);
                intent.putExtra("readInfo", data.get(position));
                intent.putExtra("Audio", Audio);
                intent.putExtra("groupnumber", data.get(position).getGroup_sequence_number());

                if (map != null && map.getPassOrNot() != null) {
                    intent.putExtra("carsh", map);
                }
                intent.putExtra("resource", false);
            } else { // 判断单元解锁条件满足跳转报告页面
                // A level of 0 or more goes to the list only if pass data was saved; otherwise it
                // opens the report screen with resource true.
                MapEntity map = table.findList(data.get(position).getGroup_id(), getIntent().getIntExtra("moduleType", 1));
                if (map != null && map.getPassOrNot() != null) {
                    intent = new Intent(this, ReadAfterListActivity.class);
                    intent.putExtra("resource", false);
                    intent.putExtra("readInfo", data.get(position));
                    intent.putExtra("Audio", Audio);
                    intent.putExtra("groupnumber", data.get(position).getGroup_sequence_number());
                    intent.putExtra("carsh", map);
                } else {
                    //解锁界面
                    intent = new Intent(this, ReadAfterReportActivity.class);
                    intent.putExtra("resource", true);
                    intent.putExtra("readInfo", data.get(position));
                    intent.putExtra("Audio", Audio);
                    intent.putExtra("groupnumber", data.get(position).getGroup_sequence_number());
                }
            }

            intent.putExtra("moduleType", moduleType);
            startActivity(intent);
        } else if (data.get(position).getGroup_level() == -1 && !(ToolsPreferences.isContainKey(0,
                data.get(position).getZip_url() + "state") && (ToolsPreferences.getPreferences(0,
                data.get(position).getZip_url() + "state", 0) == 1 || ToolsPreferences.getPreferences(0,
                data.get(position).getZip_url() + "state", 0) == 4))) {
            DialogHelper.showUnlockAllQuestionsDialog(this, "前一单元通过率90%才能解锁当前单元");
        }
    }


    /**
     * 检查网络并显示对应页面
     */
    public void getData() {
        if (NetWork.netIsAvailable(this) == false) {
            //当前无网络
            showFailure();
            ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
        } else {
            //当前有网络
            showLoading();
            // GET request with the module type in the query string; getHeaders adds a bearer token
            // from the logged-in user.
            GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
                    Constant.READAFTER_MAIN + "?moduleType=" + moduleType, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The "result" array is read into the unit list that onItemClick indexes by
                    // position.
                    data = new Gson().fromJson(response.optJSONArray("result").toString(), new TypeToken<List<RetellEntity>>() {
                    }.getType());
                    showSuccess();
                    dealDifferentResource();
                    shareInit(response.optDouble("rate"));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showFailure();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
                    return map;
                }
            });
        }
    }

    //加载页面
    private void showLoading() {
        failure.setVisibility(View.GONE);
        gv.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    //加载失败页面
    private void showFailure() {
        failure.setVisibility(View.VISIBLE);
        gv.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    //加载成功页面
    private void showSuccess() {
        failure.setVisibility(View.GONE);
        gv.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    private void dealDifferentResource() {
        gv.setVisibility(View.VISIBLE);

        // A new adapter is made when none exists or on a first start (status 0); after onRestart
        // the shared adapter is refilled and notified.
        if (GloableParameters.adapterRetell == null || status == 0) {
            GloableParameters.adapterRetell = new RetellMainAdapter(this);
            GloableParameters.adapterRetell.setList(data, 0, saveFilePath, "retell");
            gv.setAdapter(GloableParameters.adapterRetell);
        } else {
            GloableParameters.adapterRetell.setList(data, 0, saveFilePath, "retell");
            GloableParameters.adapterRetell.notifyDataSetChanged();
        }
        gv.setVisibility(View.VISIBLE);

    }

    private void shareInit(double rate) {
        // The rate bands are: below 50; 50 to 80 inclusive; above 80 and below 100; and 100 or
        // more, which uses a text without a number. For example, 80.4 falls in the third band and
        // is shown as "80%".
        if (rate < 50) {
            shareTitle = String.format(this.getString(R.string.list_0_50), Math.round(rate) + "%");
        } else if (rate <= 80) {
            shareTitle = String.format(this.getString(R.string.list_51_80), Math.round(rate) + "%");
        } else if (rate < 100) {
            shareTitle = String.format(this.getString(R.string.list_81_99), Math.round(rate) + "%");
        } else {
            shareTitle = this.getString(R.string.list_100);
        }

        // Users who are not logged in see neither the share button nor either ranking button.
        if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
            iv_share.setVisibility(View.GONE);
            iv_paihangbang.setVisibility(View.GONE);
            iv_paihangbangReadafter.setVisibility(View.GONE);
        } else {
            iv_share.setVisibility(View.VISIBLE);
            // Module type 2 shows the ranking button with id 10; other types show the one with id
            // 9.
            if (moduleType == 2) {
                iv_paihangbang.setVisibility(View.VISIBLE);
            } else {
                iv_paihangbangReadafter.setVisibility(View.VISIBLE);
            }
        }

    }

    private void share() {
        String detailInfo = String.format(this.getString(R.string.list_plus), "复述");
        // The shared link is the retell unit share URL followed by the user's id and a fixed query
        // parameter.
        UmShare.share(this, Constant.shareRetellUnit + GloableParameters.userInfo.getId() + "&version=1.7", shareTitle, detailInfo, R.drawable.ic_share);
    }

}
