/*
 * Fills TrackNumberNewLogActivity's view fields from the inflated layout and routes ivBack taps to
 * back(). It runs when ButterKnife.bind(this) is called in onCreate. The constructor hands target
 * and source to the base binding first, then looks up each view by id and casts it to the field's
 * type. A missing id or a wrong type fails at once, naming the quoted field, instead of leaving a
 * null view for later code.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class TrackNumberNewLogActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrackNumberNewLogActivity target;

  private View viewBack;

  /**
   * Every field the activity reads is assigned here, so the activity can use them right after bind
   * returns.
   */
  public TrackNumberNewLogActivity_ViewBinding(final TrackNumberNewLogActivity target,
      View source) {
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
    target.llTrack = Utils.findRequiredView(source, R.id.llTrack, "field 'llTrack'");
    // llTrueTrack and the four caller-detail views bound below back the panel filled by
    // showNumberDetails.
    target.llTrueTrack = Utils.findRequiredView(source, R.id.llTrueTrack, "field 'llTrueTrack'");
    // edtSearch is bound even though the activity hides it, because the lookup callbacks still
    // toggle its enabled state.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.tvNumber1 = Utils.findRequiredViewAsType(source, R.id.tvNumber1, "field 'tvNumber1'", TextView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvCnic = Utils.findRequiredViewAsType(source, R.id.tvCnic, "field 'tvCnic'", TextView.class);
    target.tvCity1 = Utils.findRequiredViewAsType(source, R.id.tvCity1, "field 'tvCity1'", TextView.class);
    // The description names the method, so a missing ivBack is reported against back().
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
