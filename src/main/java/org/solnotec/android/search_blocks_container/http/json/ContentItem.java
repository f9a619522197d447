package org.solnotec.android.search_blocks_container.http.json;

/**
 * One block of the blocks page; type is email, phone, name, onlineWebView or staticWebView, and
 * link is the page of a web view block.
 */
public class ContentItem {
    private String name;
    private String type;
    private String link;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
