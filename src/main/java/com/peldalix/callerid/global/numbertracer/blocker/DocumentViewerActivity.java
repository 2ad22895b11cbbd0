/*
 * Shows a titled web page in a full-screen WebView. start puts the title and the URL into the
 * intent, and onCreate reads them back to fill the header and load the page. A progress dialog
 * covers the screen while pages load, and the back arrow closes the screen.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DocumentViewerActivity extends AppCompatActivity {
    private TextView titleView;

    /**
     * The URL travels under the extra key "id", which onCreate reads with getStringExtra("id"), so
     * both keys must stay in step.
     */
    public static void start(Activity context, String title, String link) {
        Intent intent = new Intent(context, DocumentViewerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", link);
        context.startActivity(intent);
    }

    void setupHeader(String title) {
        titleView = findViewById(R.id.tvTitle);
        findViewById(R.id.ivBack).setVisibility(View.VISIBLE);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setText(title);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_viewer);
        setupHeader(getIntent().getStringExtra("title"));

        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl(getIntent().getStringExtra("id"));
        // The dialog is shown at once and cannot be cancelled by the user. onPageStarted shows it
        // again for each new page and onPageFinished dismisses it.
        final ProgressDialog progressBar = ProgressDialog.show(this, "", "Please wait...", true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Clicked links load in this same WebView instead of being handed to another app.
                view.loadUrl(url);
                return false;
            }
        });
    }
}
