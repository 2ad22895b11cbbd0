/*
 * Assigns each bound view field of TrackNumberActivity by looking up its id in the given root
 * view, and routes taps on the back icon to the activity's back method. The superclass constructor
 * runs first and binds the fields inherited from BaseActivity.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class TrackNumberActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrackNumberActivity target;

  /**
   * Kept in a field so the click listener set on the back icon stays reachable from this binding.
   */
  private View backView;

  public TrackNumberActivity_ViewBinding(final TrackNumberActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception when the id is missing or the view has another type, and the
    // string names the field in that error.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.tvCarrierName = Utils.findRequiredViewAsType(source, R.id.tvCarrierName, "field 'tvCarrierName'", TextView.class);
    target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tvPlaceholder, "field 'tvPlaceholder'", TextView.class);
    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tvRegionName, "field 'tvRegionName'", TextView.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tvCountryName, "field 'tvCountryName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvNumBerType = Utils.findRequiredViewAsType(source, R.id.tvNumBerType, "field 'tvNumBerType'", TextView.class);
    target.ivServiceProvider = Utils.findRequiredViewAsType(source, R.id.ivServiceProvider, "field 'ivServiceProvider'", ImageView.class);
    // llTrack and llTrueTrack are plain Views, so no type check is made for them.
    target.llTrack = Utils.findRequiredView(source, R.id.llTrack, "field 'llTrack'");
    target.llTrueTrack = Utils.findRequiredView(source, R.id.llTrueTrack, "field 'llTrueTrack'");
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.tvNumber1 = Utils.findRequiredViewAsType(source, R.id.tvNumber1, "field 'tvNumber1'", TextView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvCnic = Utils.findRequiredViewAsType(source, R.id.tvCnic, "field 'tvCnic'", TextView.class);
    target.tvCity1 = Utils.findRequiredViewAsType(source, R.id.tvCity1, "field 'tvCity1'", TextView.class);

    // The string describes the method this view is bound to, for the error raised when the view is
    // missing.
    backView = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    // The debouncing listener ignores a click that follows another too quickly, so rapid taps do
    // not call back more than once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }
}
