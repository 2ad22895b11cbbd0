/*
 * Generated ButterKnife binder for CallLogActivity. The super constructor first fills
 * BaseActivity's optional toolbar, logo and title. This constructor then looks up the list, title
 * and banner as required views, which throw when the layout lacks them, and sends clicks on ivBack
 * to onBack.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class CallLogActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CallLogActivity target;

  private View backView;

  public CallLogActivity_ViewBinding(final CallLogActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvCallLog = Utils.findRequiredViewAsType(source, R.id.rvCallLog, "field 'rvCallLog'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
    backView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap on the back icon calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }
}
