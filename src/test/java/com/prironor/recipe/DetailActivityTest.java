/*
 * Robolectric tests of the recipe detail screen, each of which starts the screen from an intent
 * with its extras. They check that the HTML in the ingredient and direction text shows as plain
 * text, that the favorite button stores and removes the recipe through FavoriteHandler and swaps
 * its icon, that share starts a chooser, and that up finishes the screen.
 */
package com.prironor.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.widget.TextView;

import com.prironor.recipe.commons.FavoriteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * FavoriteActivityTest also uses this to save favorites. setup() runs the screen through
     * create, start and resume.
     */
    static DetailActivity open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("id", id)
                .putExtra("title", title)
                .putExtra("image", "")
                .putExtra("ingredient", "<ul><li>2 cups flour</li></ul>")
                .putExtra("direction", "<p>Bake <b>20</b> minutes.</p>");
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    static int favoriteIcon(DetailActivity activity) {
        FloatingActionButton button = activity.findViewById(R.id.favorite);
        // Reads the drawable resource id that the button's image was loaded from, so the test can
        // tell the filled icon from the empty one.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheRecipeWithItsHtmlFormatted() {
        DetailActivity activity = open("r01", "Apple Pie");

        assertEquals("Apple Pie", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // trim() is needed because the formatted list and paragraph may carry line breaks around
        // the text.
        assertEquals("2 cups flour", ((TextView) activity.findViewById(R.id.ingredients)).getText().toString().trim());
        assertEquals("Bake 20 minutes.", ((TextView) activity.findViewById(R.id.directions)).getText().toString().trim());
        assertEquals(R.drawable.ic_unfavorite_white, favoriteIcon(activity));
    }

    @Test
    public void favoriteButtonAddsAndRemovesTheRecipe() {
        // The quote in the id checks that the id reaches SQLite as a bound value.
        DetailActivity activity = open("r'01", "Apple Pie");
        FavoriteHandler favorites = new FavoriteHandler(activity);

        activity.findViewById(R.id.favorite).performClick();
        assertTrue(favorites.isExist("r'01"));
        assertEquals("Apple Pie", favorites.getAll().get(0).getTitle());
        assertEquals(R.drawable.ic_favorite_white, favoriteIcon(activity));
        // A second screen opened for the same id also shows the filled icon, so the icon comes
        // from the database rather than from the first screen's state.
        assertEquals(R.drawable.ic_favorite_white, favoriteIcon(open("r'01", "Apple Pie")));

        activity.findViewById(R.id.favorite).performClick();
        assertEquals(false, favorites.isExist("r'01"));
        assertEquals(R.drawable.ic_unfavorite_white, favoriteIcon(activity));
    }

    @Test
    public void shareSendsTheTitleAndStoreLinkThroughAChooser() {
        DetailActivity activity = open("r01", "Apple Pie");
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.action_share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits inside the intent that the chooser wraps.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Apple Pie"));
        assertTrue(text, text.contains("details?id=" + BuildConfig.APPLICATION_ID));
    }

    @Test
    public void upClosesTheScreen() {
        DetailActivity activity = open("r01", "Apple Pie");

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
