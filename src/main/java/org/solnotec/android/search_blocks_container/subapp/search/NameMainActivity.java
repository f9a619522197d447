/*
 * Name sub-app: any non-empty trimmed text passes, and it becomes the name of every listed result;
 * address and phone stay as bundled.
 */
package org.solnotec.android.search_blocks_container.subapp.search;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.SearchResult;
import org.solnotec.android.search_blocks_container.subapp.SearchMainActivity;

public class NameMainActivity extends SearchMainActivity {

    public NameMainActivity() {
        super(R.string.search_name, 1, R.string.search_error_empty);
    }

    @Override
    protected void fill(SearchResult result, int position, String name) {
        result.setName(name);
    }
}
