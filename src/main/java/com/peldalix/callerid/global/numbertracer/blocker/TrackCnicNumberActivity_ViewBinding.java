/*
 * Binds TrackCnicNumberActivity's list container, search field, loading indicator and placeholder
 * text by id after the base binding. It also routes taps on the back arrow to back() through a
 * debouncing listener. Each lookup is required, so a layout missing any of these ids fails at bind
 * time.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class TrackCnicNumberActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrackCnicNumberActivity target;
  private View backView;

  public TrackCnicNumberActivity_ViewBinding(final TrackCnicNumberActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.llTrueTrack = Utils.findRequiredViewAsType(source, R.id.llRecord, "field 'llTrueTrack'", LinearLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tvPlaceholder, "field 'tvPlaceholder'", TextView.class);
    // The back arrow has no field in the activity; only its click binding is kept, in backView.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }
}
