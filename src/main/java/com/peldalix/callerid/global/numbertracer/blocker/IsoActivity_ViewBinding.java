/*
 * Binds IsoActivity to its layout after the base binding. It looks up the required AdView into
 * mAdView and makes a click on ivBack call onBack, through a debounced listener that ignores
 * repeated quick taps.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class IsoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IsoActivity target;

  private View viewIvBack;

  public IsoActivity_ViewBinding(final IsoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }
}
