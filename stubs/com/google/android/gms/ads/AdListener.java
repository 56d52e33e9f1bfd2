package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK, an ad service that is not rebuilt here: the events of an ad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
