/*
 * Shows an interstitial ad on at most every tenth call of show, keeping the call count in shared
 * preferences so it survives restarts. The listener's onFinish runs right away when no ad is
 * shown, or after a shown ad is closed. The constructor preloads one ad and loads a new one after
 * each close, so an ad can be ready by the next tenth call. The listener is called without a null
 * check, so setOnFinishListener has to be called first.
 */
package com.prironor.recipe.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prironor.recipe.R;

public class IntertitialAds {
    private InterstitialAd mInterstitialAd;
    private SharedPreferences adsPref;
    private static final String PREF_ADS = "ads";
    private static final String PREF_KEY_COUNT = "count";
    private OnFinishListener listener;

    public interface OnFinishListener {
        void onFinish();
    }

    public IntertitialAds(Context context) {
        // Ads Pref
        adsPref = context.getSharedPreferences(PREF_ADS, Context.MODE_PRIVATE);

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.intertitial_ad_unit_id));

        // Preload the first ad
        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                listener.onFinish();
            }
        });

    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public void show() {
        final SharedPreferences.Editor adsPrefEditor = adsPref.edit();

        // show the ad on every 10th call
        if (adsPref.getInt(PREF_KEY_COUNT, 1) % 10 == 0 && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            adsPrefEditor.putInt(PREF_KEY_COUNT, 1);
        } else {
            int lastCount = adsPref.getInt(PREF_KEY_COUNT, 1) + 1;
            adsPrefEditor.putInt(PREF_KEY_COUNT, lastCount);
            listener.onFinish();
        }

        adsPrefEditor.apply();
    }
}
