/*
 * Drives LoadingView on the home screen through its four states and checks which of the loading
 * indicator, the info text and the retry button are visible in each.
 */
package com.prironor.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.prironor.recipe.commons.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void switchesBetweenLoadingInfoAndErrorWithRetry() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view is built with the activity and the drawer layout's id. The views it switches
        // are looked up by id on the same activity.
        LoadingView loadingView = new LoadingView(activity, R.id.drawer_layout);
        View loading = activity.findViewById(R.id.loading);
        View wrapper = activity.findViewById(R.id.info_wrapper);
        TextView info = activity.findViewById(R.id.info);
        View retry = activity.findViewById(R.id.retry);

        loadingView.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Hidden views are INVISIBLE rather than GONE, so they keep their space.
        assertEquals(View.INVISIBLE, wrapper.getVisibility());

        loadingView.showInfo("Nothing here");
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        assertEquals("Nothing here", info.getText().toString());
        assertEquals(View.INVISIBLE, retry.getVisibility());

        // A one-element array is used because the anonymous listener can only write through a
        // final reference.
        final boolean[] retried = {false};
        loadingView.showError("Failed", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retried[0] = true;
            }
        });
        assertEquals("Failed", info.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertTrue(retried[0]);

        // hideLoading hides the info wrapper as well, not only the indicator.
        loadingView.hideLoading();
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, wrapper.getVisibility());
    }
}
