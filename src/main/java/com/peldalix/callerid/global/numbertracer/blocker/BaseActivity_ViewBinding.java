/*
 * Generated ButterKnife binder for BaseActivity that fills the toolbar, logo and title fields from
 * the root view. All three are optional, so a layout missing one leaves that field null instead of
 * throwing.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLogo = Utils.findOptionalViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears only this binder's reference; the activity's fields keep the views they were given.
    this.target = null;
  }
}
