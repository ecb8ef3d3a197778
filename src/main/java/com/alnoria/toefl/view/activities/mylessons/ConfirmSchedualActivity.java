/*
 * Confirms a lesson order by showing its name from the orderName extra, and offers two ways on.
 * The check button opens MySchedual on top of this screen. The back icon and the system back
 * button both open MyLessons and finish this screen.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;

public class ConfirmSchedualActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView class_name;
    private TextView check;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_confirm_schedual);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.back);
        class_name = (TextView) findViewById(R.id.class_name);
        check = (TextView) findViewById(R.id.check);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        check.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // A missing orderName extra shows an empty name rather than passing null to setText.
        class_name.setText(getIntent().getStringExtra("orderName") == null ? "" : getIntent().getStringExtra("orderName"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                // Starts MyLessons and finishes, so this screen leaves the back stack.
                startActivity(new Intent(this, MyLessons.class));
                finish();
                break;
            case R.id.check:
                // This screen is not finished here, so leaving MySchedual returns to it.
                startActivity(new Intent(this, MySchedual.class));
                break;
            default:
                break;
        }
    }

    /**
     * Back does the same as the back icon: it opens MyLessons and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MyLessons.class));
        finish();
    }
}
