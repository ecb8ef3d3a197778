/*
 * Shows a grid of completion exercises, where each row's WriteQuestion group_level decides whether
 * the row is locked, which trophy and flag icons it shows, and whether a tap opens the report or
 * the exercise. Tapping a row whose unpacked content is not on disk starts a FileDownloadTask into
 * the folder chosen in init. That row's position stays in clickDownload until an Integer event on
 * the default EventBus removes it. getData runs on every resume and on taps of the no-network
 * panel, and it switches between that panel and the waiting view. The BaseActivity overrides set
 * the layout, views, listeners and saveFilePath, which the click and adapter code then read.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.module.handler.CompletionModuleHandler;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.PaihangbanActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.widgets.NoScrollGridView;
import com.alnoria.toefl.widgets.RecordView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TiankongListAcitvity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private View back;
    private NoScrollGridView topicGridView;
    private View wait;
    private LinearLayout have_no_wifi;
    private ImageView iv_bangdan;

    /**
     * Root folder for downloads. Download targets and isExist's "<name>/1.xml" lookups are both
     * built under it, so a row only counts as present if its archive was unpacked here.
     */
    private String saveFilePath;

    /**
     * Positions whose download was started from this screen and not yet cleared by onEvent. The
     * cap of three downloads comes from Constant.dictation, not from this list's size.
     */
    private List<Integer> clickDownload = new ArrayList<Integer>(3);

    @Override
    protected void loadViewLayout() {
        // Registering here pairs with the unregister in onDestroy. Without it, onEvent never
        // receives the Integer events that clear clickDownload.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_tiankong);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from holding this finished activity
        // and delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void findView() {
        back = findViewById(R.id.back);
        topicGridView = (NoScrollGridView) findViewById(R.id.topicGridView);
        wait = findViewById(R.id.wait);
        have_no_wifi = (LinearLayout) findViewById(R.id.have_no_wifi);
        iv_bangdan = (ImageView) findViewById(R.id.iv_bangdan);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        have_no_wifi.setOnClickListener(this);
        topicGridView.setOnItemClickListener(this);
        iv_bangdan.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // isExist and the download target both prefix this path, so it must be set before any row
        // is bound or clicked.
        saveFilePath = FileOperate.createAudioFolder(Constant.TPOWRITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getData runs on every resume, not only at creation, so coming back from an exercise or
        // report re-checks the network and resets the panels.
        getData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.have_no_wifi:
                // Tapping the no-network panel retries the same check that runs on resume.
                getData();
                break;
            case R.id.iv_bangdan:
                 Intent intent = new Intent(this, PaihangbanActivity.class);
                intent.putExtra(PaihangbanActivity.MODULEID, 64);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getView stores the holder as the row's tag, so this holder carries the question, lock
        // state and hasRate from the last bind.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        //event
        MobclickAgent.onEvent(getApplicationContext(), "综合填空", "unit" + viewHolder.writeQuestion.sequence_number);
        String zip_url = viewHolder.writeQuestion.zip_url;
        // The lock is checked first, so hasRate is never read for a locked row, even if a recycled
        // holder kept a stale value.
        if (viewHolder.locked) {
            DialogHelper.showUnlockAllQuestionsDialog(this, getString(R.string.msg_locked_completion_question));
        } else {
            // Present means the unpacked "1.xml" exists, not just the zip. A zip that was
            // downloaded but not unpacked still falls into the download branch.
            if (isExist(zip_url)) {
                // hasRate is true for any group_level of 0 or more. For example, level 0 opens the
                // report, and only levels below -1 open the exercise.
                if (viewHolder.hasRate) {
                    CompletionModuleHandler.startFreeExerciseCompletionReportActivity(this, viewHolder.writeQuestion.question_title, viewHolder.writeQuestion.zip_url, viewHolder.writeQuestion.sequence_number);
                } else {
                    CompletionModuleHandler.startFreeExerciseCompletionExerciseActivity(this, viewHolder.writeQuestion.question_title, viewHolder.writeQuestion.zip_url, viewHolder.writeQuestion.sequence_number);
                }
            } else {
                // A position stays in clickDownload until its Integer event arrives, so a second
                // tap on a row that is already downloading does nothing.
                if (checkCurrentPositionDownloading(position)) {
                    System.out.println("已经正在下载");
                    return;
                } else if (!NetWork.netIsAvailable(this)) {
                    ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                    return;
                }
                if (DataProcess.isNull(viewHolder.writeQuestion.zip_url)) {
                    ToastUtil.showToast(this, "没有下载地址");
                } else {
                    MobclickAgent.onEvent(this, "综合填空", "下载");
                    // Trimming before the cut keeps stray spaces out of the file name. substring
                    // keeps the leading "/", so ".../unit3.zip" targets saveFilePath +
                    // "/unit3.zip" before Tools.getFilePathRA adjusts it.
                    String url = viewHolder.writeQuestion.zip_url.trim();
                    String toLocation = saveFilePath
                            + url.substring(url.lastIndexOf("/"));
                    toLocation = Tools.getFilePathRA(toLocation);
                    // This check reads the shared Constant.dictation counter. This class never
                    // changes that counter itself.
                    if (Constant.dictation < 3) {
                        // The position is recorded before the task starts, so a fast second tap
                        // already hits the guard above.
                        clickDownload.add(position);
                        FileDownloadTask task = new FileDownloadTask(this, true);
                        task.downloadTpoWrite(url, toLocation, Constant.TPOWRITE);
                        task.setviewHolder(viewHolder);
                        task.setDownLoadPosition(position);
                    } else {
                        ToastUtil.showToast(this, "最多只能同时下载三个课程");
                    }
                }
            }
        }

    }

    private boolean checkCurrentPositionDownloading(int position) {
        // The size check only short-circuits the empty list. Each Integer is unboxed for ==, so
        // entries compare by value, not by reference.
        if (clickDownload.size() == 0) {
            return false;
        } else {
            for (Integer p : clickDownload) {
                if (p == position) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Holds one grid row's views plus the state onItemClick needs. Rows are recycled, so every
     * field read on click must be rewritten on each bind.
     */
    public class ViewHolder {
        public WriteQuestion writeQuestion;
        public View item;
        public FrameLayout unitLayout;
        public RecordView progressNum;
        public TextView topicImg, todayTask, topicText;
        public ImageView jiangbei, qizi;
        public int position;
        public boolean hasRate, locked;
        private int group_level;

        /**
         * Each call re-runs initJiangBei, so the lock state, hasRate and icons follow the newly
         * bound question rather than the row's earlier one.
         */
        public void setLv(int group_level) {
            this.group_level = group_level;
            initJiangBei();
        }

        public void initJiangBei() {
            // Only -1 means locked. Every other value, including negatives below -1, takes the
            // unlocked path.
            locked = (group_level == -1);
            if (locked) {
                jiangbei.setVisibility(View.INVISIBLE);
                qizi.setVisibility(View.INVISIBLE);
                topicText.setTextColor(0xffC9C9C9);
                topicImg.setVisibility(View.GONE);
                unitLayout.setBackgroundResource(R.drawable.grammer_lest_2);
            } else {
                jiangbei.setVisibility(View.VISIBLE);
                qizi.setVisibility(View.VISIBLE);
                unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
                topicText.setTextColor(0xff232323);
                // hasRate is assigned only on the unlocked path. A holder that becomes locked
                // keeps its old value, which onItemClick never reads because it tests locked
                // first.
                hasRate = group_level >= 0;
                // Levels 1 to 4 share one trophy and step the flag from qizi_4 down to qizi_1, and
                // level 0 uses the other trophy with qizi_4. For example, level 3 shows
                // grammar_jiangbei_1 and grammar_qizi_2, while any level above 4 or below -1 hides
                // both icons.
                if (this.group_level == 1) {
                    jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                    qizi.setImageResource(R.drawable.grammer_qizi_4);
                } else if (this.group_level == 2) {
                    jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                    qizi.setImageResource(R.drawable.grammar_qizi_3);
                } else if (this.group_level == 3) {
                    jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                    qizi.setImageResource(R.drawable.grammar_qizi_2);
                } else if (this.group_level == 4) {
                    jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                    qizi.setImageResource(R.drawable.grammar_qizi_1);
                } else if (this.group_level == 0) {
                    jiangbei.setImageResource(R.drawable.grammer_jiangbei_2);
                    qizi.setImageResource(R.drawable.grammer_qizi_4);
                } else {
                    jiangbei.setVisibility(View.INVISIBLE);
                    qizi.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    class GridViewAdapter extends BaseAdapter {

        private Context mContext;
        private int mLockedTextColor = 0;
        private int mUnlockedTextColor = 0;
        WriteQuestion[] arrays = new WriteQuestion[0];
        public int currentPosition = -1;

        public GridViewAdapter(Context context, WriteQuestion[] arrays) {
            super();
            mContext = context;
            this.arrays = arrays;
            // The colours are resolved once per adapter, so getView does not look them up for
            // every row.
            mLockedTextColor = mContext.getResources().getColor(
                    R.color.micro_title_color);
            mUnlockedTextColor = mContext.getResources().getColor(R.color.black);
        }

        @Override
        public int getCount() {
            return arrays.length;
        }

        @Override
        public Object getItem(int position) {
            return arrays[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflation and the findViewById lookups run only for a new row. Recycled rows get
            // their holder back from the tag set below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                viewHolder.item = View.inflate(TiankongListAcitvity.this,
                        R.layout.activity_dictation_topic, null);
                viewHolder.unitLayout = (FrameLayout) viewHolder.item
                        .findViewById(R.id.unitLayout);
                viewHolder.progressNum = (RecordView) viewHolder.item
                        .findViewById(R.id.progressNum);
                viewHolder.topicImg = (TextView) viewHolder.item
                        .findViewById(R.id.topicImg);
                viewHolder.todayTask = (TextView) viewHolder.item
                        .findViewById(R.id.todayTask);
                viewHolder.topicText = (TextView) viewHolder.item
                        .findViewById(R.id.topicText);
                viewHolder.jiangbei = (ImageView) viewHolder.item
                        .findViewById(R.id.jiangbei);
                viewHolder.qizi = (ImageView) viewHolder.item
                        .findViewById(R.id.qizi);
                convertView = viewHolder.item;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.writeQuestion = arrays[position];
            // Each bound field is reset on every call, because a recycled holder still carries the
            // previous row's progress, visibility and question.
            viewHolder.progressNum.setPercent(0);
            viewHolder.position = position;
            viewHolder.progressNum.setBackGroudId(R.drawable.transparent);
            viewHolder.progressNum.setColor(0xff00B551);
            viewHolder.todayTask.setVisibility(View.GONE);
            // The int is printed through %s as decimal text, so sequence_number 5 becomes "第5题".
            viewHolder.topicText.setText(String
                    .format("第%s题", arrays[position].sequence_number));
            // setLv then sets its own colour, and the branches below override it again with the
            // adapter's colours, so the last assignment wins.
            viewHolder.topicText.setTextColor(mUnlockedTextColor);
            viewHolder.setLv(arrays[position].group_level);
            // Locked rows return early, so they never show the download icon, even when their
            // content is missing.
            if (viewHolder.locked) {
                viewHolder.topicText.setTextColor(mLockedTextColor);
                return viewHolder.item;
            }
            // Missing unpacked content overrides the icons initJiangBei just set, hiding the
            // trophy and flag and showing the download icon instead.
            if (!isExist(arrays[position].zip_url)) {
                viewHolder.topicText.setTextColor(mLockedTextColor);
                viewHolder.topicImg.setVisibility(View.VISIBLE);
                viewHolder.jiangbei.setVisibility(View.INVISIBLE);
                viewHolder.qizi.setVisibility(View.INVISIBLE);
                viewHolder.unitLayout.setBackgroundResource(R.drawable.lest_2_1);
                viewHolder.topicImg.setBackgroundResource(R.drawable.download_icon);
            } else {
                viewHolder.topicText.setTextColor(mUnlockedTextColor);
                viewHolder.topicImg.setVisibility(View.GONE);
                viewHolder.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
            }
            return viewHolder.item;
        }
    }

    /**
     * Looks for the unpacked content of a zip, not the zip itself. For ".../unit3.zip" it checks
     * saveFilePath + "/unit3/1.xml". A missing zip_url counts as not present; otherwise it must
     * have a "." after its last "/", or substring throws.
     */
    private boolean isExist(String zip_url) {
        if (DataProcess.isNull(zip_url)) {
            return false;
        }
        int i = zip_url.lastIndexOf(".");
        String name = zip_url.substring(zip_url.lastIndexOf("/") + 1, i);
        return new File(saveFilePath + "/" + name + "/1.xml").exists();
    }

    private void setLeaderBoardVisibility(boolean flag) {
        iv_bangdan.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Neither branch shows the grid or the leaderboard icon. The online branch only swaps the
     * no-network panel for the waiting view.
     */
    private void getData() {
        if (!NetWork.netIsAvailable(this)) {
            have_no_wifi.setVisibility(View.VISIBLE);
            wait.setVisibility(View.GONE);
            topicGridView.setVisibility(View.GONE);
            setLeaderBoardVisibility(false);
        } else {
            setLeaderBoardVisibility(false);
            have_no_wifi.setVisibility(View.GONE);
            wait.setVisibility(View.VISIBLE);
            topicGridView.setVisibility(View.GONE);
        }
    }

    /**
     * greenrobot EventBus delivers any Integer posted on the default bus to this method. Because
     * the argument is an Integer, List.remove(Object) is chosen, so the first entry equal to that
     * value is removed rather than the entry at that index. A value that is not in the list leaves
     * it unchanged.
     */
    public void onEvent(Integer position) {
        clickDownload.remove(position);
    }

    /**
     * Plain data for one question, with package-private fields read directly by the adapter and
     * the click handler. group_level drives the lock (-1), the report route (0 or more) and the
     * icon set.
     */
    public class WriteQuestion {
        int question_id;
        int sequence_number;
        String question_title;
        String zip_url;
        int group_level;
    }
}
