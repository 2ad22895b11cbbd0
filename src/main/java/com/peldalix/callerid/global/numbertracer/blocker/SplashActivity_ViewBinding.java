/*
 * Binds SplashActivity after the base binding, looking up the required tvWelCome view and checking
 * that it is a TextView before assigning it.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvWelCome = Utils.findRequiredViewAsType(source, R.id.tvWelCome, "field 'tvWelCome'", TextView.class);
  }
}
