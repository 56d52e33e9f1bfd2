/*
 * Robolectric tests of the extra-ads dialog that the home screen shows when the remote config
 * switches it on. Each test writes its own properties lines to a file named by a system property,
 * then starts a screen and runs the main looper before checking. The dialog is found as an
 * ExtraAdsFragment in the activity's fragment manager. The last test hosts that fragment in a
 * plain AppCompatActivity.
 */
package com.prironor.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.prironor.recipe.extraads.ExtraAdsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class ExtraAdsTest {
    private static final File CONFIG = new File(System.getProperty("java.io.tmpdir"), "recipe-test-remote-config.properties");

    /**
     * Rewrites the file from scratch, so lines from an earlier call are gone, and a later fetch
     * reads the new ones.
     */
    private static void config(String lines) throws IOException {
        Files.write(CONFIG.toPath(), lines.getBytes());
        System.setProperty("firebase.remoteconfig.file", CONFIG.getPath());
    }

    /**
     * Each test starts as a fresh install today: the remote config keeps its active values for the
     * whole run, and the host's clock starts at the epoch, the day that a fresh install stands for.
     */
    @Before
    @After
    public void freshInstall() throws IOException {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        config("");
        // Fetching and activating the empty file replaces any values an earlier test left active.
        // Because this also runs after each test, the next test class starts with empty values
        // too.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
        // Deleting the file means the first launch in noDialogWithoutConfigSwitchedOffOrOffline
        // reads no file at all.
        CONFIG.delete();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted results land before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void home() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    /**
     * Returns null when no ExtraAdsFragment is attached, which is how a dismissed dialog shows up.
     */
    private static ExtraAdsFragment dialog(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExtraAdsFragment) {
                return (ExtraAdsFragment) fragment;
            }
        }
        return null;
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Leaves no active network, which is the offline state these tests need.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static void touch(View view, int action) {
        // Sends a one-pointer event at (1, 1). Sending down and up as separate events, rather than
        // calling performClick, lets the test check that the press alone leaves the dialog open.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void showsOncePerDayWhenOnlineAndSwitchedOn() throws IOException {
        config("extra_ads=true\n");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ExtraAdsFragment shown = dialog(home.get());
        assertTrue(shown.getDialog().isShowing());
        // The banner loaded, so the progress bar is gone.
        assertEquals(View.GONE, shown.getView().findViewById(R.id.loading).getVisibility());

        View close = shown.getView().findViewById(R.id.close);
        touch(close, MotionEvent.ACTION_DOWN);
        assertTrue(shown.getDialog().isShowing());
        touch(close, MotionEvent.ACTION_UP);
        idle();
        assertNull(dialog(home.get()));

        // Leaving and returning on the same day must not show the dialog again.
        home.pause().resume();
        idle();
        assertNull(dialog(home.get()));
    }

    @Test
    public void configArrivingAfterTheScreenIsLeftWaitsForItsReturn() throws IOException {
        config("extra_ads=true\n");
        // The looper is not run before the screen stops, so the config result is still queued
        // while the activity is stopped with its state saved.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        home.pause().saveInstanceState(new Bundle()).stop();
        idle();
        assertNull(dialog(home.get()));

        home.restart().start().resume();
        idle();
        assertTrue(dialog(home.get()).getDialog().isShowing());
    }

    @Test
    public void noDialogWithoutConfigSwitchedOffOrOffline() throws IOException {
        // Three launches: with no config file, switched off, and switched on but offline. None of
        // them may show any dialog.
        home();
        config("extra_ads=false\n");
        home();
        config("extra_ads=true\n");
        goOffline();
        home();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void dialogClosesWhenItsBannerFailsOrIsClicked() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExtraAdsFragment clicked = new ExtraAdsFragment();
        clicked.show(activity.getSupportFragmentManager(), null);
        idle();
        clicked.getView().findViewById(R.id.ad).performClick();
        idle();
        assertFalse(clicked.isAdded());

        goOffline();
        ExtraAdsFragment failed = new ExtraAdsFragment();
        failed.show(activity.getSupportFragmentManager(), null);
        idle();
        assertFalse(failed.isAdded());

        // Its screen is left before the banner fails: the failure must not crash.
        ActivityController<AppCompatActivity> left = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new ExtraAdsFragment().show(left.get().getSupportFragmentManager(), null);
        // Puts the fragment on screen now, before the activity is torn down and idle() runs the
        // banner's failure.
        left.get().getSupportFragmentManager().executePendingTransactions();
        left.pause().stop().destroy();
        idle();
    }
}
