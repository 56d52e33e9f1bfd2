/*
 * Tests the navigation drawer on both screens. It checks that the current screen's item is checked
 * and that the toolbar's toggle opens the drawer. It also checks that each choice closes the
 * drawer, starting the other screen or nothing when the current one is chosen.
 */
package com.prironor.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    private static Menu menu(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Draws the frames in which the drawer slides open or shut. */
    private static void slide(Activity activity) {
        // 60 frames of 16 ms give about a second of main-looper time. Each frame also draws the
        // window into a 1 by 1 bitmap, so the drawer's slide moves forward.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    /** Chooses a drawer item as a person does, and returns the screen it started, if any. */
    private static String choose(Activity activity, int item) {
        // Runs the item's action through the menu, which reaches the listener that
        // NavigationDrawer sets.
        menu(activity).performIdentifierAction(item, 0);
        slide(activity);
        // Every choice, including the current screen's, must leave the drawer shut.
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns null when the choice started no screen.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void drawerOpensFromTheToolbarAndSwitchesScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertTrue(menu(home).findItem(R.id.nav_home).isChecked());

        ArrayList<View> toggle = new ArrayList<>();
        // Finds the toggle's button by the content description that ActionBarDrawerToggle gives it
        // from navigation_drawer_open.
        toolbar.findViewsWithText(toggle, home.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        slide(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Choosing home on the home screen only closes the drawer.
        assertNull(choose(home, R.id.nav_home));
        assertEquals(FavoriteActivity.class.getName(), choose(home, R.id.nav_favorites));

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertTrue(menu(favorites).findItem(R.id.nav_favorites).isChecked());
        assertEquals(MainActivity.class.getName(), choose(favorites, R.id.nav_home));
    }
}
