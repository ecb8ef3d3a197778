/*
 * Shows an AlertDialog whose body is a custom layout displaying the message given at construction;
 * the text is placed once, when the dialog is first created.
 */
package com.alnoria.toefl.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;

public class JalrodexProgressDialog extends AlertDialog
{
    private Context mContext;
    private String mMessage;
    private TextView mTView;
    
    public JalrodexProgressDialog(Context context, String message)
    {
        super(context);
        mContext = context;
        mMessage = message;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        View view = View.inflate(mContext, R.layout.progress_jalrodex_dialog, null);
        mTView = (TextView) view.findViewById(R.id.tv_message);
        mTView.setText(mMessage);
        // setView must run before super.onCreate, because AlertDialog installs its content there;
        // if it were called later, the custom view would not appear.
        setView(view);
        super.onCreate(savedInstanceState);
    }
    
    public String getMessage()
    {
        return mMessage;
    }
}
