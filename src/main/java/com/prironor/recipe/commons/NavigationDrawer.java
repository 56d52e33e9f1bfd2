package com.prironor.recipe.commons;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prironor.recipe.FavoriteActivity;
import com.prironor.recipe.MainActivity;
import com.prironor.recipe.R;

/**
 * Joins the navigation drawer to the toolbar and checks the current screen's item, counted from 1.
 * It runs on every resume, so each listener replaces the one set before.
 */
public class NavigationDrawer {

    public static void init(final AppCompatActivity activity, int toolbarId, int drawerLayoutId, int navViewId, int selected) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        final DrawerLayout drawer = activity.findViewById(drawerLayoutId);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = activity.findViewById(navViewId);
        navigationView.getMenu().getItem(selected - 1).setChecked(true);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Class<?> screen = item.getItemId() == R.id.nav_home ? MainActivity.class : FavoriteActivity.class;
                // The item of the screen already shown only closes the drawer.
                if (!screen.isInstance(activity)) {
                    activity.startActivity(new Intent(activity, screen));
                }
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }
}
