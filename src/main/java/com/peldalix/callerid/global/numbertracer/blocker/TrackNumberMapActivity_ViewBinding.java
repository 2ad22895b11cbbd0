/*
 * Fills TrackNumberMapActivity's view fields from an inflated layout and routes taps on ivBack to
 * its back() method. The constructor hands target and source to the base binding first, then looks
 * up each view by id and casts it to the field's type. A missing id or a wrong type fails at once,
 * with the quoted field description in the error, instead of surfacing later as a null view.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class TrackNumberMapActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrackNumberMapActivity target;

  private View viewBack;

  /**
   * Runs when ButterKnife binds the activity, so every listed field is set before code after the
   * bind call can touch it.
   */
  public TrackNumberMapActivity_ViewBinding(final TrackNumberMapActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.tvCarrierName = Utils.findRequiredViewAsType(source, R.id.tvCarrierName, "field 'tvCarrierName'", TextView.class);
    target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tvPlaceholder, "field 'tvPlaceholder'", TextView.class);
    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tvRegionName, "field 'tvRegionName'", TextView.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tvCountryName, "field 'tvCountryName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvNumBerType = Utils.findRequiredViewAsType(source, R.id.tvNumBerType, "field 'tvNumBerType'", TextView.class);
    target.ivServiceProvider = Utils.findRequiredViewAsType(source, R.id.ivServiceProvider, "field 'ivServiceProvider'", ImageView.class);
    // llTrack and llMap are bound as plain View because only their visibility is needed, not a
    // subtype.
    target.llTrack = Utils.findRequiredView(source, R.id.llTrack, "field 'llTrack'");
    target.llMap = Utils.findRequiredView(source, R.id.llMap, "field 'llMap'");
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AVLoadingIndicatorView.class);
    // The description names the method, so a missing ivBack is reported against back() rather than
    // a field.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    viewBack = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a double tap calls back() only
    // once at a time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }
}
