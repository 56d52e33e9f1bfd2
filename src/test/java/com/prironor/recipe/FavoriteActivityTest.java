/*
 * Tests that the favorites screen lists what the detail screen saved, shows the empty notice when
 * nothing is saved, and opens a tapped recipe in the detail screen.
 */
package com.prironor.recipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * Pauses and resumes the screen so it reads the favorites again, then joins the titles of the
     * shown rows, each followed by a semicolon. No rows give an empty string.
     */
    private static String titles(ActivityController<FavoriteActivity> favorites) {
        favorites.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = favorites.get().findViewById(R.id.list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.append(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void listsTheSavedRecipesOnEveryResume() {
        ActivityController<FavoriteActivity> favorites = Robolectric.buildActivity(FavoriteActivity.class).setup();
        View noRecipe = favorites.get().findViewById(R.id.no_recipe);
        assertEquals("", titles(favorites));
        assertEquals(View.VISIBLE, noRecipe.getVisibility());

        // Recipes are saved through the detail screen's favorite button, as a person would save
        // them.
        DetailActivity pie = DetailActivityTest.open("r01", "Apple Pie");
        DetailActivity bread = DetailActivityTest.open("r02", "Cornbread");
        pie.findViewById(R.id.favorite).performClick();
        bread.findViewById(R.id.favorite).performClick();
        assertEquals("Apple Pie;Cornbread;", titles(favorites));
        assertEquals(View.GONE, noRecipe.getVisibility());

        // A tap on a saved recipe opens it.
        RecyclerView grid = favorites.get().findViewById(R.id.list);
        // Child 1 is Cornbread, the second recipe saved.
        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(favorites.get()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r02", detail.getStringExtra("id"));
        assertEquals("Cornbread", detail.getStringExtra("title"));

        // A second click on the same button removes the favorite again.
        pie.findViewById(R.id.favorite).performClick();
        assertEquals("Cornbread;", titles(favorites));

        bread.findViewById(R.id.favorite).performClick();
        assertEquals("", titles(favorites));
        // The same notice view shows again once the list is empty.
        assertEquals(View.VISIBLE, noRecipe.getVisibility());
    }
}
