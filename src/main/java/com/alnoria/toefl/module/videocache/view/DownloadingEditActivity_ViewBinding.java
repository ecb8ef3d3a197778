/*
 * Connects DownloadingEditActivity's RecyclerView and delete TextView to views found under a
 * source view, and routes delete clicks to the activity's click method through a
 * DebouncingOnClickListener. unbind clears these references and the listener.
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

public class DownloadingEditActivity_ViewBinding implements Unbinder {
  private DownloadingEditActivity target;

  private View view2131296585;

  @UiThread
  public DownloadingEditActivity_ViewBinding(DownloadingEditActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadingEditActivity_ViewBinding(final DownloadingEditActivity target, View source) {
    this.target = target;

    View view;
    target.editList = Utils.findRequiredViewAsType(source, R.id.edit_list, "field 'editList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'click'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    // view2131296585 keeps the delete view so that unbind can remove its click listener.
    view2131296585 = view;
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
    DownloadingEditActivity target = this.target;
    // Bindings can be cleared only once; target is set to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editList = null;
    target.delete = null;

    view2131296585.setOnClickListener(null);
    view2131296585 = null;
  }
}
