/*
 * Shows entries with name, comments, price and coupon count, each on a background chosen by its
 * type id. Rows recycle convertView with a Holder kept in the view tag.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.UanmeEntity;
import com.alnoria.toefl.utils.Tools;

import java.util.List;

/**
 * 优惠券适配器
 */

public class UanmeAdapter extends BaseAdapter {
    private List<UanmeEntity>datas;
    public LayoutInflater inflater;
    private Holder holder;
    private Context context;
    int status;
    public UanmeAdapter(Context context,List<UanmeEntity> datas) {
        this.datas = datas;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
    }

    @Override
    public int getCount() {
        // datas must not be null; its size is the row count.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates the row and caches its views once; recycled rows take the Holder from the tag.
        if (convertView==null) {
            convertView= inflater.inflate(R.layout.item_our_uanme, null);
            holder=new Holder();
            holder. tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            holder. tv_comments=(TextView) convertView.findViewById(R.id.tv_comments);
            holder. tv_price=(TextView)convertView.findViewById(R.id.tv_price);
            holder. tv_couponCount=(TextView) convertView.findViewById(R.id.tv_couponCount);
            holder.ll_bg=(LinearLayout)convertView.findViewById(R.id.ll_bg);

            convertView.setTag(holder);
        }else{
            holder=(Holder) convertView.getTag();

        }
        // A null entry leaves the row's views untouched, so a recycled row keeps the previous
        // entry's text and background.
        if (datas.get(i)!=null) {
            holder.tv_title.setText(datas.get(i).getName());
            holder.tv_comments.setText(datas.get(i).getComments());
            // The price is prefixed with the full-width yen sign, so a price of 30 shows as ￥30.
            holder.tv_price.setText("\uffe5"+datas.get(i).getPrice());
            // The count gets an "x" prefix, so 2 shows as x2.
            holder.tv_couponCount.setText("x"+datas.get(i).getCouponCount());
            // The background is the resource id that Tools.setBg returns for the entry's type id.
            holder.ll_bg.setBackgroundResource(Tools.setBg(datas.get(i).getTypeId()));

        }

        return convertView;
    }
    /**
     * Cached views of one row.
     */
    class Holder{
        TextView tv_title;
        TextView tv_comments;
        TextView tv_price;
        TextView tv_couponCount;
    LinearLayout ll_bg;
    }
}
