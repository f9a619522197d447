/*
 * Holds one listing: id, name, phone, email and address. Entries built from the addresses asset
 * take their line number as the id. updateEmail and updatePhone derive a variant of a base value
 * from an id, so the same base value gives a different result for each id.
 */
package org.solnotec.android.search_blocks_container.common;

public class SearchResult {

    private int id;
    private String name;
    private String phone;
    private String email;
    private String address;

    public SearchResult() {
    }

    public SearchResult(int id, String address, String phone) {
        this.id = id;
        this.address = address;
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void updateEmail(int id, int mode, int words, String email) {
        String body = email.substring(0, email.lastIndexOf("@"));
        if(id > 0) {
            String mutation = mutateEmail(body, mode, id, words);
            email = mutation + email.substring(body.length());
        }

        setEmail(email);
    }

    /**
     * Mode 0 joins with a dot, 1 with an underscore and 2 with nothing. Mode 3 adds a dot and
     * ".work", and any other mode adds an underscore and ".work". For example, body "bob", mode 3,
     * id 4 gives "bob.4.work".
     */
    private String mutateEmail(String body, int mode, int id, int words) {
        if(mode == 0) {
            return body + "." + String.valueOf(id);
        } else if(mode == 1) {
            return body + "_" + String.valueOf(id);
        } else if(mode == 2) {
            return body + String.valueOf(id);
        } else  if(mode == 3) {
            return body + "." + String.valueOf(id) + ".work";
        } else {
            return body + "_" + String.valueOf(id) + ".work";
        }
    }

    /**
     * Adds the id to the last four characters read as an integer. "555-1230" with id 5 becomes
     * "555-1235". Leading zeros are lost: "0009" plus 3 becomes "12". Non-numeric last characters
     * keep the phone unchanged. A phone shorter than four characters throws before the try block.
     */
    public void updatePhone(int id, String phone) {
        String lastDigits = phone.substring(phone.length() - 4, phone.length());

        try {
            Integer lastDigitsValue = Integer.parseInt(lastDigits);
            lastDigitsValue = lastDigitsValue + id;
            phone = phone.substring(0, phone.length() - 4) + String.valueOf(lastDigitsValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setPhone(phone);
    }
}
