/*
 * Holds the suggested-application and content lists in one shared instance, which the nested
 * holder class creates when it is first used. Every accessor synchronizes on that instance, so a
 * list stored by a setter on one thread is seen by readers on others. Until a setter stores a
 * non-null list, the getters hand back a fresh empty list.
 */
package org.solnotec.android.search_blocks_container.common;

import java.util.LinkedList;
import java.util.List;

import org.solnotec.android.search_blocks_container.http.json.ContentItem;
import org.solnotec.android.search_blocks_container.http.json.SuggestedApplication;

public class SettingsKeeper {
    private List<SuggestedApplication> applications;
    private List<ContentItem> content;

    public static SettingsKeeper getInstance() {
        return SettingsKeeperHolder.HOLDER_INSTANCE;
    }

    public synchronized List<SuggestedApplication> getApplications() {
        if (applications == null) {
            // A new empty list is returned instead of null, so callers can loop over it without
            // checking, but items added to it are not kept.
            return new LinkedList<>();
        }

        return applications;
    }

    public synchronized void setApplications(List<SuggestedApplication> applications) {
        this.applications = applications;
    }

    public synchronized List<ContentItem> getContent() {
        if (content == null) {
            return new LinkedList<>();
        }

        return content;
    }

    public synchronized void setContent(List<ContentItem> content) {
        this.content = content;
    }

    /**
     * Scans the content in order and returns the link of the first item whose type is
     * "onlineWebView", or null when no item matches.
     */
    public synchronized String getOnlineLinkString() {
        if (getContent() != null) {
            for (ContentItem ci : getContent()) {
                if (ci.getType().equals("onlineWebView")) {
                    return ci.getLink();
                }
            }
        }

        return null;
    }

    /**
     * The nested class is initialised by the JVM the first time HOLDER_INSTANCE is read, which
     * creates the singleton once without explicit locking.
     */
    public static class SettingsKeeperHolder {
        public static final SettingsKeeper HOLDER_INSTANCE = new SettingsKeeper();
    }
}
