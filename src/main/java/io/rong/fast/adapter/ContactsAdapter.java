/*
 * Shows an array of names in a list, one item_contacts row per name, with the text in txt1. A null
 * array yields zero rows.
 */
package io.rong.fast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.fast.R;

/*联系人列表适配器*/
public class ContactsAdapter extends BaseAdapter{
    private String[] mNameArray;
    private LayoutInflater mLayoutInflater;
    public ContactsAdapter(Context context, String[] strings){
        mNameArray=strings;
        mLayoutInflater=LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        return mNameArray==null?0:mNameArray.length;
    }

    @Override
    public Object getItem(int position) {
        if(mNameArray!=null&&position>=0&&position<mNameArray.length)
        return mNameArray[position];
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its tag holds a ViewHolder; otherwise a fresh row is
        // inflated and tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_contacts, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView)convertView.findViewById(R.id.txt1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike getItem, this indexes without a bounds check and relies on position being below
        // getCount.
        holder.titleTextView.setText(mNameArray[position]);
        return convertView;
    }
    static class ViewHolder {
        TextView titleTextView;

    }

}
