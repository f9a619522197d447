/*
 * Tests the two menu screens. Each test clicks the menu item, then builds the started activity
 * from the intent Robolectric captured, because started activities are recorded rather than
 * launched.
 */
package org.solnotec.android.search_blocks_container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.subapp.email.EmailMainActivity;

public class MenuScreensTest extends MainActivityTestBase {

    @Test
    public void thePrivacyPolicySaysWhatTheAppDoes() {
        launchPastSplash();
        shadowOf(activity).clickMenuItem(R.id.privacy_policy);
        PrivacyPolicyActivity privacyPolicy = Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();

        ViewGroup content = privacyPolicy.findViewById(android.R.id.content);
        // Takes the first child of the content root's first child, so the layout's root must be a
        // group whose first child is the policy text.
        String text = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
        // contains is case-sensitive, so each word must appear in exactly this form.
        for (String said : new String[]{"settings", "internet", "ads", "bundled", "preferences"}) {
            assertTrue(said, text.contains(said));
        }
    }

    @Test
    public void theSettingsSwitchStoresWhetherABlockAsksForARating() {
        launchToBlocks();
        shadowOf(activity).clickMenuItem(R.id.settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Switch rating = settings.findViewById(R.id.settings_rating);
        // On by default, because the bundled settings turn rating on and nothing has been rated
        // yet.
        assertTrue(rating.isChecked());

        // Switching off writes rating false and rated true; the block then opens its sub-app
        // directly instead of the rating page.
        rating.performClick();
        assertFalse(getPreference(Const.PREFERENCES_RATING));
        assertTrue(getPreference(Const.PREFERENCES_RATED));
        tapBlock("Email search");
        assertEquals(EmailMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Switching on again writes only the rating flag; rated stays true.
        rating.performClick();
        assertTrue(getPreference(Const.PREFERENCES_RATING));
    }
}
