// Stand-in for the Facebook Audience Network SDK (an ad service, not reachable here): ads never fill and no callback is ever made.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Empty: takes no room unless the layout gives it an exact size. */
public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, whereas the SDK's MediaView shows the ad's image or video.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
