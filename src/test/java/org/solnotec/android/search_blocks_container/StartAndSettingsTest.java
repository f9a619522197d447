/*
 * Tests start-up. It covers the splash page and the hidden app bar, and settings loaded either
 * from the bundled file or from a local HTTP server at the configured link. It also checks that
 * the rating flag is copied into preferences only while nothing has been rated. Finally it checks
 * that the splash page moves on whether the settings arrive before or after it.
 */
package org.solnotec.android.search_blocks_container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.common.SettingsKeeper;

public class StartAndSettingsTest extends MainActivityTestBase {

    private static boolean settingsLoaded() {
        // Non-empty content is the test's sign that settings are in, the same check the splash
        // page makes.
        return !SettingsKeeper.getInstance().getContent().isEmpty();
    }

    @Test
    public void startOpensOnTheSplashPageWithTheAppBarHiddenAndRequestsAnAd() {
        // Only created, not started, so the pager is still on the splash page and the app bar is
        // gone.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        assertEquals(Const.SPLASH_FRAGMENT, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.appbar).getVisibility());

        // Reads the private field "loaded" by reflection, so renaming it or changing its type
        // breaks this test.
        idleUntil(() -> ((AtomicBoolean) ReflectionHelpers.getField(activity, "loaded")).get());
    }

    @Test
    public void withNoRemoteAnswerTheBundledSettingsAreLoadedAndAnnounced() {
        AtomicInteger announced = new AtomicInteger();
        // Registered on the application before launch, so the announcement cannot be missed;
        // idleUntil stops as soon as the count reaches one.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.incrementAndGet();
            }
        }, new IntentFilter(Const.SETTINGS_INITIALIZED));

        launch();
        idleUntil(() -> announced.get() == 1);

        // No server answers at the link, so these values come from the bundled file.
        assertEquals("Street Maps", SettingsKeeper.getInstance().getApplications().get(0).getName());
        assertEquals(5, SettingsKeeper.getInstance().getContent().size());
        assertEquals("https://example.com/", SettingsKeeper.getInstance().getOnlineLinkString());
        // Copied from the bundled rating flag, because nothing was marked as rated.
        assertTrue(getPreference(Const.PREFERENCES_RATING));
    }

    @Test
    public void theRatingFlagIsNotCopiedOnceRated() {
        // Rated is already true, so the rating flag must stay false after loading.
        setPreferences(false, true);

        launch();
        idleUntil(StartAndSettingsTest::settingsLoaded);

        assertFalse(getPreference(Const.PREFERENCES_RATING));
    }

    @Test
    public void settingsServedAtTheLinkAreUsedInstead() throws Exception {
        // The server binds to the link's own port and path so it answers where the app asks;
        // Uri.getPort returns -1 when the link has no port, so the link must carry one.
        Uri link = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.suggested_applications_link));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", link.getPort()), 0);
        server.createContext(link.getPath(), exchange -> {
            // The body has the shape JsonContent reads: apps, content and rating.
            byte[] body = ("{\"apps\": [{\"name\": \"Remote App\", \"link\": \"https://example.com/remote\"}],"
                    + " \"content\": [{\"name\": \"Remote news\", \"type\": \"onlineWebView\", \"link\": \"https://example.com/news\"}],"
                    + " \"rating\": false}").getBytes(StandardCharsets.UTF_8);
            // The length is sent up front, so the response has a fixed length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            launch();
            idleUntil(StartAndSettingsTest::settingsLoaded);
        } finally {
            // Stopped even if waiting fails; a delay of zero does not wait for open exchanges.
            server.stop(0);
        }

        assertEquals("Remote App", SettingsKeeper.getInstance().getApplications().get(0).getName());
        // The online link now comes from the remote onlineWebView block.
        assertEquals("https://example.com/news", SettingsKeeper.getInstance().getOnlineLinkString());
        // The remote rating of false was copied, since nothing had been rated.
        assertFalse(getPreference(Const.PREFERENCES_RATING));
    }

    @Test
    public void theSplashPageMovesOnOnceTheSettingsAreIn() {
        launchPastSplash();

        // The app bar shows once the pager has left the splash page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appbar).getVisibility());
    }

    @Test
    public void theSplashPageMovesOnWhenTheSettingsCameInBeforeIt() {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        // Settings finish loading while the activity is only created, the case the splash page's
        // own check in onCreateView handles, since no later broadcast will move it on.
        idleUntil(StartAndSettingsTest::settingsLoaded);

        controller.start().resume().visible();
        activity = controller.get();
        pager = activity.findViewById(R.id.container);
        idleUntil(() -> pager.getCurrentItem() == Const.SUGGESTED_APPLICATIONS_FRAGMENT);
    }
}
