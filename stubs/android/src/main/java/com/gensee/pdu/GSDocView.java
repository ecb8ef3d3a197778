// Stand-in for the Gensee SDK's document view: shows its default image; no document data ever arrives.
package com.gensee.pdu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class GSDocView extends View {

    public interface OnDocViewEventListener {
        boolean onDoubleClicked(GSDocView view);

        boolean onSingleClicked(GSDocView view);

        boolean onEndHDirection(GSDocView view, int direction, int page);
    }

    private OnDocViewEventListener listener;
    private Bitmap defImg;
    private boolean adaptWidth;

    public GSDocView(Context context) {
        super(context);
    }

    public GSDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only single clicks are passed on; unlike Gensee's view, this stub never calls
     * onDoubleClicked or onEndHDirection.
     */
    public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
        this.listener = listener;
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                GSDocView.this.listener.onSingleClicked(GSDocView.this);
            }
        });
    }

    public void showAdaptViewWidth() {
        adaptWidth = true;
    }

    public void setDefImg(Bitmap bitmap, boolean show) {
        defImg = show ? bitmap : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (defImg != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth() / (float) defImg.getWidth(), getHeight() / (float) defImg.getHeight());
            int w = (int) (defImg.getWidth() * scale);
            int h = (int) (defImg.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(defImg, null, new Rect(left, top, left + w, top + h), null);
        }
    }
}
