/*
 * Binds the detail activity's list and delete fields to views found under a root view, and sends
 * debounced clicks on the delete view to the activity's click method. unbind undoes this.
 */
package com.alnoria.toefl.module.videocache.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class DownloadedDetailActivity_ViewBinding implements Unbinder {
  private DownloadedDetailActivity target;

  /**
   * Keeps the delete view so unbind can detach its listener after the target's fields are cleared.
   */
  private View view2131296585;

  @UiThread
  public DownloadedDetailActivity_ViewBinding(DownloadedDetailActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadedDetailActivity_ViewBinding(final DownloadedDetailActivity target, View source) {
    this.target = target;

    View view;
    target.editList = Utils.findRequiredViewAsType(source, R.id.edit_list, "field 'editList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'click'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    view2131296585 = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadedDetailActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editList = null;
    target.delete = null;

    view2131296585.setOnClickListener(null);
    view2131296585 = null;
  }
}
