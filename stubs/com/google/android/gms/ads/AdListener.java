/*
 * Stand-in for the ads SDK's AdListener: the SDK is not served and an ad service is not rebuilt.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
