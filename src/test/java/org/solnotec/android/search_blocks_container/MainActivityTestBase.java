/*
 * Shared Robolectric harness for the MainActivity tests. Before each test it clears the
 * process-wide settings, and after each test it tears the activity down. Launch helpers drive the
 * activity to a chosen page. Settings load on background tasks that post back to the main looper,
 * so the helpers poll with idleUntil instead of idling once. Preferences are read and written
 * through the application's SharedPreferences under Const.PREFERENCES, the same file the settings
 * screen uses.
 */
package org.solnotec.android.search_blocks_container;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.common.SettingsKeeper;

/**
 * Runs MainActivity as Android would: launched, its settings loaded in the background, its pages
 * used through their views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainActivityTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ViewPager pager;

    @Before
    public void clearSettings() {
        // the settings outlive an activity, as in one process
        SettingsKeeper.getInstance().setApplications(null);
        SettingsKeeper.getInstance().setContent(null);
    }

    @After
    public void closeApp() {
        // Null when a test never launched, or built nothing, so there is nothing to close.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected void launch() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.container);
    }

    protected void launchPastSplash() {
        launch();
        // The pager reaches this page only after the settings load and the splash page broadcasts
        // NEXT_PAGE.
        idleUntil(() -> pager.getCurrentItem() == Const.SUGGESTED_APPLICATIONS_FRAGMENT);
    }

    protected void launchToBlocks() {
        launchPastSplash();
        // The Next button of the suggested apps page sends NEXT_PAGE, which moves the pager to the
        // blocks page.
        activity.findViewById(R.id.suggested_applications_next).performClick();
        idleUntil(() -> pager.getCurrentItem() == Const.BLOCKS_FRAGMENT);
    }

    /**
     * commit writes at once, so an activity launched next reads these values.
     */
    protected static void setPreferences(boolean rating, boolean rated) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Const.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(Const.PREFERENCES_RATING, rating).putBoolean(Const.PREFERENCES_RATED, rated).commit();
    }

    protected static boolean getPreference(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Const.PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** Taps the cell of the blocks page that shows the name. */
    protected void tapBlock(String name) {
        RecyclerView blocks = activity.findViewById(R.id.fragment_blocks_content);
        // Waits until every content block has a laid-out cell; the loop below only searches the
        // children that are laid out.
        idleUntil(() -> blocks.getChildCount() == SettingsKeeper.getInstance().getContent().size());
        // Every cell whose text matches is clicked, so duplicate names would click several; idle
        // then runs the work the click posted.
        for (int i = 0; i < blocks.getChildCount(); i++) {
            if (((TextView) blocks.getChildAt(i).findViewById(R.id.text)).getText().toString().equals(name)) {
                blocks.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Exact class match, so asking for WebContainerFragmentBlocks never returns a
            // StaticWebContainerFragmentBlocks.
            if (fragment.getClass() == type) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no page " + type);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, to which background tasks post their results, until the condition holds. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Up to 500 passes with 10 ms sleeps, about five seconds plus idling; the sleep gives
        // background threads time to post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
        // Checked again after the loop, so running out of passes fails with "timed out" rather
        // than passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
