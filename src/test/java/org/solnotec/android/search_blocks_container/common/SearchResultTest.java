/*
 * Plain JUnit tests of how SearchResult rewrites an email and a phone number from an id.
 */
package org.solnotec.android.search_blocks_container.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SearchResultTest {

    private static String email(int id, int mode) {
        SearchResult result = new SearchResult();
        result.updateEmail(id, mode, 0, "ann@mail.com");
        return result.getEmail();
    }

    private static String phone(int id, String phone) {
        SearchResult result = new SearchResult();
        result.updatePhone(id, phone);
        return result.getPhone();
    }

    @Test
    public void eachEmailModeChangesTheNameBeforeTheAt() {
        // Modes 0 to 4 join the id to the part before the at with a dot, an underscore, nothing,
        // or a dot or underscore followed by .work.
        assertEquals("ann.7@mail.com", email(7, 0));
        assertEquals("ann_7@mail.com", email(7, 1));
        assertEquals("ann7@mail.com", email(7, 2));
        assertEquals("ann.7.work@mail.com", email(7, 3));
        assertEquals("ann_7.work@mail.com", email(7, 4));
        // An id of 0 leaves the email as it was.
        assertEquals("ann@mail.com", email(0, 1));
    }

    @Test
    public void thePhoneGetsTheIdAddedToItsLastFourDigits() {
        // The last four digits 0123 plus 5 give 128, written without leading zeros, and 9998 plus
        // 5 gives the five digits 10003. Endings that are not all digits stay as they are.
        assertEquals("555-128", phone(5, "555-0123"));
        assertEquals("555-10003", phone(5, "555-9998"));
        assertEquals("555-12ab", phone(5, "555-12ab"));
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void aPhoneShorterThanFourCharactersIsRefused() {
        phone(5, "555");
    }
}
