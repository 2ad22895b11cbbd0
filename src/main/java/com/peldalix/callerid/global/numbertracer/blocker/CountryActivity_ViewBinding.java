/*
 * Binds CountryActivity's four view fields from the inflated layout by id, after the base class
 * binds its own fields. Each lookup fails, naming the quoted field, if the view is missing or has
 * another type.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class CountryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CountryActivity target;

  public CountryActivity_ViewBinding(CountryActivity target, View source) {
    super(target, source);

    this.target = target;

    // The quoted string only labels the error raised when the id is absent.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rvCountry = Utils.findRequiredViewAsType(source, R.id.rvCountry, "field 'rvCountry'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }
}
