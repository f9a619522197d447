/*
 * Robolectric tests that launch the main activity to the blocks page and then move between pages
 * by tapping blocks, sending broadcasts, clicking the web page controls and pressing back. After
 * each step they check the pager's current item and the WebView URLs. idle() from
 * MainActivityTestBase runs queued main-looper tasks, so it is needed wherever the app answers by
 * posting work. The back-press tests also pass through the exit dialog and the interstitial ad,
 * whose callbacks arrive as posted tasks.
 */
package org.solnotec.android.search_blocks_container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.fragments.StaticWebContainerFragmentBlocks;
import org.solnotec.android.search_blocks_container.fragments.WebContainerFragmentBlocks;

public class WebAndBackTest extends MainActivityTestBase {

    /**
     * Finds web_view inside the view of the page of the given type, so the online page and the
     * static page each give their own WebView.
     */
    private WebView webView(Class<? extends WebContainerFragmentBlocks> type) {
        return (WebView) page(type).getView().findViewById(R.id.web_view);
    }

    @Test
    public void theOnlinePageLoadsItsLinksAndItsControlsWork() {
        // With these preference values a tapped block opens the online page instead of the rating
        // page, as the back test below shows.
        setPreferences(false, true);
        launchToBlocks();
        WebView webView = webView(WebContainerFragmentBlocks.class);
        assertEquals("https://example.com/", webView.getOriginalUrl());

        // the stand-in WebView records in its history only the pages that the test says were visited
        for (String link : new String[]{"https://example.com/first", "https://example.com/second"}) {
            // LocalBroadcastManager delivers through a posted task, so idle() must run before
            // checking that the link was loaded.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(Const.SHOW_ONLINE_WEB_VIEW).putExtra(Const.SHOW_ONLINE_WEB_VIEW, link));
            idle();
            assertEquals(link, shadowOf(webView).getLastLoadedUrl());
            shadowOf(webView).pushEntryToHistory(link);
        }
        assertEquals(Const.WEB_PAGE_ONLINE_FRAGMENT, pager.getCurrentItem());

        // With first and second in the history, back moves to first and next moves forward to
        // second again.
        activity.findViewById(R.id.web_view_back).performClick();
        assertEquals("https://example.com/first", webView.getOriginalUrl());
        activity.findViewById(R.id.web_view_next).performClick();
        assertEquals("https://example.com/second", webView.getOriginalUrl());
        // The pager is checked only after idle() has run the tasks queued by the click.
        activity.findViewById(R.id.web_view_return).performClick();
        idle();
        assertEquals(Const.BLOCKS_FRAGMENT, pager.getCurrentItem());
    }

    @Test
    public void theStaticPageShowsTheBundledPageAndReturns() throws Exception {
        setPreferences(false, true);
        launchToBlocks();

        tapBlock("Help");
        assertEquals(Const.WEB_PAGE_STATIC_FRAGMENT, pager.getCurrentItem());
        assertEquals("file:///android_asset/static.html", webView(StaticWebContainerFragmentBlocks.class).getOriginalUrl());
        // Opening the asset throws, and so fails the test, if static.html is not bundled.
        activity.getAssets().open("static.html").close();
        // The static page hides the history back button.
        assertEquals(View.GONE, activity.findViewById(R.id.web_view_back).getVisibility());

        activity.findViewById(R.id.web_view_return).performClick();
        idle();
        assertEquals(Const.BLOCKS_FRAGMENT, pager.getCurrentItem());
    }

    @Test
    public void backLeadsFromTheWebAndRatingPagesToTheBlocks() {
        // Without setPreferences, the News block opens the rating page.
        launchToBlocks();
        tapBlock("News");
        assertEquals(Const.RATING_FRAGMENT, pager.getCurrentItem());
        // No idle() runs here, so back has to change the page at once.
        activity.onBackPressed();
        assertEquals(Const.BLOCKS_FRAGMENT, pager.getCurrentItem());

        setPreferences(false, true);
        tapBlock("News");
        assertEquals(Const.WEB_PAGE_ONLINE_FRAGMENT, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(Const.BLOCKS_FRAGMENT, pager.getCurrentItem());
        // The return button is hidden again once the online page is left.
        assertEquals(View.GONE, activity.findViewById(R.id.web_view_return).getVisibility());
    }

    /**
     * Presses back on the blocks page, cancels the exit dialog and presses back again while the new
     * ad is still loading; returns the second dialog.
     */
    private AlertDialog backCancelAndBackAgain() {
        activity.onBackPressed();
        idle();
        // idle() lets the dialog show, and getLatestAlertDialog picks up the one this back press
        // made.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // runs the click alone: the new ad is still loading when back is pressed again
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Each back press builds a new dialog rather than reshowing the cancelled one.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        return again;
    }

    @Test
    public void backOnTheBlocksShowsTheAdThenTheExitDialog() {
        launchToBlocks();

        // The positive button confirms the exit, and the activity then finishes.
        backCancelAndBackAgain().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoAdToShowBackOnTheBlocksStillShowsTheExitDialog() {
        // With no active network, InterstitialAd.loadAd reports onAdFailedToLoad(2) instead of
        // onAdLoaded, so the exit dialog has to show without any ad.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launchToBlocks();

        // the first ad fails before back is pressed, the second after
        backCancelAndBackAgain();
    }
}
