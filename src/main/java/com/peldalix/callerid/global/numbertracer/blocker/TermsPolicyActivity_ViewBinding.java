/*
 * Wires the terms screen's views into TermsPolicyActivity after the base binding runs. Two text
 * views and the loading indicator are looked up by id into the activity's fields, and three views
 * get click listeners that call back into the activity. Utils.findRequiredView fails with the
 * given description if an id is missing from the layout, so every listed id must exist.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class TermsPolicyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TermsPolicyActivity target;
  private View readMoreView;
  private View privacyPolicyView;
  private View gettingButtonView;
  public TermsPolicyActivity_ViewBinding(final TermsPolicyActivity target, View source) {
    super(target, source);
    this.target = target;
    View view1 = Utils.findRequiredView(source, R.id.tvReadMore, "field 'tvReadMore' and method 'onReadMore'");
    target.tvReadMore = Utils.castView(view1, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    this.readMoreView = view1;
    // The DebouncingOnClickListener forwards the tap to the matching activity method, so a rapid
    // double tap invokes that method once.
    readMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
    public void doClick(View v) {
        target.onReadMore();
        }
    });
    View view2 = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy' and method 'onPrivacyPolicy'");
    target.tvPrivacyPolicy = Utils.castView(view2, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    this.privacyPolicyView = view2;
    privacyPolicyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
    public void doClick(View v) {
        target.onPrivacyPolicy();
        }
    });
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", AVLoadingIndicatorView.class);
    View view3;
    // The getting button is looked up only for its click, so no activity field holds it; the
    // reference is kept here in gettingButtonView.
    view3 = Utils.findRequiredView(source, R.id.btnGetting, "method 'onBtnGettingClick'");
    this.gettingButtonView = view3;
    gettingButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
    public void doClick(View v) {
        target.onBtnGettingClick();
        }
    });
  }
}
