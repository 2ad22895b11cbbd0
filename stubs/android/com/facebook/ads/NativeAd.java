// Stand-in for the Facebook Audience Network SDK (an ad service, not reachable here): ads never fill and no callback is ever made.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    /** An ad image (the icon); there is never one here. */
    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** load: never fills, reports nothing. */
    public void c() {
    }

    /** Called before the ad views are filled again; nothing to undo here. */
    public void u() {
    }

    /** Title. */
    public String g() {
        return "";
    }

    /** Body. */
    public String h() {
        return "";
    }

    /** Call to action. */
    public String i() {
        return "";
    }

    /** Social context. */
    public String j() {
        return "";
    }

    /** Icon. */
    public Image e() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
