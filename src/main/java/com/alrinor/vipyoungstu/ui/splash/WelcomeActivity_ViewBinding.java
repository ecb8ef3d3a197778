/*
 * Connects WelcomeActivity's four @BindView fields to views in its layout and nulls them again on
 * unbind. The one-argument constructor searches from the window's decor view, so the content view
 * must already be set when binding happens.
 */
package com.alrinor.vipyoungstu.ui.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the quoted field
    // in the message.
    target.welcomeLogo = Utils.findRequiredViewAsType(source, R.id.welcome_logo, "field 'welcomeLogo'", ImageView.class);
    target.welcomeGifLogo = Utils.findRequiredViewAsType(source, R.id.welcome_gif_logo, "field 'welcomeGifLogo'", GifImageView.class);
    target.welcomeIsTestVersion = Utils.findRequiredViewAsType(source, R.id.welcome_is_testVersion, "field 'welcomeIsTestVersion'", TextView.class);
    target.welcomeVersionName = Utils.findRequiredViewAsType(source, R.id.welcome_versionName, "field 'welcomeVersionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because the first already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeLogo = null;
    target.welcomeGifLogo = null;
    target.welcomeIsTestVersion = null;
    target.welcomeVersionName = null;
  }
}
