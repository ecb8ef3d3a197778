/*
 * Binds each ChargeHistory entry to one row of the item_chargehistory layout through the shared
 * CommonAdapter framework. The framework supplies the ViewHolder and calls convert for each shown
 * position. Each row shows the payment type text, the amount as a ¥-prefixed two-decimal figure,
 * and the creation time.
 */
package com.alnoria.toefl.module.wallet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.wallet.model.ChargeHistory;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChargeHistoryItemAdapter extends CommonAdapter<ChargeHistory> {

    private Context mContext;

    public ChargeHistoryItemAdapter(@NonNull Context context, @NonNull List<ChargeHistory> list) {
        super(context, list);
        mContext = context;

        addDelegate(new AbsAdapterDelegate<ChargeHistory>(R.layout.item_chargehistory));

    }

    @Override
    protected void convert(ViewHolder holder, ChargeHistory item, final int position) {
        holder.setText(R.id.payment_type, item.getPaymentTypeStr());
        // The pattern always keeps two decimals and at least one integer digit, so 12.5 shows as
        // ¥12.50 and 0.5 as ¥0.50.
        holder.setText(R.id.money, "¥" + new DecimalFormat("######0.00").format(item.getAmount()));
        // getCreateDate is taken as epoch milliseconds by the Date constructor and printed with a
        // 24-hour clock.
        holder.setText(R.id.payment_time,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.getCreateDate())));
    }

}
