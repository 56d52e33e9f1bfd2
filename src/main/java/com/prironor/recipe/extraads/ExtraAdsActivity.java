package com.prironor.recipe.extraads;

import android.support.v7.app.AppCompatActivity;

/**
 * On every resume, fetches remote config and only after the fetch ends, whether it succeeds or
 * fails, tries to show the extra ads dialog.
 */
public class ExtraAdsActivity extends AppCompatActivity {
    private ExtraAds extraAds;

    @Override
    protected void onResume() {
        super.onResume();

        extraAds = new ExtraAds(this);
        extraAds.fetch(new ExtraAds.OnFinishListener() {
            @Override
            public void onFinish() {
                extraAds.load();
            }
        });
    }
}
