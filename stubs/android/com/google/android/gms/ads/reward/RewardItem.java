// Stand-in for the Google Mobile Ads SDK (not runnable here): ads never fill and no callback is ever made.
package com.google.android.gms.ads.reward;

/** The reward of a rewarded video; never handed out here. */
public interface RewardItem {
}
