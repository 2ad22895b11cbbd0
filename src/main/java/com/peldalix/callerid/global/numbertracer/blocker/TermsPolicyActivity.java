/*
 * Shows the terms and privacy screen that comes before the dashboard. onBtnGettingClick checks the
 * phone-state and contacts permissions and requests them on Android M and later if they are
 * missing. Once both are held, startAnalysis marks the terms as accepted, starts the contact
 * analysis service and opens the dashboard after three seconds. Permission results come back
 * through onRequestPermissionsResult to PermissionManager, which then calls result. The two
 * underlined texts open documents in DocumentViewerActivity.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldalix.callerid.global.numbertracer.blocker.service.OnContactAnalysisService;
import com.peldalix.callerid.global.numbertracer.blocker.util.AppHelper;
import com.peldalix.callerid.global.numbertracer.blocker.util.PreferenceStore;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import rebus.permissionutils.AskAgainCallback;
import rebus.permissionutils.FullCallback;
import rebus.permissionutils.PermissionEnum;
import rebus.permissionutils.PermissionManager;
import rebus.permissionutils.PermissionUtils;

public class TermsPolicyActivity extends BaseActivity implements FullCallback {
    @BindView(R.id.tvPrivacyPolicy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.tvReadMore)
    TextView tvReadMore;
    @BindView(R.id.progress_bar)
    AVLoadingIndicatorView progress_bar;
    /**
     * startAnalysis posts this with a 3000 ms delay. Finishing here keeps this screen out of the
     * back stack behind the dashboard.
     */
    private Runnable openDashboardRunnable = new Runnable() {
        @Override
        public void run() {
            DashboardActivity.start(TermsPolicyActivity.this);
            finish();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, TermsPolicyActivity.class));
    }

    private void showPermissionDialog(AskAgainCallback.UserResponse callback) {
        // setCancelable(false) means the dialog closes only through a button: OK passes true so
        // the permission library asks again, and NOT NOW passes false.
        new AlertDialog.Builder(this).setTitle("Permission needed")
                .setMessage("This app really need to use this permission, you wont to authorize it?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.result(true);
                    }
                }).setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.result(false);
            }
        }).setCancelable(false).show();
    }

    private void requestPermissions() {
        // Key 9000 is the request code that handleResult matches in onRequestPermissionsResult.
        // With askAgain on, a denial leads to showRequestPermission, which opens
        // showPermissionDialog.
        PermissionManager.Builder().key(9000).permission(PermissionEnum.READ_PHONE_STATE, PermissionEnum.READ_CONTACTS).askAgain(true)
                .askAgainCallback(new AskAgainCallback() {
                    @Override
                    public void showRequestPermission(AskAgainCallback.UserResponse callback) {
                        showPermissionDialog(callback);
                    }
                }).callback(TermsPolicyActivity.this).ask(this);
    }

    @Override
    public void result(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied,
                  ArrayList<PermissionEnum> deniedForever, ArrayList<PermissionEnum> asked) {
        // Rechecks both permissions instead of reading the lists, so the analysis starts only when
        // both are granted, and any denial leaves the user on this screen.
        if (PermissionUtils.isGranted(this, PermissionEnum.READ_PHONE_STATE, PermissionEnum.READ_CONTACTS)) {
            startAnalysis();
        }

    }

    @OnClick
    void onBtnGettingClick() {
        // Below Android M, permissions are granted at install, so startAnalysis runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGranted(this, PermissionEnum.READ_PHONE_STATE, PermissionEnum.READ_CONTACTS)) {
                requestPermissions();
            } else {
                startAnalysis();
            }
        } else {
            startAnalysis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_policy);
        ButterKnife.bind(this);
        // Rebuilds the current text of tvReadMore and tvPrivacyPolicy as spans underlined from
        // index 0 to the full length, so both read as links.
        SpannableString readMoreText = new SpannableString(tvReadMore.getText().toString());
        readMoreText.setSpan(new UnderlineSpan(), 0, readMoreText.length(), 0);
        tvReadMore.setText(readMoreText);
        SpannableString privacyPolicyText = new SpannableString(tvPrivacyPolicy.getText().toString());
        privacyPolicyText.setSpan(new UnderlineSpan(), 0, privacyPolicyText.length(), 0);
        tvPrivacyPolicy.setText(privacyPolicyText);
    }

    @OnClick
    public void onPrivacyPolicy() {
        DocumentViewerActivity.start(this, "Privacy policy", "https://app-legal.example/privacy_policy");
    }

    @OnClick
    public void onReadMore() {
        DocumentViewerActivity.start(this, "End user licence agreement", "https://app-legal.example/eula");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, PermissionManager would never call result, and the analysis
        // would not start after a grant.
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    public void startAnalysis() {
        if (AppHelper.isNetworkAvailable(this)) {
            progress_bar.setVisibility(View.VISIBLE);
            // Setting "is_p_p" here makes SplashActivity skip this screen on later starts; it is
            // set only when a network is available.
            PreferenceStore.putBoolean(TermsPolicyActivity.this, "is_p_p", true);
            Intent intent = new Intent(getApplicationContext(), OnContactAnalysisService.class);
            // A running service is stopped and started again, so each call begins the analysis
            // fresh.
            if (!OnContactAnalysisService.isServiceRunning(OnContactAnalysisService.class, TermsPolicyActivity.this)) {
                startService(intent);
            } else {
                stopService(intent);
                startService(intent);
            }
            new Handler().postDelayed(openDashboardRunnable, 3000);
        } else {
            // Without a network, nothing is stored or started and the user stays here with a
            // message.
            AppHelper.showMessage(this, getString(R.string.internet_connection));
        }
    }
}
