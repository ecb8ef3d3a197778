/*
 * Shows the dictation units as a grid of tiles. getData fetches the unit list with a Volley GET
 * that carries the user's bearer token, and Gson parses its "dictation_groups" array. MyTask then
 * reconciles each unit's stored download state off the main thread, and GridViewAdapter draws the
 * tiles. A tap opens the report when the unit has a rate and its unpacked 1.txt exists, opens the
 * exercise when only the file exists, and otherwise starts or queues a zip download. Positions
 * being downloaded live in clickDownload, and EventBus carries both row holders and Integer
 * positions in and out.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.PaihangbanActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollGridView;
import com.alnoria.toefl.widgets.RecordView;
import com.alnoria.toefl.widgets.JalrodexProgressBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click and item-click listener. It also keeps a static reference to
 * itself, which dialogs, toasts and download tasks use as their context.
 */
public class DictationMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String TAG = "RetellMain";
    private MyTask myTask;
    private NoScrollGridView topicGridView;
    private JalrodexProgressBar wait;
    private TextView title;
    private ImageView back;
    private ImageView iv_paihang;
    private LinearLayout have_no_wifi;
    /**
     * Set to 1 in init. It is used as the preference namespace and as the prefix of wait-queue
     * keys such as "1_<groupId>".
     */
    private int type;
    private List<RetellEntity> data;
    private String fileName;
    private String saveFilePath;
    private int num;
    /**
     * False for the first load and set to true by onRestart. MyTask uses it to choose which bind
     * method runs after the data arrives.
     */
    private boolean first_or_last = false;
    private ImageView iv_share;
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private int currentDownloadNum = 0;
    /**
     * Assigned in loadViewLayout, so getInstance returns the most recently created instance, or
     * null before any has been created.
     */
    private static DictationMainActivity instance;
    /**
     * Holds grid positions whose downloads were started from this screen. The initial capacity of
     * 3 only sizes the backing array; the list still grows past it.
     */
    private List<Integer> clickDownload = new ArrayList<>(3);
    /**
     * Taken from the unit-list response. Units whose group_id is greater than this value are drawn
     * locked.
     */
    private int current_group_id;

    public static DictationMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void loadViewLayout() {
        // Registers with EventBus here and unregisters in onDestroy, so onEvent only receives
        // posts while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.diction_unit_list);
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Holds one tile's views and the state that onItemClick reads back from the tapped view's tag:
     * hasRate, unlock, and position, which lets the code detect recycled rows.
     */
    public class ViewHolder {
        public View item;
        public FrameLayout unitLayout;
        public TextView todayTask;
        public TextView topicImg;
        public RecordView progressNum;
        public TextView topicText;
        public ImageView qizi;
        public ImageView jiangbei;
        public int position;
        private int lv;
        public boolean hasRate;
        public boolean unlock;

        /**
         * Stores the level and redraws the badges at once, so set hasRate before calling this.
         */
        public void setLv(int lv) {
            this.lv = lv;
            initJiangBei();
        }

        /**
         * Does nothing when hasRate is false, so unrated tiles keep the visibility getView gave
         * them. Levels 1 to 4 pick different flag images, for example lv 2 shows grammar_qizi_3,
         * and any other level uses the second trophy image.
         */
        public void initJiangBei() {
            if (hasRate == false) {
                return;
            }
            jiangbei.setVisibility(View.VISIBLE);
            qizi.setVisibility(View.VISIBLE);
            if (lv == 1) {
                jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                qizi.setImageResource(R.drawable.grammer_qizi_4);
            } else if (lv == 2) {
                jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                qizi.setImageResource(R.drawable.grammar_qizi_3);
            } else if (lv == 3) {
                jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                qizi.setImageResource(R.drawable.grammar_qizi_2);
            } else if (lv == 4) {
                jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                qizi.setImageResource(R.drawable.grammar_qizi_1);
            } else {
                jiangbei.setImageResource(R.drawable.grammer_jiangbei_2);
                qizi.setImageResource(R.drawable.grammer_qizi_4);
            }
        }
    }

    @Override
    protected void findView() {
        title = (TextView) this.findViewById(R.id.title);
        back = (ImageView) this.findViewById(R.id.back);
        iv_share = (ImageView) this.findViewById(R.id.iv_share);
        iv_paihang = (ImageView) this.findViewById(R.id.iv_bangdan);
        wait = (JalrodexProgressBar) this.findViewById(R.id.wait);
        topicGridView = (NoScrollGridView) findViewById(R.id.topicGridView);
        have_no_wifi = (LinearLayout) findViewById(R.id.have_no_wifi);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_paihang.setOnClickListener(this);
        have_no_wifi.setOnClickListener(this);
        topicGridView.setOnItemClickListener(this);
        // Once scrolling stops, re-posts the holder of every visible downloading tile, so its
        // progress can be redrawn on whatever row view now shows it.
        topicGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (clickDownload.size() == 0) {
                        return;
                    }
                    for (int position : clickDownload) {
                        // Converts an adapter position to a child index. For example, with first
                        // visible position 6, position 8 is child 2. Off-screen positions return
                        // null and are skipped.
                        View child = topicGridView.getChildAt(position - topicGridView.getFirstVisiblePosition());
                        if (child == null) {
                            continue;
                        }
                        ViewHolder tag = (ViewHolder) child.getTag();
                        // Row views are recycled, so the holder is only used when it still belongs
                        // to the same adapter position.
                        if (position == tag.position) {
                            updateRecordViewAnimation(tag);
                            System.out.println("当前点击位置：" + position + ",获取到的ViewHolder位置：" + tag.position);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Posts the holder on the default EventBus for subscribers of ViewHolder events.
     */
    private void updateRecordViewAnimation(ViewHolder tag) {
        EventBus.getDefault().post(tag);
    }

    @Override
    protected void init() {
        title.setText("听写");
        fileName = Constant.DICTATION;
        type = 1;
        setName(TAG);
        saveFilePath = FileOperate.createAudioFolder(fileName);
        // The spinner is hidden and then shown again by rotateIcon, so loading starts with the
        // spinner visible and the retry view hidden.
        wait.setVisibility(View.GONE);
        rotateIcon();
        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        num = 0;
        // Share and ranking buttons appear only when the user info has a non-empty id.
        if (TextUtils.isEmpty(GloableParameters.userInfo.getId())) {
            iv_share.setVisibility(View.GONE);
            iv_paihang.setVisibility(View.GONE);
        } else {
            iv_share.setVisibility(View.VISIBLE);
            iv_paihang.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs an analytics event tagged with the unit's sequence number.
        MobclickAgent.onEvent(getApplicationContext(), "听写", "unit" + data.get(position).getGroup_sequence_number());

        String zip_url = data.get(position).getZip_url();
        // The unit folder name is the last path segment of the zip URL without its extension, e.g.
        // "a/b/unit3.zip" gives "unit3". A missing URL, or one without a "." after its last "/",
        // gives no folder.
        String unitDir = getUnitDir(zip_url);
        String path = unitDir;
        // For example, this gives saveFilePath/unit3/1.txt. When unitDir is null, the path holds
        // "null", but the unitDir != null check below keeps it from counting.
        File file = new File(saveFilePath + "/" + unitDir + "/1.txt");

        String rate = data.get(position).getRate();
        // A rate counts only when it is non-empty and is not the text "null" in any case. getView
        // applies the same test.
        boolean hasRate = !TextUtils.isEmpty(rate) && !"null".equalsIgnoreCase(rate);
        ViewHolder vh = (ViewHolder)view.getTag();

        // A tile that is both unrated and locked shows the lock dialog and returns before any
        // download can start.
        if(vh.hasRate == false && vh.unlock == false){
            DialogHelper.showUnlockAllQuestionsDialog(instance,getResources().getString(R.string.dictation_lock));
            return;
        }

        if (unitDir != null && file.exists()) {
            if (hasRate) {
                Intent intent = new Intent(this, DictationReportActivity.class);
                intent.putExtra("RATE", data.get(position).getRate());
                intent.putExtra("SPEED", data.get(position).getAvg_speed());
                intent.putExtra("LEVEL", data.get(position).getGroup_level());
                // Integer.parseInt throws NumberFormatException if the sequence number is not a
                // plain integer.
                intent.putExtra("UNITNUM", Integer.parseInt(data.get(position).getGroup_sequence_number()));
                intent.putExtra("GroupId", data.get(position).getGroup_id());
                intent.putExtra("From", "list");
                intent.putExtra("PATH", path);

                List<Integer> list2 = data.get(position).getErrorNum();
                List<Integer> list1 = data.get(position).getHalfNum();
                List<Integer> list = data.get(position).getRightNum();

                // ITEMCOUNT is the total of the error, half and right lists. For example, 2, 1 and
                // 7 give 10. All three lists must be non-null here.
                intent.putExtra("ITEMCOUNT", list2.size() + list1.size() + list.size());

                // The three lists are stored in global maps keyed by unit number, for the report
                // screen to read. Opening the same unit again overwrites its entries.
                GloableParameters.dictationHalfSequenceNums.put(Integer.parseInt(data.get(position).getGroup_sequence_number()), list1);
                GloableParameters.dictationRightSequenceNums.put(Integer.parseInt(data.get(position).getGroup_sequence_number()), list);
                GloableParameters.dictationWrongSequenceNums.put(Integer.parseInt(data.get(position).getGroup_sequence_number()), list2);

                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DictationExerciseActivity.class);
                intent.putExtra("UnitNum", Integer.parseInt(data.get(position).getGroup_sequence_number()));
                intent.putExtra("GroupId", data.get(position).getGroup_id());
                intent.putExtra("PATH", path);
                startActivity(intent);
            }
        } else {

            // Reached when the unit's file is missing. A second tap on a tile that is already
            // downloading is ignored.
            if (checkCurrentPositionDownloading(position)) {
                System.out.println("已经正在下载");
                return;
            }

            if (!NetWork.netIsAvailable(instance)) {
                ToastUtil.showToast(instance, "当前无网络或者网络不给力，请检查网络或稍候再试");
                return;
            }

            if (DataProcess.isNull(data.get(position).getZip_url())) {
                ToastUtil.showToast(instance, "没有下载地址");
            } else {
                MobclickAgent.onEvent(instance, "听写", "下载");
                String url = data.get(position).getZip_url().trim();
                // Builds the local zip path from saveFilePath plus the URL's last segment,
                // including its leading slash, for example saveFilePath + "/unit3.zip", and passes
                // it through Tools.getFilePathRA.
                String filePathRA = Tools.getFilePathRA(saveFilePath + url.substring(url.lastIndexOf("/")));
                // While Constant.dictation is below 3, the download starts at once and its
                // position is recorded. Otherwise the unit goes on the global wait queue.
                if (Constant.dictation < 3) {
                    clickDownload.add(position);
                    FileDownloadTask downloadTask = new FileDownloadTask(instance, true);
                    downloadTask.downloadDictation(url, filePathRA, (data.get(position).getGroup_id()), fileName, type);
                    // The tapped tile's holder and its position are handed to the download task
                    // after the download call.
                    downloadTask.setviewHolder((ViewHolder) view.getTag());
                    downloadTask.setDownLoadPosition(position);
                } else {
                    // The contains check uses RetellEntity equality, so a unit is queued once.
                    // Queuing also writes state 4 and progress 0 under the keys
                    // fileName+groupId+"state" and "pro".
                    if (!GloableParameters.onWaitData_Dictation.contains(data.get(position))) {
                        GloableParameters.onWaitData_Dictation.add(data.get(position));
                        GloableParameters.onWaitDataAll.add(type + "_" + data.get(position).getGroup_id());
                        ToolsPreferences.setPreferences(type, fileName + data.get(position).getGroup_id() + "state", 4);
                        ToolsPreferences.setPreferences(type, fileName + data.get(position).getGroup_id() + "pro", 0);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the position is already in clickDownload. An empty list returns false
     * without scanning.
     */
    private boolean checkCurrentPositionDownloading(int position) {
        if (clickDownload.size() == 0) {
            return false;
        }
        for (int downloadingPosition : clickDownload) {
            if (downloadingPosition == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * The index <= startIndex test covers a URL with no "." (-1) and a dot that sits before the
     * last slash, as in "a.b/unit". A URL with no slash still works: "unit3.zip" gives "unit3".
     */
    private String getUnitDir(String zipUrl) {
        if (zipUrl == null) {
            return null;
        }
        int index = zipUrl.lastIndexOf(".");
        int startIndex = zipUrl.lastIndexOf("/");
        if (index <= startIndex) {
            return null;
        }
        return zipUrl.substring(startIndex + 1, index);
    }

    private void beginDownloadFile(RecordView recordView) {
        if (currentDownloadNum == 3) {
            ToastUtil.show(this, "最多只能同时下载三个文件！");
            return;
        }

    }


    /**
     * Puts the screen into its loading look: the spinner is shown and the retry view hidden.
     */
    private void rotateIcon() {
        wait.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Back logs an event and closes the screen. The ranking icon opens the ranking screen with
        // module id 1. The retry view hides itself, shows the spinner and reloads.
        switch (v.getId()) {
            case R.id.back:
                MobclickAgent.onEvent(this, "听写", "退出");
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_bangdan:
                Intent intent = new Intent(this, PaihangbanActivity.class);
                intent.putExtra(PaihangbanActivity.MODULEID, 1);
                startActivity(intent);
                break;
            case R.id.have_no_wifi:
                have_no_wifi.setVisibility(View.GONE);
                wait.setVisibility(View.VISIBLE);
                getData();
                break;
        }
    }

    private void share() {
        // The share text comes from the list_plus format filled with the module name, and the link
        // embeds the current user id.
        shareContent = String.format(getString(R.string.list_plus), "听写");
        shareUrl = Constant.SHARE_PATH + "/html/unit_list.html?cate=tingxie&userId=" + GloableParameters.userInfo.getId();
        UmShare.share(this, shareUrl, shareTitle, shareContent, R.drawable.ic_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * When offline, shows the retry view and hides the spinner without sending a request.
     * Otherwise a failed request leads to the same state, and a successful one hands off to
     * MyTask.
     */
    public void getData() {
        if (!NetWork.netIsAvailable(this)) {
            have_no_wifi.setVisibility(View.VISIBLE);
            wait.setVisibility(View.GONE);
        } else {
            String unitUrl = Constant.DICTATIONUNIT;
            GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, unitUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The TypeToken keeps the generic List<RetellEntity> type for Gson. Each
                    // successful response replaces data entirely.
                    data = new Gson().fromJson(response.optJSONArray("dictation_groups").toString(), new TypeToken<List<RetellEntity>>() {
                    }.getType());
                    // optInt returns 0 when the key is absent, which locks every unit with a
                    // positive group_id.
                    current_group_id = response.optInt("current_group_id");
                    myTask = new MyTask();
                    myTask.execute();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    wait.setVisibility(View.GONE);
                    have_no_wifi.setVisibility(View.VISIBLE);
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

    /**
     * Building a new adapter resets currentPosition to -1 before the tiles are drawn.
     */
    private void dealDifferentResource() {
        GridViewAdapter adapter = new GridViewAdapter(data);
        topicGridView.setAdapter(adapter);
        topicGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebinds in the same way after onRestart has reloaded the data.
     */
    private void dealDifferentResourceRestart() {

        GridViewAdapter adapter = new GridViewAdapter(data);
        topicGridView.setAdapter(adapter);
        topicGridView.setVisibility(View.VISIBLE);
    }

    class GridViewAdapter extends BaseAdapter {
        /**
         * The adapter reads titles, rates and levels from this list, but getView takes zip URLs
         * from the activity's data field.
         */
        List<RetellEntity> list;

        public GridViewAdapter(List<RetellEntity> list) {
            this.list = list;
        }

        /**
         * The last position reached by a run of level-4 units that are bound in order, starting at
         * -1.
         */
        public int currentPosition = -1;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            View view = null;
            // Inflates and wires a new tile only when there is no view to recycle. Otherwise it
            // reuses the holder stored in the view's tag.
            if (convertView == null) {
                vh = new ViewHolder();
                view = View.inflate(DictationMainActivity.this, R.layout.activity_dictation_topic, null);
                vh.unitLayout = (FrameLayout) view.findViewById(R.id.unitLayout);
                vh.progressNum = (RecordView) view.findViewById(R.id.progressNum);
                vh.item = view;
                vh.topicImg = (TextView) view.findViewById(R.id.topicImg);
                vh.todayTask = (TextView) view.findViewById(R.id.todayTask);
                vh.topicText = (TextView) view.findViewById(R.id.topicText);
                vh.jiangbei = (ImageView) view.findViewById(R.id.jiangbei);
                vh.qizi = (ImageView) view.findViewById(R.id.qizi);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Progress is reset to 0 on every bind, so a recycled row does not show another unit's
            // progress.
            vh.progressNum.setPercent(0f);
            vh.position = position;
            vh.progressNum.setBackGroudId(R.drawable.transparent);
            vh.progressNum.setColor(0xff00b551);

            vh.topicText.setText("Unit" + list.get(position).getGroup_sequence_number());

            String zip_url = data.get(position).getZip_url();
            String unitDir = getUnitDir(zip_url);

            File file = new File(saveFilePath + "/" + unitDir + "/1.txt");
            // The file check uses the same unit-folder rule as onItemClick, so the tile and the
            // tap agree on whether a unit is downloaded.
            boolean isExist = unitDir != null && file.exists();

            String rate = list.get(position).getRate();
            boolean hasRate = !TextUtils.isEmpty(rate) && !"null".equalsIgnoreCase(rate);
            vh.hasRate = hasRate;
            // Units beyond current_group_id are greyed out, show no download icon, and get
            // unlock=false, which onItemClick checks.
            if (list.get(position).getGroup_id() > current_group_id) {
                vh.unlock = false;
                vh.topicText.setTextColor(0xffc9c9c9);
                vh.topicImg.setVisibility(View.GONE);
                vh.unitLayout.setBackgroundResource(R.drawable.grammer_lest_2);
            } else {
                vh.unlock = true;
                //在已经解锁的范围内
                if (hasRate) {
                    //过关的，可回顾
                    vh.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
                    vh.topicText.setTextColor(0xff232323);
                    vh.jiangbei.setVisibility(View.VISIBLE);
                    vh.qizi.setVisibility(View.VISIBLE);
                    int lv = list.get(position).getGroup_level();
                    // currentPosition only advances when this position comes right after it. For
                    // example, binding positions 0 and 1, both at level 4, in order leaves it at
                    // 1. The result therefore depends on the order getView is called.
                    if (lv == 4 && currentPosition + 1 == position) {
                        currentPosition = position;
                    }
                    vh.setLv(lv);
                } else {
                    //没有过关的
                    vh.jiangbei.setVisibility(View.INVISIBLE);
                    vh.qizi.setVisibility(View.INVISIBLE);
                    // Unrated units up to one past currentPosition get dark text and the
                    // selectable background.
                    if (currentPosition + 1 >= position) {
                        vh.unlock = true;
                        vh.topicText.setTextColor(0xff232323);
                        vh.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
                    }
                }

                // Applied last, so it overrides the earlier styling: a missing file shows the
                // download icon and hides the badges even for rated units, and an existing file
                // restores dark text and hides the icon.
                if (!isExist) {
                    vh.topicText.setTextColor(0xffc9c9c9);
                    vh.topicImg.setVisibility(View.VISIBLE);
                    vh.jiangbei.setVisibility(View.INVISIBLE);
                    vh.qizi.setVisibility(View.INVISIBLE);
                    vh.unitLayout.setBackgroundResource(R.drawable.lest_2_1);
                    vh.topicImg.setBackgroundResource(R.drawable.download_icon);
                } else {
                    vh.topicText.setTextColor(0xff232323);
                    vh.topicImg.setVisibility(View.GONE);
                    vh.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
                }
            }

            return vh.item;
        }
    }

    /**
     * Coming back to the screen marks the reload, hides the grid and the retry view, shows the
     * spinner, and fetches the list again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        first_or_last = true;
        topicGridView.setVisibility(View.GONE);
        have_no_wifi.setVisibility(View.GONE);
        wait.setVisibility(View.VISIBLE);
        getData();
    }

    /**
     * doInBackground runs executeData off the main thread and always returns 1. onPostExecute then
     * hides the spinner and binds the grid on the main thread.
     */
    private class MyTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {

            executeData();

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                wait.clearAnimation();
                wait.setVisibility(View.GONE);
                if (!first_or_last) { // 第一次进入查询数据
                    dealDifferentResource();
                } else { // 后台唤醒查询数据
                    dealDifferentResourceRestart();
                }
            }
        }

    }

    /**
     * For each unit with a zip URL, checks Tools.getFileIsExist for the module folder plus the
     * unit folder. With no result: state 3 resets both state and progress to 0, and state 0 resets
     * progress only. With a result: state 0 deletes the returned file and resets progress, and
     * state 3 resets progress. Other states are left unchanged.
     */
    private void executeData() {
        for (int i = 0; i < data.size(); i++) {
            if (!DataProcess.isNull(data.get(i).getZip_url())) {
                int startIndex = data.get(i).getZip_url().lastIndexOf("/");
                int endIndex = data.get(i).getZip_url().lastIndexOf(".");
                Logger.i(TAG, "startIndex=" + startIndex + "   " + endIndex);
                // This local fileName, for example "unit3" from ".../unit3.zip", shadows the
                // field, so this.fileName is used below for the module folder and the preference
                // keys.
                String fileName = data.get(i).getZip_url().substring(startIndex + 1, endIndex);
                String isExistTxt = Tools.getFileIsExist(this.fileName + "/" + fileName);
                if (isExistTxt == null) {
                    if (ToolsPreferences.getPreferences(type, this.fileName + data.get(i).getGroup_id() + "state", 0) == 3) {
                        ToolsPreferences.setPreferences(type, this.fileName + data.get(i).getGroup_id() + "state", 0);
                        ToolsPreferences.setPreferences(type, this.fileName + data.get(i).getGroup_id() + "pro", 0);
                    } else if (ToolsPreferences.getPreferences(type, this.fileName + data.get(i).getGroup_id() + "state", 0) == 0) {
                        ToolsPreferences.setPreferences(type, this.fileName + data.get(i).getGroup_id() + "pro", 0);
                    }
                } else {
                    if (ToolsPreferences.getPreferences(type, this.fileName + data.get(i).getGroup_id() + "state", 0) == 0) {
                        File file = new File(isExistTxt);
                        if (file.exists()) {
                            file.delete();
                        }
                        ToolsPreferences.setPreferences(type, this.fileName + data.get(i).getGroup_id() + "pro", 0);
                    } else if (ToolsPreferences.getPreferences(type, this.fileName + data.get(i).getGroup_id() + "state", 0) == 3) {
                        ToolsPreferences.setPreferences(type, this.fileName + data.get(i).getGroup_id() + "pro", 0);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so EventBus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Passing an Integer calls List.remove(Object), so this removes the first entry equal to the
     * position rather than the entry at that index. A position that is not in the list leaves it
     * unchanged.
     */
    public void onEvent(Integer position){
        clickDownload.remove(position);
    }
}
