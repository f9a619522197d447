/*
 * Walks the pager pages through their views with the bundled settings: the suggested apps list,
 * the blocks grid and its layout after rotation, the rating detour through the store, and the ad
 * banner on each page.
 */
package org.solnotec.android.search_blocks_container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.subapp.email.EmailMainActivity;
import org.solnotec.android.search_blocks_container.subapp.phone.PhoneMainActivity;
import org.solnotec.android.search_blocks_container.subapp.search.NameMainActivity;

public class PagesTest extends MainActivityTestBase {

    @Test
    public void suggestedApplicationsAreListedOpenedAndLeftForTheBlocks() {
        launchPastSplash();
        ListView list = activity.findViewById(R.id.suggested_applications);
        // The bundled settings list two apps; the item at index 1 is the second name.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Unit Converter", list.getAdapter().getItem(1));

        // performItemClick with a null view still calls onItemClick for position 1, which starts
        // an ACTION_VIEW intent on that app's link.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/unit-converter", opened.getDataString());

        activity.findViewById(R.id.suggested_applications_next).performClick();
        idleUntil(() -> pager.getCurrentItem() == Const.BLOCKS_FRAGMENT);
    }

    @Test
    public void blocksShowAsVisibleCellsAndOpenWithNoRatingRequired() {
        // Rating off and already rated, so a block opens its sub-app with no rating page.
        setPreferences(false, true);
        launchToBlocks();
        RecyclerView blocks = activity.findViewById(R.id.fragment_blocks_content);
        // Five cells, one per bundled block.
        idleUntil(() -> blocks.getChildCount() == 5);
        assertEquals("Email search", ((TextView) blocks.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // A positive height on the last cell shows all five were laid out, not just added.
        assertTrue(blocks.getChildAt(4).getHeight() > 0);

        String[][] opened = {{"Email search", EmailMainActivity.class.getName()}, {"Phone search", PhoneMainActivity.class.getName()},
                {"Name search", NameMainActivity.class.getName()}};
        for (String[] block : opened) {
            tapBlock(block[0]);
            // getNextStartedActivity consumes each intent, so each tap is checked against its own
            // launch only.
            assertEquals(block[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void blocksFitTheListAgainAfterRotation() {
        launchToBlocks();
        RecyclerView blocks = activity.findViewById(R.id.fragment_blocks_content);
        idleUntil(() -> blocks.getChildCount() == 5);
        // Two columns in portrait; the landscape qualifier below should give four.
        assertEquals(2, ((GridLayoutManager) blocks.getLayoutManager()).getSpanCount());

        RuntimeEnvironment.setQualifiers("+land");
        // recreate rebuilds the activity as a rotation would, keeping the same controller.
        activity = controller.recreate().get();
        RecyclerView rotated = activity.findViewById(R.id.fragment_blocks_content);
        idleUntil(() -> rotated.getChildCount() == 5);
        assertEquals(4, ((GridLayoutManager) rotated.getLayoutManager()).getSpanCount());
        // Five blocks in four columns make two rows, so each cell is half the list height; an
        // 800-pixel list gives 400-pixel cells.
        assertEquals(rotated.getHeight() / 2, rotated.getChildAt(0).getHeight());
    }

    @Test
    public void aRatedVisitToTheStoreOpensTheRememberedBlock() {
        // Fresh preferences with the bundled rating flag on, so a block tap first shows the rating
        // page and starts nothing.
        launchToBlocks();
        tapBlock("Email search");
        assertEquals(Const.RATING_FRAGMENT, pager.getCurrentItem());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        activity.findViewById(R.id.rating_five_stars).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.google_play_uri), store.getDataString());

        // Pausing and resuming stands for coming back from the store; the pager then returns to
        // the blocks, the flags flip, and the tapped block is opened.
        controller.pause().resume();
        idle();
        assertEquals(Const.BLOCKS_FRAGMENT, pager.getCurrentItem());
        assertTrue(getPreference(Const.PREFERENCES_RATED));
        assertFalse(getPreference(Const.PREFERENCES_RATING));
        assertEquals(EmailMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyPageLoadsItsAdBanner() {
        launchPastSplash();

        // Six pages are in the fragment manager once the splash page has passed.
        assertEquals(6, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Each page's ad_view is read as a TextView whose text must be "Ad".
            assertEquals("Ad", ((TextView) page.getView().findViewById(R.id.ad_view)).getText().toString());
        }
    }
}
