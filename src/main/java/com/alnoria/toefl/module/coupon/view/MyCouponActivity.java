/*
 * Builds one list of rows from the intent extras and returns the index of the chosen usable coupon
 * to the caller. onCreate keeps the usable list in mLeftArray, and onItemClick uses it to tell
 * usable rows from unusable ones.
 */
package com.alnoria.toefl.module.coupon.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.coupon.adapter.AllCouponAdapter;
import com.alnoria.toefl.module.coupon.model.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单时选择优惠券。Extras: "leftArray"（本单可用的优惠券）、"rightArray"（不可用的）、"position"
 * （当前选中的可用券下标加一，0 表示不使用）。第一行是“不使用优惠券”，其后是可用券，再后是不可用券；
 * 点选可用券或“不使用”后返回 RESULT_OK，extra "position" 为所选券在 leftArray 中的下标（不使用为 -1）。
 */
public class MyCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ArrayList<Coupon> mLeftArray;
    private AllCouponAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("选择优惠券");
        Intent intent = getIntent();
        mLeftArray = intent.getParcelableArrayListExtra("leftArray");
        ArrayList<Coupon> rightArray = intent.getParcelableArrayListExtra("rightArray");
        // Missing extras become empty lists, so the screen still shows the placeholder row on its
        // own.
        if (mLeftArray == null) mLeftArray = new ArrayList<>();
        if (rightArray == null) rightArray = new ArrayList<>();
        int position = intent.getIntExtra("position", 0);

        List<Coupon> rows = new ArrayList<>();
        // The placeholder with id -1 sits at row 0, which makes each row index equal to the usable
        // index plus one.
        Coupon none = new Coupon();
        none.setId(-1);
        rows.add(none);
        rows.addAll(mLeftArray);
        rows.addAll(rightArray);

        ListView listView = (ListView) findViewById(R.id.lv_coupon);
        mAdapter = new AllCouponAdapter(this, rows, position);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 不可用的券不能选
        if (position > mLeftArray.size()) {
            return;
        }
        // The row is marked before the result is set and the screen closes.
        mAdapter.notifiyItemSelected(position);
        Intent data = new Intent();
        data.putExtra("position", position - 1);
        setResult(RESULT_OK, data);
        finish();
    }
}
