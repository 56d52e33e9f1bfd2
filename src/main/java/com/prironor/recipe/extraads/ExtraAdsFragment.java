/*
 * Shows a fixed-size dialog holding a banner ad and a close button. A spinner stays visible until
 * the ad loads. The dialog closes itself when loading fails or when the user opens the ad. Tapping
 * outside does not cancel it.
 */
package com.prironor.recipe.extraads;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prironor.recipe.R;

public class ExtraAdsFragment extends DialogFragment {

    private ProgressBar vLoading;
    private Boolean isClicked = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Requesting a window feature only works before the dialog's content is set, so it is done
        // here before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.extra_ads, container, false);

        // reference to the widget
        vLoading                    = view.findViewById(R.id.loading);
        ImageButton btnClose        = view.findViewById(R.id.close);

        // create close event listener
        btnClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap usually delivers both a down and an up event, and this flag makes every
                // second event dismiss the dialog, so the close happens on the up event.
                if (!isClicked) {
                    isClicked = true;
                } else {
                    isClicked = false;
                    getDialog().dismiss();
                }
                // Returning false does not consume the event, so the button keeps its normal touch
                // handling.
                return false;
            }
        });

        // Load an ad into the AdMob banner view.
        AdView mAdView = view.findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The spinner is hidden only after an ad loads or fails, so it covers the whole
                // wait.
                vLoading.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The dialog is gone when it was closed or its screen left before the ad failed.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
                vLoading.setVisibility(View.GONE);
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Closes the dialog once the user opens the ad, so it is not still showing on
                // return.
                getDialog().dismiss();
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Converts a size of 332 by 282 dp to pixels; at a density of 2.0 this gives 664 by 564
        // pixels.
        int height = (int)( 282 * getResources().getDisplayMetrics().density);
        int width = (int)( 332 * getResources().getDisplayMetrics().density);
        Window window = getDialog().getWindow();
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }
}
