/*
 * Phone sub-app: the trimmed text needs at least four characters. Each result then gets a random
 * name and a phone number from updatePhone, built from its id and the typed text.
 */
package org.solnotec.android.search_blocks_container.subapp.phone;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.AddressesKeeper;
import org.solnotec.android.search_blocks_container.common.SearchResult;
import org.solnotec.android.search_blocks_container.subapp.SearchMainActivity;

public class PhoneMainActivity extends SearchMainActivity {

    public PhoneMainActivity() {
        // updatePhone needs the last four digits
        super(R.string.search_phone, 4, R.string.search_error_phone);
    }

    @Override
    protected void fill(SearchResult result, int position, String phone) {
        result.setName(AddressesKeeper.getRandomName());
        result.updatePhone(result.getId(), phone);
    }
}
