/*
 * Shows one reading passage before its exercise. The screen's setup hooks bind the views and click
 * handlers, apply the saved background colour, read the Intent extras, and fetch a TPOQuestion
 * over the network using the passage id and fromType. When the fetch succeeds, initView fills the
 * list with paragraphs whose translations start hidden, and a single button shows or hides all of
 * them together. The start button opens the exercise screen for a result and closes this screen
 * when that screen returns RESULT_OK. Both the back icon and the system back key close this screen
 * and open ReadMain.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.TPOListenServiceContract;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TPOQuestion;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.NoScrollListView;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TpoReadingNewActivity extends BaseActivity implements View.OnClickListener{
    private int passage;
    private TextView Passage;
    private int question_id;
    private TextView tv_show_translate;
    /**
     * Static, so every instance in the process shares it and a colour picked earlier is kept for
     * later screens; the default is opaque white in ARGB.
     */
    static int colorBg = 0xffffffff;
    private LinearLayout ll_title;
    private TextView tv_start_exersice;
    private int groupId;
    private ImageView tporead_iv_back;
    private String xmlContent;
    public static final int EXERSICE_REQUEST_CODE = 100;
    private String OriginName;
    private int custom_exercise_id;
    private NoScrollListView lv_passage;
    private TextView tv_title_en;
    private MyReadingListAdapter adapter;
    private TPOQuestion mTPOQuestion;
    /**
     * Maps each paragraph index, from 0 to mPAmount-1, to whether its translation is shown; it
     * stays null until a load succeeds.
     */
    private Map<Integer, Boolean> mVisiableMap;
    private int mPAmount;
    /**
     * True while every translation is shown; the translate button flips it.
     */
    private boolean mIsShowing;
    private int from;
    private int fromType;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tpo_reading_new);
    }

    @Override
    protected void findView() {
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tporead_iv_back = (ImageView) findViewById(R.id.tporead_iv_back);
        Passage = (TextView) findViewById(R.id.Passage);
        tv_title_en = (TextView) findViewById(R.id.tv_title_en);
        tv_show_translate = (TextView) findViewById(R.id.tv_show_translate);
        tv_start_exersice = (TextView) findViewById(R.id.tv_start_exersice);
        lv_passage = (NoScrollListView) findViewById(R.id.lv_passage);

    }

    @Override
    protected void setListener() {
        tporead_iv_back.setOnClickListener(this);
        tv_show_translate.setOnClickListener(this);
        tv_start_exersice.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fragment_color,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the colour item opens the picker; every item, including this one, still passes to
        // the superclass.
        if(R.id.iv_pick_color==item.getItemId()){
            ColorPickerDialogBuilder
                    .with(this)
                    .setTitle("设置背景色")
                    .initialColor(colorBg)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int i) {

                        }
                    })
                    .setPositiveButton("确定", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // Only the positive button stores and applies the colour; the
                            // selection listener and the negative button do nothing, so dragging
                            // on the wheel or cancelling leaves the colour unchanged.
                            colorBg=selectedColor;
                            ll_title.setBackgroundColor(colorBg);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void init() {
        // Reapplies the shared static colour, so this needs ll_title to have been bound by
        // findView first.
        ll_title.setBackgroundColor(colorBg);
        revMsg();
        loadDate();
    }
    private void revMsg() {
        // Missing int extras default to 0, and OriginName is null if absent.
        passage = this.getIntent().getIntExtra("Passage",0);
        question_id = this.getIntent().getIntExtra("QUESTION_ID",0);
        groupId = this.getIntent().getIntExtra("GROUP_ID",0);
        custom_exercise_id = this.getIntent().getIntExtra("questions_id",0);
        OriginName = this.getIntent().getStringExtra("OriginName");
        from = this.getIntent().getIntExtra("from",0);
        fromType = this.getIntent().getIntExtra("fromType",0);

    }

    private void loadDate() {
        Passage.setText(OriginName);
        // The loading indicator is stopped on both the success and the failure path.
        showLoading(getString(R.string.loading));
        ServiceApi.getInstance().getServiceContract(TPOListenServiceContract.class).getListenContent(passage,String.valueOf(fromType),new Callback<TPOQuestion>() {
            @Override
            public void success(TPOQuestion mqQuestion, Response response) {
                mTPOQuestion = mqQuestion;
                stopLoading();
                // The list is built only after data arrives, so adapter and mVisiableMap stay null
                // until then.
                initView();
            }

            @Override
            public void failure(RetrofitError error) {
                stopLoading();
                String userErrorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                ToastUtil.showToast(TpoReadingNewActivity.this,userErrorMessage);
            }
        });
    }

    private void initView() {
        mVisiableMap = new HashMap<>();
        // One flag per question entry, all false at first; for example, 5 entries give keys 0 to
        // 4, all hidden.
        mPAmount = mTPOQuestion.getTpo_question().size();
        for (int i = 0; i < mPAmount; i++) {
            mVisiableMap.put(i,false);
        }
        // The adapter gets this same map instance, so the puts in onClick reach it once
        // notifyDataSetChanged is called.
        adapter = new MyReadingListAdapter(this, mTPOQuestion, mVisiableMap, null, false,null);
        adapter.setNotShow(true);
        lv_passage.setAdapter(adapter);
        lv_passage.setFocusable(false);
        tv_title_en.setText(mTPOQuestion.getTitle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tporead_iv_back:
                // This screen finishes and then ReadMain is started, so leaving goes to ReadMain
                // rather than to whatever screen came before.
                this.finish();
                Intent intent = new Intent(getApplicationContext(),ReadMain.class);
                startActivity(intent);
                break;
            case R.id.tv_show_translate:
                // Taps before a successful load are ignored, because the map and adapter do not
                // exist yet.
                if (adapter == null) {
                    break;
                }
                // Every paragraph is switched at once; no state is kept per paragraph, and the
                // button label alternates between two texts.
                if(!mIsShowing){
                    for (int i = 0; i < mPAmount; i++) {
                        mVisiableMap.put(i,true);
                    }
                    mIsShowing = true;
                    tv_show_translate.setText("隐藏翻译");
                } else {
                    for (int i = 0; i < mPAmount; i++) {
                        mVisiableMap.put(i,false);
                    }
                    mIsShowing = false;
                    tv_show_translate.setText("查看翻译");
                }
                // Without this call the list would not redraw with the new flags.
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_start_exersice:
                Intent i = new Intent(this, TpoExersiceActivity.class);
                i.putExtra("Passage",passage);
                i.putExtra("QUESTION_ID",question_id);
                // The whole TPOQuestion is sent as an extra, which Android accepts only for
                // Parcelable or Serializable objects.
                i.putExtra("XMLCONTENT",mTPOQuestion);
                i.putExtra("GROUP_ID",groupId);
                i.putExtra("id",custom_exercise_id);
                i.putExtra("OriginName",OriginName);
                i.putExtra("from",from);
                // The request code lets onActivityResult recognise this exercise's return.
                startActivityForResult(i,EXERSICE_REQUEST_CODE);

                break;

        }

    }

   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the exercise closes this screen; a cancelled exercise
        // leaves the passage shown.
        if (EXERSICE_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            this.finish();
        }
    }
    @Override
    public void onBackPressed() {
        // As with the back icon, pressing back closes this screen and opens ReadMain.
        super.onBackPressed();
        this.finish();
        Intent intent = new Intent(getApplicationContext(),ReadMain.class);
        startActivity(intent);
    }

}
