/*
 * Holds the parsed settings: the suggested apps, the blocks of content and the rating flag. There
 * are only getters, so the values come from deserializing the JSON.
 */
package org.solnotec.android.search_blocks_container.http.json;

import java.util.List;

/**
 * The app settings, read from settings.json (remote or bundled).
 */
public class JsonContent {
    private List<SuggestedApplication> apps;
    private List<ContentItem> content;
    private boolean rating;

    public List<SuggestedApplication> getApps() {
        return apps;
    }

    public List<ContentItem> getContent() {
        return content;
    }

    public boolean isRating() {
        return rating;
    }
}
