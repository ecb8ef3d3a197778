/*
 * Lists TPO sets for reading or listening practice and opens the matching practice screen when a
 * row is tapped. The "type" extra read in recMsg sets the title and decides which screen a tap
 * opens: ReadMain for 1, ListenMain for 2. getData switches between the loading spinner and the
 * no-network banner, and it runs again when the banner is tapped and when the screen is restarted.
 */
package com.alnoria.toefl.view.activities.tpo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TPOInfo;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.tpo.listen.ListenMain;
import com.alnoria.toefl.view.activities.tpo.newread.ReadMain;
import com.alnoria.toefl.view.adapters.TPOListAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

public class TPOListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private PullListView lv;
    private List<TPOInfo> data;
    private TPOListAdapter adapter;
    private android.widget.RelativeLayout wait;
    private View no_wifi_warning;
    private ImageView back;
    private TextView title;
    private int type;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_zhxzlist);
    }

    @Override
    protected void findView()  {
        lv = (PullListView) findViewById(R.id.xm_pg_lv);
        title = (TextView)findViewById(R.id.xm_pg_tv_top_title);
        back = (ImageView)findViewById(R.id.xm_pg_rl_iv_back);
        no_wifi_warning = findViewById(R.id.no_wifi_warning);
        wait = (android.widget.RelativeLayout)findViewById(R.id.xm_pg_pb);
    }

    @Override
    protected void setListener(){
        no_wifi_warning.setOnClickListener(this);
        back.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void init(){
        recMsg();
        getData(true);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
        // Type 1 gets the reading title and every other value gets the listening title, but
        // onItemClick only acts on 1 and 2.
        if(type==1){
            title.setText("阅读");
        }else {
            title.setText("听力");
        }
    }
    private void recMsg(){
        // The default of 1 means a caller that sends no "type" extra gets the reading mode.
        type = getIntent().getIntExtra("type",1);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list position is one ahead of the data index, so tapping position 1 reads
        // data.get(0). The name is stored in a global before the switch, so it is set even when
        // the type matches no case.
        GloableParameters.TPOListenName = data.get(i-1).getName();



            // A type other than 1 or 2 starts nothing; only the global name above changes.
            switch (type) {
                case 1:
                    MobclickAgent.onEvent(TPOListActivity.this, "阅读", data.get(i-1).getName()+"点击");

                    Intent intent = new Intent(TPOListActivity.this, ReadMain.class);
                    // ReadMain receives the id and the name as two separate extras, while the
                    // listening branch passes the whole TPOInfo object.
                    intent.putExtra("GROUP_ID", data.get(i - 1).getId());
                    intent.putExtra("NAME", data.get(i - 1).getName());
                    startActivity(intent);
                    break;
                case 2:
                    MobclickAgent.onEvent(TPOListActivity.this, "听力", data.get(i-1).getName()+"点击");

                    Intent intent1 = new Intent(TPOListActivity.this, ListenMain.class);
                    // Passing the TPOInfo through an Intent requires it to be Serializable or
                    // Parcelable.
                    intent1.putExtra("TPO", data.get(i - 1));
                    startActivity(intent1);
                    break;
            }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.no_wifi_warning:
                getData(true);
                break;
        }
    }

    private void getData(boolean loading){
        // The list is hidden first, and neither branch below shows it again.
        lv.setVisibility(View.GONE);
        // With no network, the banner and a timeout toast replace the spinner; otherwise the
        // spinner shows and the banner is hidden.
        if(!NetWork.netIsAvailable(this)){
            no_wifi_warning.setVisibility(View.VISIBLE);
            wait.setVisibility(View.GONE);
            ToastUtil.showTimeOut(TPOListActivity.this);
        }else {
            wait.setVisibility(View.VISIBLE);
            no_wifi_warning.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs the network check again each time the user comes back to this screen.
        getData(false);
    }
}
