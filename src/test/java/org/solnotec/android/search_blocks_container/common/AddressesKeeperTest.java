/*
 * Loads the bundled address and name data through AddressesKeeper and checks the parsed states,
 * the per-state results with their addresses, phones and ids, and the random name pick.
 */
package org.solnotec.android.search_blocks_container.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressesKeeperTest {

    @Test
    public void theBundledAddressesAndNamesAreParsed() throws Exception {
        // init starts the load in the background, so the getters cannot be read right after it
        // returns.
        AddressesKeeper.init(RuntimeEnvironment.getApplication());
        // the data loads on AsyncTask's serial executor, so this runs once it is in
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.execute(loaded::countDown);
        // Fails after five seconds if the load never finishes.
        assertTrue(loaded.await(5, TimeUnit.SECONDS));

        assertEquals(new HashSet<>(Arrays.asList("Ohio", "Texas", "Oregon")), new HashSet<>(AddressesKeeper.getStates()));
        // An unknown state gives null, not an empty list.
        assertNull(AddressesKeeper.getResultsByState("-Ohio"));

        List<SearchResult> ohio = AddressesKeeper.getResultsByState("Ohio");
        // Ohio keeps its three entries in data order, and the second one is used below.
        assertEquals(3, ohio.size());
        // split at the last comma
        assertEquals("48 Oak Ave, Apt 3, Dayton", ohio.get(1).getAddress());
        assertEquals("937-555-0142", ohio.get(1).getPhone());
        // ids are line numbers, header lines counted
        assertEquals(3, ohio.get(1).getId());
        assertEquals(6, AddressesKeeper.getResultsByState("Texas").get(0).getId());

        // getRandomName returns one of the five bundled names.
        assertTrue(Arrays.asList("Anna Miller", "James Carter", "Maria Lopez", "Robert Chen", "Susan Brooks").contains(AddressesKeeper.getRandomName()));
    }
}
