/*
 * Shows membership products in a list and links to the membership agreement. init creates an empty
 * listData, gives that same list to a BuyMemberAdapter, sets up a spinner dialog and calls
 * getProductList. The toolbar's navigation click finishes the screen. The menu adds a "chat" item,
 * and selecting any item calls the chat helper's changeTeacher. The agreement label opens
 * PrincipalsActivity with a title and a URL. getProductListFailed shows the base class's failure
 * view, whose click hides it and calls getProductList again.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.BuyMemberInfo;
import com.alnoria.toefl.module.chat.utils.RongCloudHelper;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.PrincipalsActivity;
import com.alnoria.toefl.view.global.Constant;

import java.util.ArrayList;

/**
 * 购买充值（VIP开通）页
 */
@Deprecated
public class BuyMemberActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<BuyMemberInfo> listData;
    private BuyMemberAdapter adapter;
    private static final String TAG = "BuyMemberActivity";
    /**
     * Public and static so that BuyMemberAdapter can set it to "H5" before it calls openMember.
     */
    public static String lastActivity = "";
    private ListView listView;
    private ProgressDialog progressDialog;
    private TextView tv_principals;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_buymember);
        setName(TAG);
        setTitle(R.string.open_memeber);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findView() {
        listView = (ListView) findViewById(R.id.buy_listView);
        tv_principals = (TextView) findViewById(R.id.tv_principals);
        // The agreement label gets its listener here, so setListener is left empty.
        tv_principals.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void init() {
        // The adapter keeps this same list reference, so filling listData and then notifying the
        // adapter updates the rows.
        listData = new ArrayList<>();
        adapter = new BuyMemberAdapter(this, listData);
        listView.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        getProductList();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Attached after the super call, which loads the layout; tapping navigation closes this
        // screen.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyMemberActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item is not checked, so choosing any menu item triggers changeTeacher
        // before the default handling.
        RongCloudHelper.changeTeacher(this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Always shown as an action; returning true lets the menu appear.
        menu.add("chat").setIcon(R.drawable.ic_chat_normal_dark).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_principals) {
            Intent intent = new Intent(this, PrincipalsActivity.class);
            intent.putExtra(PrincipalsActivity.PRINCIPALSTITLE, getString(R.string.member_agreement));
            // The agreement address is Constant.JAVA_PATH followed by a fixed agreement path.
            intent.putExtra(PrincipalsActivity.PRINCIPALSURL, Constant.JAVA_PATH + "/app/agreement/2.action");
            startActivity(intent);
        }
    }

    private void getProductList() {
    }

    private void getProductListFailed() {
        loadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the clicked failure view before the list is requested again.
                view.setVisibility(View.INVISIBLE);
                getProductList();
            }
        });
    }

}
