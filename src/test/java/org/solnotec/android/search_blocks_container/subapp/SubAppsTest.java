/*
 * Robolectric tests that open each search sub-app from its block on the blocks page, pick Ohio,
 * run one search and check the result lines. open() catches the intent that the tap started and
 * builds that activity with it. search() then types the text, clicks search and reads the list
 * adapter straight after the click.
 */
package org.solnotec.android.search_blocks_container.subapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.solnotec.android.search_blocks_container.MainActivityTestBase;
import org.solnotec.android.search_blocks_container.R;

public class SubAppsTest extends MainActivityTestBase {
    /**
     * The sub-app activity built by open(); each test calls open() before search() or error().
     */
    private SearchMainActivity screen;

    /** Taps the block on the blocks page, opens the sub-app it starts and chooses Ohio. */
    @SuppressWarnings("unchecked")
    private void open(String block) throws Exception {
        setPreferences(false, true);
        launchToBlocks();
        tapBlock(block);
        // The tap starts an activity, and Robolectric records its intent instead of running it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The class comes from the intent's component, and the cast assumes it is a
        // SearchMainActivity type.
        Class<SearchMainActivity> type = (Class<SearchMainActivity>) Class.forName(intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, intent).setup().get();

        Spinner states = screen.findViewById(R.id.search_state);
        // The state spinner has no adapter at first, so tasks run until it gets one.
        idleUntil(() -> states.getAdapter() != null);
        for (int i = 0; i < states.getCount(); i++) {
            if (states.getItemAtPosition(i).equals("Ohio")) {
                states.setSelection(i);
            }
        }
    }

    private List<String> search(String text) {
        ((EditText) screen.findViewById(R.id.search_text)).setText(text);
        screen.findViewById(R.id.search_button).performClick();
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.search_results)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add((String) adapter.getItem(i));
        }
        return lines;
    }

    private String error() {
        return (String) ((EditText) screen.findViewById(R.id.search_text)).getError();
    }

    @Test
    public void emailSearchGivesEachAddressANameAndAChangedEmail() throws Exception {
        open("Email search");

        List<String> lines = search("ann@mail.com");
        assertEquals(3, lines.size());
        // The emails ann.2, ann_3 and ann4 match SearchResult modes 0, 1 and 2 applied with the
        // Ohio ids 2, 3 and 4, in result order.
        assertTrue(lines.get(0), lines.get(0).endsWith("\n12 Main St, Columbus\n614-555-0101\nann.2@mail.com"));
        assertTrue(lines.get(1), lines.get(1).endsWith("\n48 Oak Ave, Apt 3, Dayton\n937-555-0142\nann_3@mail.com"));
        assertTrue(lines.get(2), lines.get(2).endsWith("ann4@mail.com"));
        assertTrue(lines.get(0).split("\n")[0].length() > 0);
    }

    @Test
    public void phoneSearchChangesThePhoneAndNeedsFourDigits() throws Exception {
        open("Phone search");

        List<String> lines = search("555-1000");
        // The last four digits 1000 plus ids 2 and 4 give 1002 and 1004.
        assertTrue(lines.get(0), lines.get(0).endsWith("\n12 Main St, Columbus\n555-1002"));
        assertTrue(lines.get(2), lines.get(2).endsWith("\n7 Lake Rd, Toledo\n555-1004"));

        // Three characters give no results and put the phone error on the search field.
        assertTrue(search("555").isEmpty());
        assertEquals(screen.getString(R.string.search_error_phone), error());
    }

    @Test
    public void nameSearchGivesEachAddressTheTypedNameAndNeedsAName() throws Exception {
        open("Name search");

        List<String> lines = search("Jane Doe");
        assertEquals("Jane Doe\n7 Lake Rd, Toledo\n419-555-0178", lines.get(2));

        // A blank name gives no results and sets an error.
        assertTrue(search(" ").isEmpty());
        assertNotNull(error());
    }
}
