/*
 * Robolectric tests of the home screen, run against a database file that TestDatabase writes
 * before each launch. They check that recipes arrive in pages of ten into both the grid and the
 * slider, and that reaching the bottom reads the next page until a short one. They also check how
 * failed reads are shown, the slider's timer, and the extras a tapped recipe passes on.
 */
package com.prironor.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper after setup, so the first page has arrived when the test looks.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(R.id.list);
    }

    private static int slides(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.container)).getAdapter().getCount();
    }

    /**
     * Indexes the grid's laid-out children, so a position matches an item only while that item is
     * on screen.
     */
    private static String title(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    /** Scrolls the home screen to its bottom, as a person does, and returns the grid's size then. */
    private static int scrollToBottom(MainActivity activity) {
        NestedScrollView scroll = activity.findViewById(R.id.scroll_view);
        // Scrolls to the largest offset, which is the content height less the viewport height.
        // This is what starts the next read.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // The count is taken before idle(), so it includes the loading row added while the next
        // page is on its way. idle() then delivers the page.
        int shown = grid(activity).getAdapter().getItemCount();
        idle();
        return shown;
    }

    @Test
    public void firstPageFillsGridAndSliderInKeyOrder() throws Exception {
        // 23 recipes read in pages of ten arrive as 10, then 20, then 23. Keys r01 to r23 sort so
        // that Recipe 1 comes first and Recipe 10 is tenth.
        TestDatabase.write(23);
        MainActivity activity = start();

        RecyclerView grid = grid(activity);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("Recipe 1", title(grid, 0));
        assertEquals("Recipe 10", title(grid, 9));
        assertEquals(10, slides(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root).getVisibility());
    }

    @Test
    public void scrollingToTheBottomReadsTheNextPagesUntilTheLast() throws Exception {
        TestDatabase.write(23);
        MainActivity activity = start();

        // While the next page is read, the grid holds the loading row after the 10 recipes.
        assertEquals(11, scrollToBottom(activity));
        // The loading row is gone and ten more recipes follow, starting with Recipe 11.
        assertEquals(20, grid(activity).getAdapter().getItemCount());
        assertEquals(20, slides(activity));
        assertEquals("Recipe 11", title(grid(activity), 10));

        scrollToBottom(activity);
        assertEquals(23, grid(activity).getAdapter().getItemCount());
        assertEquals(23, slides(activity));
        assertEquals("Recipe 23", title(grid(activity), 22));

        // The last page was short: no loading row and no further read.
        assertEquals(23, scrollToBottom(activity));
        assertEquals(23, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void aShortOrEmptyFirstPageShowsAllItsRecipes() throws Exception {
        TestDatabase.write(3);
        assertEquals(3, grid(start()).getAdapter().getItemCount());

        // An empty page is not a failure, so the content stays visible.
        TestDatabase.write(0);
        MainActivity activity = start();
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root).getVisibility());
    }

    @Test
    public void failedFirstReadShowsRetryWhichReadsAgain() throws Exception {
        // With no file to read, the first read fails: retry shows and the content is hidden.
        TestDatabase.remove();
        MainActivity activity = start();
        View retry = activity.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.root).getVisibility());

        // The file exists again before the retry, so the retry's read succeeds and the retry
        // button goes away.
        TestDatabase.write(23);
        retry.performClick();
        idle();
        assertEquals(10, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void failedLaterPageShowsToast() throws Exception {
        TestDatabase.write(23);
        MainActivity activity = start();
        // Only the next page's read fails. The first ten recipes stay, the loading row is removed,
        // and a toast is shown instead of the retry button.
        TestDatabase.remove();

        scrollToBottom(activity);
        assertEquals(activity.getString(R.string.failed_get_recipes), ShadowToast.getTextOfLatestToast());
        assertEquals(10, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.retry).getVisibility());
    }

    @Test
    public void sliderMovesToAnotherPageOnItsTimer() throws Exception {
        TestDatabase.write(10);
        MainActivity activity = start();
        ViewPager slider = activity.findViewById(R.id.container);

        // The slider runs on a real timer thread, so the test waits in wall-clock time, up to a
        // minute. It runs the main looper every 100 ms, so work the timer posts gets run.
        long deadline = System.currentTimeMillis() + 60_000;
        while (slider.getCurrentItem() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            idle();
        }
        assertNotEquals(0, slider.getCurrentItem());
        assertTrue(slider.getCurrentItem() < 10);
    }

    @Test
    public void closingTheHomeScreenStopsTheSliderTimer() throws Exception {
        TestDatabase.write(10);
        // Threads that exist before launch are left out, so only a timer the screen starts is
        // counted. java.util.Timer names its threads Timer- followed by a number.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                timers.add(thread);
            }
        }
        assertEquals(1, timers.size());
        home.pause().stop().destroy();
        // Waits up to five seconds for the timer thread to end after the screen is destroyed.
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void tappingRecipesOpensDetailWithAnInterstitialOnEveryTenthTap() throws Exception {
        TestDatabase.write(3);
        MainActivity activity = start();
        RecyclerView grid = grid(activity);
        for (int tap = 1; tap <= 10; tap++) {
            // Child 1 is r02, Recipe 2. Its ingredient and direction come from TestDatabase's
            // format with i = 2.
            grid.getChildAt(1).performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("r02", detail.getStringExtra("id"));
            assertEquals("Recipe 2", detail.getStringExtra("title"));
            assertEquals("<ul><li>2 cups flour</li></ul>", detail.getStringExtra("ingredient"));
            assertEquals("<p>Bake <b>2</b> minutes.</p>", detail.getStringExtra("direction"));
            // Exactly one screen starts per tap, including the tap that shows the interstitial.
            assertNull(shadowOf(activity).getNextStartedActivity());
            idle();
        }
        // The tenth tap went through the interstitial, which starts the count again.
        assertEquals(1, activity.getSharedPreferences("ads", Context.MODE_PRIVATE).getInt("count", 0));
    }
}
