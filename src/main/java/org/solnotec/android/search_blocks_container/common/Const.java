/*
 * Holds shared constants: broadcast action names used with LocalBroadcastManager,
 * SharedPreferences file and key names, and integer page positions in view pagers. MainActivity
 * compares its pager's current item with BLOCKS_FRAGMENT and the two web-page constants, so those
 * values must match the page order of the adapter.
 */
package org.solnotec.android.search_blocks_container.common;

public class Const {

    /**
     * Senders and the receiver's IntentFilter must use these exact strings. Changing one side
     * alone stops that broadcast from being delivered.
     */
    public static final String NEXT_PAGE = "org.credit.score.search_blocks_container.NEXT_PAGE";
    public static final String SHOW_ONLINE_WEB_VIEW = "org.credit.score.search_blocks_container.SHOW_ONLINE_WEB_VIEW";
    public static final String SHOW_STATIC_WEB_VIEW = "org.credit.score.search_blocks_container.SHOW_STATIC_WEB_VIEW";
    public static final String SHOW_MAIN_PAGE = "org.credit.score.search_blocks_container.SHOW_MAIN_PAGE";
    public static final String UPDATE_MAP_POSITION = "org.solnotec.android.search_blocks_container.UPDATE_MAP_POSITION";
    public static final String UPDATE_SEARCH_RESULTS = "org.solnotec.android.search_blocks_container.UPDATE_SEARCH_RESULTS";
    public static final String EXIT = "org.credit.score.search_blocks_container.EXIT";

    /**
     * Pager positions. MainActivity's back handling depends on this order: pages below
     * BLOCKS_FRAGMENT ignore back, and pages above it step back one.
     */
    public static final int ENTER_NAME_FRAGMENT = 0;
    public static final int SEARCH_RESULT_FRAGMENT = 1;
    public static final int BLOCKS_FRAGMENT = 2;
    public static final int RATING_FRAGMENT = 3;
    public static final int DETAILED_REPORT_FRAGMENT = 3;
    public static final int WEB_PAGE_ONLINE_FRAGMENT = 4;
    public static final int WEB_PAGE_STATIC_FRAGMENT = 5;

    public static final int MAP_DETAILS_FRAGMENT = 2;
    public static final int THANKS_FRAGMENT = 4;

    public static final int SEND_SUCCESSFULLY = 0;
    public static final int SEND_WITH_ERROR = 1;

    public static final String SETTINGS_INITIALIZED = "org.credit.score.search_blocks_container.SETTINGS_INITIALIZED";
    public static final int SPLASH_FRAGMENT = 0;
    /**
     * Name of the private preferences file that MainActivity writes the rating flags into.
     */
    public static final String PREFERENCES = "org.solnotec.android.search_blocks_container.PREFERENCES";
    public static final String PREFERENCES_RATING = "org.solnotec.android.search_blocks_container.PREFERENCES_RATING";
    public static final String PREFERENCES_RATED = "org.solnotec.android.search_blocks_container.PREFERENCES_RATED";

    public static final int SUGGESTED_APPLICATIONS_FRAGMENT = 1;
}
