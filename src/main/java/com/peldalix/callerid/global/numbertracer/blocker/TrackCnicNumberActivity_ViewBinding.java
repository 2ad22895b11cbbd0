package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.a.a_2;
import butterknife.a.b_2;

import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds the activity's fields from the layout and routes the back icon's click to back().
 */
public class TrackCnicNumberActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TrackCnicNumberActivity target;
  private View backView;

  public TrackCnicNumberActivity_ViewBinding(final TrackCnicNumberActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.llTrueTrack = b_2.b(source, R.id.llRecord, "field 'llTrueTrack'", LinearLayout.class);
    target.edtSearch = b_2.b(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.progressBar = b_2.b(source, R.id.progress_bar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.tvPlaceholder = b_2.b(source, R.id.tvPlaceholder, "field 'tvPlaceholder'", TextView.class);
    // ivBack gets no field. Only its click listener is set, and the view is kept in backView.
    view = b_2.a(source, R.id.ivBack, "method 'back'");
    backView = view;
    backView.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.back();
      }
    });
  }
}
