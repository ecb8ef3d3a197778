/*
 * Shows the listening units of one TPO set, or of one question type, and opens the detail screen
 * for a chosen unit. The "from" extra picks the mode: 1 means by question type, with a drop-down
 * that switches types through groupTypeList and the two position fields; any other value means one
 * set, looked up by group id. Both modes fetch through load, which sends an authorised Volley GET,
 * fills data and binds the shared adapter in GloableParameters. The activity registers with
 * EventBus in loadViewLayout and unregisters in onDestroy, and a ListenCloseEntity with status 1
 * closes it.
 */
package com.alnoria.toefl.view.activities.tpo.listen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.ListenCloseEntity;
import com.alnoria.toefl.entity.ListenGroupTypesEntity;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.entity.TPOInfo;
import com.alnoria.toefl.entity.TpoType;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.TPOListenListAdapter;
import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenDetailActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListenMain extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView lv;
    private TextView title;
    private List<RetellEntity> data = new ArrayList<>();
    private ImageView back;
    private View no_wifi_warning;
    TpoWrong tpoWrong;
    private TPOInfo tpoInfo;
    private ProgressDialog pd;
    private View pb;

    private String tpo_group_id; //TPO试题id
    private String tpo_group_name; //TPO试题名称

    /**
     * Set only in type mode, and used only for the first getDataType call; later reloads take the
     * type from groupTypeList.
     */
    private String question_type;
    private String question_title;
    /**
     * A two-level tree: each group holds tpo_groups, and groupPosition and childPosition index
     * into it.
     */
    private List<ListenGroupTypesEntity> groupTypeList;

    /**
     * Becomes true after the first choice in the drop-down, so later taps show the existing
     * MyDialog.popuWindow again instead of building a new one.
     */
    private boolean flag_is_showpopu;
    /**
     * Stays -1 in set mode, and recMsg fills it only in type mode; the type-mode paths use it to
     * index groupTypeList.
     */
    private int groupPosition = -1;
    private int childPosition = -1;

    /**
     * 1 means type mode; the default 0, or any other value, means set mode.
     */
    private int from;

    private static final String TAG = "ListenMain";

    private ImageView iv_droup_and_down;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.tpo_unit_list);
        setName(TAG); //数据统计
        PushAgent.getInstance(this).onAppStart();
        GlobalApplication.getInstance().addActivity(this);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        lv = (ListView) findViewById(R.id.lv);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        iv_droup_and_down = (ImageView) findViewById(R.id.iv_droup_and_down);
        no_wifi_warning = findViewById(R.id.no_wifi_warning);
        pb = findViewById(R.id.pb);
    }

    private void recMsg() {
        // A missing extra gives 0, which selects set mode.
        from = getIntent().getIntExtra("from", 0);
        if (from != 1) {
            tpo_group_id = getIntent().getStringExtra("group_id");//获取tpoid
            tpo_group_name = getIntent().getStringExtra("tpo_name");
            title.setText(tpo_group_name);
        } else {
            // The key is read as "quesion_type", so a sender must use exactly that spelling.
            question_type = getIntent().getStringExtra("quesion_type");
            question_title = getIntent().getStringExtra("name");
            // The string concatenation makes a missing name show as the text "null" instead of
            // failing.
            title.setText(question_title + "");
            groupTypeList = (List<ListenGroupTypesEntity>) getIntent().getSerializableExtra("list");
            // Missing positions default to 0, which selects the first child of the first group.
            childPosition = getIntent().getIntExtra("childPosition", 0);
            groupPosition = getIntent().getIntExtra("groupPosition", 0);
        }
    }

    @Override
    protected void setListener() {
        lv.setOnItemClickListener(this);
        back.setOnClickListener(this);
        no_wifi_warning.setOnClickListener(this);
        iv_droup_and_down.setOnClickListener(this);
        title.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The dialog is built before recMsg and shown with loading text, and later calls reuse
        // this same instance.
        pd = new ProgressDialog(ListenMain.this);
        new MyDialog(ListenMain.this).showPd("正在加载", pd);
        recMsg();
        // The adapter lives in a static global. Each instance builds its own, so rows and
        // downloads use this screen, not an earlier one that may be closed.
        GloableParameters.adapter_listen = new TPOListenListAdapter(ListenMain.this);
        if (from != 1) {
            getData(false);
            // The title is disabled in set mode, so only in type mode does a tap on the title open
            // the drop-down.
            title.setEnabled(false);
        } else {
            getDataType(false, question_type);
            iv_droup_and_down.setVisibility(View.VISIBLE);
            title.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_droup_and_down:
            case R.id.title:
                // Until the first choice is made, showListenList builds the popup. After that, the
                // stored popup is shown again and its adapter highlights the current positions.
                if (MyDialog.popuWindow != null && flag_is_showpopu) {
                    MyDialog.popuWindow.showAsDropDown(iv_droup_and_down, 0, 0);
                    MyDialog.adapter_listen.setPosition(groupPosition, childPosition);
                    MyDialog.adapter_listen.notifyDataSetChanged();
                    MyDialog.setListenLvPosition(ListenMain.this, iv_droup_and_down);
                } else {
                    MyDialog.showListenList(ListenMain.this, iv_droup_and_down, groupTypeList, groupPosition, childPosition, new CallBackInterfaceZdy() {

                        @Override
                        public Object callBack(Object... paramers) {
                            // The callback receives the group and child indices as its first two
                            // arguments, in string form. For example, "2" and "0" select
                            // groupTypeList.get(2).getTpo_groups().get(0), set the title to its
                            // name and reload its question type.
                            groupPosition = Integer.parseInt(paramers[0].toString());
                            childPosition = Integer.parseInt(paramers[1].toString());
                            title.setText(groupTypeList.get(groupPosition).getTpo_groups().get(childPosition).getName());
                            getDataType(false, groupTypeList.get(groupPosition).getTpo_groups().get(childPosition).getQuestion_type());
                            flag_is_showpopu = true;
                            return null;
                        }

                    });
                }
                break;
            case R.id.no_wifi_warning:
                // The retry repeats the load for the current mode. In type mode it uses the
                // current selection, not the original question_type extra.
                if (from != 1)
                    getData(false);
                else
                    getDataType(false, groupTypeList.get(groupPosition).getTpo_groups().get(childPosition).getQuestion_type());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A row acts only when preference store 5 holds the key "TPO" + group id + "state" with
        // the value 3; for group id 812 the key is "TPO812state". Any other state leaves only the
        // analytics event below.
        if (ToolsPreferences.isContainKey(5, "TPO" + data.get(i).getGroup_id() + "state") && ToolsPreferences.getPreferences(5, "TPO" + data.get(i).getGroup_id() + "state", 0) == 3) {
            if (from == 1) {
                getTypeContent(data.get(i).getGroup_id(), data.get(i).getRate(), i);
            } else {
                getReport(i);
            }
        }

        // The event label comes from the row position and follows the unitname order; rows past
        // index 5 send no event.
        switch (i) {
            case 0:
                MobclickAgent.onEvent(ListenMain.this, "听力", "Conversation1点击");
                break;
            case 1:
                MobclickAgent.onEvent(ListenMain.this, "听力", "Lecture1点击");
                break;
            case 2:
                MobclickAgent.onEvent(ListenMain.this, "听力", "Lecture2点击");
                break;
            case 3:
                MobclickAgent.onEvent(ListenMain.this, "听力", "Conversation2点击");
                break;
            case 4:
                MobclickAgent.onEvent(ListenMain.this, "听力", "Lecture3点击");
                break;
            case 5:
                MobclickAgent.onEvent(ListenMain.this, "听力", "Lecture4点击");
                break;
        }
    }

    /**
     * The order is fixed, because setList and the analytics switch both rely on these index
     * positions.
     */
    private String[] unitname = new String[]{"Conversation1", "Lecture1", "Lecture2", "Conversation2",
            "Lecture3", "Lecture4"};

    private void getData(boolean loading) {
        lv.setVisibility(View.GONE);
        if (!NetWork.netIsAvailable(ListenMain.this)) {
            no_wifi_warning.setVisibility(View.VISIBLE);
            pb.clearAnimation();
            pb.setVisibility(View.GONE);
            ToastUtil.showTimeOut(ListenMain.this);
        } else {
            pb.setVisibility(View.VISIBLE);
            no_wifi_warning.setVisibility(View.GONE);
            // The query takes the group id from the intent; for id "12" it becomes TPOUNITLIST +
            // "?group_id=12".
            load(Constant.TPOUNITLIST + "?group_id=" + tpo_group_id, false);
        }
    }

    /** 一套 TPO 的六个单元（byType 为 false），或某一题型的单元 */
    private void load(String url, final boolean byType) {
        // Volley delivers these listeners on the main thread by default, so they can change views
        // directly.
        GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Type mode parses the "units" array straight into RetellEntity rows. Set mode
                // parses "tpo_types" into TpoType entries and rebuilds the six rows through
                // setList.
                if (byType) {
                    data.clear();
                    data.addAll((List<RetellEntity>) new Gson().fromJson(response.optJSONArray("units").toString(), new TypeToken<List<RetellEntity>>() {
                    }.getType()));
                } else {
                    setList((List<TpoType>) new Gson().fromJson(response.optJSONArray("tpo_types").toString(), new TypeToken<List<TpoType>>() {
                    }.getType()));
                }
                pb.setVisibility(View.GONE);
                // The adapter receives the current title text along with the rows, so the title
                // has to be set before the response arrives.
                GloableParameters.adapter_listen.setList(data, title.getText().toString());
                lv.setAdapter(GloableParameters.adapter_listen);
                lv.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the banner appears, and the list stays hidden from the earlier call.
                pb.setVisibility(View.GONE);
                no_wifi_warning.setVisibility(View.VISIBLE);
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

    private void getDataType(boolean loading, String type) {
        lv.setVisibility(View.GONE);
        if (!NetWork.netIsAvailable(ListenMain.this)) {
            no_wifi_warning.setVisibility(View.VISIBLE);
            pb.clearAnimation();
            pb.setVisibility(View.GONE);
            ToastUtil.showTimeOut(ListenMain.this);
        } else {
            pb.setVisibility(View.VISIBLE);
            no_wifi_warning.setVisibility(View.GONE);
            load(Constant.TPOUNITLIST + "?question_type=" + type, true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (from != 1) {
            // Set mode takes the title from the global tpo_group_name, not from the intent, and
            // clears the rows before fetching again. Type mode reloads the current selection.
            title.setText(GloableParameters.tpo_group_name);
            data.clear();
            getData(true);
        } else {
            getDataType(false, groupTypeList.get(groupPosition).getTpo_groups().get(childPosition).getQuestion_type());
        }

    }

    /**
     * Turns two TpoType entries into six rows in fixed order. Children 0 and 1 of the first entry
     * become Conversation1 and Conversation2, and children 0 to 3 of the second entry become
     * Lecture1 to Lecture4. The response must hold at least two types, the first with two items
     * and the second with four, or get throws. Each row copies the question id as its group id,
     * the rate, and the audio URL as its zip URL.
     */
    private void setList(List<TpoType> list) {
        data.clear();
        RetellEntity entity = new RetellEntity();
        entity.setGroup_sequence_number(unitname[0]);
        entity.setGroup_id(list.get(0).getList().get(0).getQuestion_id());
        entity.setRate(list.get(0).getList().get(0).getRate());
        entity.setZip_url(list.get(0).getList().get(0).getAudio_url());

        data.add(entity);

        RetellEntity entity2 = new RetellEntity();
        entity2.setGroup_sequence_number(unitname[1]);
        entity2.setGroup_id(list.get(1).getList().get(0).getQuestion_id());
        entity2.setRate(list.get(1).getList().get(0).getRate());
        entity2.setZip_url(list.get(1).getList().get(0).getAudio_url());

        data.add(entity2);

        RetellEntity entity3 = new RetellEntity();
        entity3.setGroup_sequence_number(unitname[2]);
        entity3.setGroup_id(list.get(1).getList().get(1).getQuestion_id());
        entity3.setRate(list.get(1).getList().get(1).getRate());
        entity3.setZip_url(list.get(1).getList().get(1).getAudio_url());

        data.add(entity3);

        RetellEntity entity4 = new RetellEntity();
        entity4.setGroup_sequence_number(unitname[3]);
        entity4.setGroup_id(list.get(0).getList().get(1).getQuestion_id());
        entity4.setRate(list.get(0).getList().get(1).getRate());
        entity4.setZip_url(list.get(0).getList().get(1).getAudio_url());

        data.add(entity4);

        RetellEntity entity5 = new RetellEntity();
        entity5.setGroup_sequence_number(unitname[4]);
        entity5.setGroup_id(list.get(1).getList().get(2).getQuestion_id());
        entity5.setRate(list.get(1).getList().get(2).getRate());
        entity5.setZip_url(list.get(1).getList().get(2).getAudio_url());

        data.add(entity5);

        RetellEntity entity6 = new RetellEntity();
        entity6.setGroup_sequence_number(unitname[5]);
        entity6.setGroup_id(list.get(1).getList().get(3).getQuestion_id());
        entity6.setRate(list.get(1).getList().get(3).getRate());
        entity6.setZip_url(list.get(1).getList().get(3).getAudio_url());

        data.add(entity6);
    }

    private void getReport(int position) {

        if (!NetWork.netIsAvailable(ListenMain.this)) {
            ToastUtil.showTimeOut(ListenMain.this);
        } else {
            // A null rate, a blank rate or the literal text "null" all count as no rate; only in
            // that case does the detail screen open.
            if (data.get(position).getRate() == null || data.get(position).getRate().trim().length() == 0 || "null".equals(data.get(position).getRate())) {
                startActivity(position);
            } else {
                pd.show();
            }
        }
    }

    /**
     * This overload takes a row index, unlike Activity.startActivity(Intent), which it calls
     * below. It does nothing when there is no network.
     */
    private void startActivity(int position) {
        if (NetWork.netIsAvailable(ListenMain.this)) {
            pd.show();
            // The id is also stored as a string in a global before the detail screen starts.
            GloableParameters.tpo_listen_content_id = data.get(position).getGroup_id() + "";
            Intent intent = new Intent(ListenMain.this, ListenDetailActivity.class);
            intent.putExtra("title", title.getText() + " " + data.get(position).getGroup_sequence_number());
            intent.putExtra("group_name", title.getText().toString());
            intent.putExtra(Constant.tpoMediaPath, data.get(position).getZip_url());
            intent.putExtra("group_id", data.get(position).getGroup_id());
            // The same group id is sent as both group_id and passage_id.
            intent.putExtra("passage_id", data.get(position).getGroup_id());
            startActivity(intent);
            pd.dismiss();
        }
    }

    /**
     * 接收事件 关闭Activity
     *
     * @param entity
     */
    public void onEvent(ListenCloseEntity entity) {
        // Only status 1 closes the activity; other values are ignored.
        if (entity.status == 1) {

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in loadViewLayout, so the bus no longer holds this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param questionId 试题Id
     */
    private void getTypeContent(int questionId, String rate, int index) {
        // With no network it shows a toast; otherwise it only shows the progress dialog.
        if (!NetWork.netIsAvailable(ListenMain.this)) {
            ToastUtil.showToast(ListenMain.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
        } else {
            pd.show();
        }
    }

    private void getTypeReport(int questionId, int paperId, String paperName) {
        if (!NetWork.netIsAvailable(ListenMain.this)) {
            // With no network it shows a toast and cancels the shared progress dialog.
            ToastUtil.showToast(ListenMain.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            pd.cancel();
        }
    }

}
