// Stand-in for the Facebook Audience Network SDK (an ad service, not reachable here): ads never fill and no callback is ever made.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    /** An ad image, such as the icon. */
    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Never fills, reports nothing. */
    public void loadAd() {
    }

    /** Nothing to undo here. */
    public void unregisterView() {
    }

    /**
     * These getters give empty strings here, whereas the SDK gives the loaded ad's text.
     */
    public String getAdTitle() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    /** There is never one here. */
    public Image getAdIcon() {
        return null;
    }

    /**
     * Leaves the view unchanged, whereas the SDK loads the image into it.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
