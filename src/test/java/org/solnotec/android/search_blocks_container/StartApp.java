package org.solnotec.android.search_blocks_container;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not part of the tests: launches MainActivity under Robolectric as
 * Android would, lets the settings load, prints the page shown and saves a screenshot of the
 * screen, drawn with native graphics, to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends MainActivityTestBase {

    @Test
    public void start() throws Exception {
        launchPastSplash();
        // lets the page scroll in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                System.out.println("Page shown: " + pager.getCurrentItem() + ", " + page.getClass().getSimpleName());
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
