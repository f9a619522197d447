/*
 * Loads two asset files into static memory once per process and serves them. The "addresses" file
 * becomes a map from state name to a list of SearchResult entries, and "names" becomes a list of
 * trimmed, non-blank lines. init returns at once and loads on a background thread, so getters
 * called before loading finishes see partial or empty data.
 */
package org.solnotec.android.search_blocks_container.common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AddressesKeeper {

    /**
     * Set before the load task runs, so a second init call starts nothing, even while the first
     * load is still running. It is never reset, even if loading fails.
     */
    private static boolean inited = false;
    private static Map<String, List<SearchResult>> addresses = new HashMap<>();
    private static List<String> names = new LinkedList<>();
    private static Random random = new Random(System.currentTimeMillis());

    public static void init(final Context context) {
        if (!inited) {
            inited = true;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    initAddresses(context);
                    initNames(context);
                }
            });
        }
    }

    private static void initNames(Context context) {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("names")));

            String line = reader.readLine();
            while (line != null) {
                if(line.trim().length() > 0) {
                    names.add(line.trim());
                }

                line = reader.readLine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private static void initAddresses(Context context) {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("addresses")));

            String line = reader.readLine();
            int lineNumber = 0;
            String key = null;

            // a line starting with "-" opens a new state, the following lines are "address, phone"
            while (line != null) {
                // header lines are counted too, so an id is the line's 1-based position
                // in the file, not its place within its state.
                lineNumber++;

                if (line.startsWith("-")) {
                    // A header such as "-Ohio" splits into an empty string and "Ohio", so the key
                    // is "Ohio". A repeated header replaces the earlier list for that key.
                    key = line.split("-")[1];
                    addresses.put(key, new LinkedList<>());
                } else {
                    // Splitting at the last comma keeps commas inside the address. "12 Oak Rd,
                    // Town, 5551234" gives the address "12 Oak Rd, Town" and the phone "5551234".
                    int index = line.lastIndexOf(',');

                    String addr = line.substring(0, index).trim();
                    String phone = line.substring(index + 1, line.length()).trim();

                    addresses.get(key).add(new SearchResult(lineNumber, addr, phone));
                }

                line = reader.readLine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a new list built from the key set, in HashMap order rather than file order.
     */
    public static List<String> getStates() {
        List<String> result = new LinkedList<>();

        result.addAll(addresses.keySet());
        return result;
    }

    /**
     * Returns null for a state that was never loaded.
     */
    public static List<SearchResult> getResultsByState(String state) {
        return addresses.get(state);
    }

    public static String getRandomName() {
        // Random.nextInt(0) throws, so calling this before any names are loaded fails.
        return names.get(random.nextInt(names.size()));
    }
}
