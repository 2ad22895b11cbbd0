// Stand-in for the Google Mobile Ads SDK (not runnable here): ads never fill and no callback is ever made.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
