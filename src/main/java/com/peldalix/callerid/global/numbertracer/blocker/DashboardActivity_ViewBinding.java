/*
 * Wires the dashboard layout to DashboardActivity. The constructor looks up each view in source by
 * id, stores the few the activity uses as fields, and gives each clickable view a listener that
 * forwards to a handler method on the activity. The base binding runs first through super, so
 * fields declared on the parent activity are bound before these. Every lookup here is required, so
 * a layout missing any of these ids fails while the binding is built rather than at the first
 * click. Some handlers are reached from more than one view, such as tvShare and viewShare, which
 * both reach an onShare overload.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class DashboardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DashboardActivity target;

  /**
   * Each viewX field below keeps the view that got a click listener in the constructor, one field
   * per listener set.
   */
  private View viewTvGreeting1;

  private View viewTvCnic;

  private View viewTvShare;

  private View viewTvPrivacyPolicy;

  private View viewTvStatus;

  private View viewTvGreeting;

  private View viewTvGif;

  private View viewTvTrackNumber;

  private View viewTvLocation;

  private View viewTvCallLog;

  private View viewTvContact;

  private View viewTvAddress;

  private View viewTvSpeedMeter;

  private View viewTvIso;

  private View viewTvMoreApp;

  private View viewTvTopRecomandation;

  private View viewViewShare;

  private View viewBtnShare;

  private View viewViewRate;

  private View viewBtnRate;

  public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The third argument is only the description used in the exception message when
    // R.id.tvGreeting1 is absent. castView then checks that the found view is a TextView before
    // assigning the activity field, and fails the same way otherwise.
    view = Utils.findRequiredView(source, R.id.tvGreeting1, "field 'tvGreeting1' and method 'onGreeting1'");
    target.tvGreeting1 = Utils.castView(view, R.id.tvGreeting1, "field 'tvGreeting1'", TextView.class);
    viewTvGreeting1 = view;
    // DebouncingOnClickListener drops further clicks on debounced views until a runnable it posts
    // to the clicked view has run, so two quick taps call onGreeting1 once. The tapped view is
    // passed on as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGreeting1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCnic, "field 'tvCnic' and method 'trackCnicNumber'");
    target.tvCnic = Utils.castView(view, R.id.tvCnic, "field 'tvCnic'", TextView.class);
    viewTvCnic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.trackCnicNumber(v);
      }
    });
    // mAdView is only looked up and type-checked as an AdView; it gets no listener here.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.tvShare, "method 'onShare'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // tvShare calls the no-argument onShare, while viewShare below calls the onShare overload
        // that takes the view, so they are separate methods on the activity.
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onPrivacyPolicy'");
    viewTvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicy();
      }
    });
    // A click on tvStatus runs rateUs, and tvLocation below runs trackNumberMap: these calls fix
    // the handler, not the id's name.
    view = Utils.findRequiredView(source, R.id.tvStatus, "method 'rateUs'");
    viewTvStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGreeting, "method 'greeting'");
    viewTvGreeting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.greeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGif, "method 'gif'");
    viewTvGif = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gif();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTrackNumber, "method 'trackNumber'");
    viewTvTrackNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Handlers that take a view, such as trackNumber, trackNumberMap and callLog, receive the
        // tapped view; the others are called with no arguments.
        target.trackNumber(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLocation, "method 'trackNumberMap'");
    viewTvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.trackNumberMap(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCallLog, "method 'callLog'");
    viewTvCallLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callLog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContact, "method 'contactLog'");
    viewTvContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddress, "method 'address'");
    viewTvAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.address();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSpeedMeter, "method 'speedMeter'");
    viewTvSpeedMeter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.speedMeter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvIso, "method 'iso'");
    viewTvIso = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iso();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoreApp, "method 'moreapp'");
    viewTvMoreApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreapp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTopRecomandation, "method 'topRecommendation'");
    viewTvTopRecomandation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topRecommendation();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewShare, "method 'onShare'");
    viewViewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare(v);
      }
    });
    // btnShare and btnRate have their own handlers (onBtnShare, onRate), separate from viewShare and
    // viewRate. The button and the view around it can behave differently.
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onBtnShare'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShare(v);
      }
    });
    // viewRate forwards to onRateView, a separate handler from onRate, used by btnRate below, and
    // from rateUs, used by tvStatus.
    view = Utils.findRequiredView(source, R.id.viewRate, "method 'onRateView'");
    viewViewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRate, "method 'onRate'");
    viewBtnRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRate(v);
      }
    });
  }
}
