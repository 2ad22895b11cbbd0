/*
 * Builds DocumentViewerActivity from the exact intent TermsPolicyActivity fires for its privacy
 * link. It then checks the shown title, the URL handed to the WebView and that the back arrow
 * finishes the viewer.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentViewerActivityTest {

    @Test
    public void showsTheTitleLoadsTheLinkAndTheBackArrowCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from a real click rather than being built by hand, so the extra keys
        // stay the same as the sender's.
        TermsPolicyActivity terms = Robolectric.buildActivity(TermsPolicyActivity.class).setup().get();
        TermsPolicyActivityTest.click(terms.findViewById(R.id.tvPrivacyPolicy));
        Intent opened = shadowOf(app).getNextStartedActivity();

        DocumentViewerActivity viewer = Robolectric.buildActivity(DocumentViewerActivity.class, opened).setup().get();

        assertEquals("Privacy policy", ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("https://app-legal.example/privacy_policy",
                shadowOf((WebView) viewer.findViewById(R.id.webView1)).getLastLoadedUrl());
        viewer.findViewById(R.id.ivBack).performClick();
        assertTrue(viewer.isFinishing());
    }
}
