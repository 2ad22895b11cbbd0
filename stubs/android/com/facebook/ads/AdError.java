// Stand-in for the Facebook Audience Network SDK (an ad service, not reachable here): ads never fill and no callback is ever made.
package com.facebook.ads;

public class AdError {
    /**
     * A fixed text here, whereas the SDK reports the actual error's message.
     */
    public String getErrorMessage() {
        return "No fill";
    }
}
