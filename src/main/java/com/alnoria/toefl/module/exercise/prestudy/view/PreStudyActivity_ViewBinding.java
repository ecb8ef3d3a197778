/*
 * Binds the activity's WebView and finish Button from the given root view and sends taps on the
 * button to the activity's click method. unbind clears both fields and removes the listener.
 */
package com.alnoria.toefl.module.exercise.prestudy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class PreStudyActivity_ViewBinding implements Unbinder {
  private PreStudyActivity target;

  private View view2131296713;

  @UiThread
  public PreStudyActivity_ViewBinding(PreStudyActivity target) {
    // With only an activity given, all views are looked up under the decor view of its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreStudyActivity_ViewBinding(final PreStudyActivity target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'click'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", Button.class);
    view2131296713 = view;
    // A DebouncingOnClickListener filters rapid repeated taps, so a quick double tap does not send
    // two saves.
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
    PreStudyActivity target = this.target;
    // unbind may run only once; a second call throws because the first call has already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.finish = null;

    // Removing the listener drops the reference to the activity that the anonymous listener holds
    // through target.
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
  }
}
