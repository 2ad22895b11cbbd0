/*
 * Binds TrackNumberLogActivity's view fields from a root view by ID and routes clicks on the back
 * button to the activity's back method. Each lookup fails with an exception whose text names the
 * missing field or method, so a layout that lacks one of these IDs breaks binding at once. The
 * constructor first passes the target and root to BaseActivity_ViewBinding.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TrackNumberLogActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrackNumberLogActivity target;

  private View backView;

  /**
   * Assigns the fields directly on the target, so they must stay non-private in the activity.
   */
  public TrackNumberLogActivity_ViewBinding(final TrackNumberLogActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.tvCarrierName = Utils.findRequiredViewAsType(source, R.id.tvCarrierName, "field 'tvCarrierName'", TextView.class);
    target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tvPlaceholder, "field 'tvPlaceholder'", TextView.class);
    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tvRegionName, "field 'tvRegionName'", TextView.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tvCountryName, "field 'tvCountryName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvNumBerType = Utils.findRequiredViewAsType(source, R.id.tvNumBerType, "field 'tvNumBerType'", TextView.class);
    target.ivServiceProvider = Utils.findRequiredViewAsType(source, R.id.ivServiceProvider, "field 'ivServiceProvider'", ImageView.class);
    target.llTrack = Utils.findRequiredView(source, R.id.llTrack, "field 'llTrack'");
    target.llMap = Utils.findRequiredView(source, R.id.llMap, "field 'llMap'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    View view;
    // The debouncing listener drops rapid repeated taps, so back() runs once per burst; backView
    // keeps a reference to the clicked view.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }
}
