/*
 * A suggested app: its list name and the link a tap opens.
 */
package org.solnotec.android.search_blocks_container.http.json;

public class SuggestedApplication {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
