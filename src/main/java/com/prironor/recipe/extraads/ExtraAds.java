package com.prironor.recipe.extraads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;

/**
 * Shows an ad dialog at most once per calendar day, only when the device is online and the remote
 * flag "extra_ads" is true.
 */
public class ExtraAds {
    private ExtraAdsPref extraAdsPref;
    private AppCompatActivity activity;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public interface OnFinishListener {
        void onFinish();
    }

    public ExtraAds(AppCompatActivity activity) {
        this.activity = activity;
        extraAdsPref = new ExtraAdsPref(activity);
    }

    /**
     * The callback runs whether the fetch succeeded or not. On failure, the previously activated
     * values stay in effect.
     */
    public void fetch(final OnFinishListener callback) {
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // 15 * 60 = 900 seconds of cache expiration, so a fetch within that window may be answered
        // from the cache.
        mFirebaseRemoteConfig.fetch(15 * 60) // 15 minutes.
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        callback.onFinish();
                    }
                });
    }

    public void load() {

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which the check below
        // covers.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // check internet connection
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

            // get remote config data
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // isValidDay is false once the dialog has been shown today, which limits it to one
            // showing per day. Once the screen is left, the dialog waits for the next resume.
            if ((mFirebaseRemoteConfig.getBoolean("extra_ads")) && extraAdsPref.isValidDay()
                    && !activity.getSupportFragmentManager().isStateSaved()) {
                // show the fragment
                ExtraAdsFragment extraAdsFragment = new ExtraAdsFragment();
                extraAdsFragment.show(activity.getSupportFragmentManager(), null);

                // save to sp
                Date currentdate = new Date();
                // The time is recorded after showing, so later loads on the same day skip the
                // dialog.
                extraAdsPref.setLastShow(currentdate.getTime());
            }

        }
    }

}
