/*
 * Email sub-app: any non-empty trimmed text passes. Each result gets a random name and an email
 * built by updateEmail, whose variant cycles with position, so rows 0 and 5 use variant 0 and row
 * 7 uses variant 2.
 */
package org.solnotec.android.search_blocks_container.subapp.email;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.AddressesKeeper;
import org.solnotec.android.search_blocks_container.common.SearchResult;
import org.solnotec.android.search_blocks_container.subapp.SearchMainActivity;

public class EmailMainActivity extends SearchMainActivity {

    public EmailMainActivity() {
        super(R.string.search_email, 1, R.string.search_error_empty);
    }

    @Override
    protected void fill(SearchResult result, int position, String email) {
        result.setName(AddressesKeeper.getRandomName());
        // the five ways of changing the email take turns through the list
        result.updateEmail(result.getId(), position % 5, 0, email);
    }
}
