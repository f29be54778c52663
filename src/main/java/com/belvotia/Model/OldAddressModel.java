/*
 * Keeps all eighteen values of a saved address as strings, set once by the constructor and never
 * changed afterward. Only eight have getters: user_id, name, gender title, address, city, state,
 * pincode and address type. The other ten are package-private fields that code outside
 * com.belvotia.Model can't read.
 */
package com.belvotia.Model;

/** One saved address from GET_USER_DETAILS, with its 18 user_* values in reply order. */
public class OldAddressModel {
    String user_id, customer_id, user_name, user_companyname, user_gendertitle, user_address,
            user_city, user_state, user_pincode, user_DOB, user_anniversary, user_address_type,
            user_GST, user_email, user_contact, user_status, insert_date, user_feedback;

    /**
     * The eighteen parameters are positional strings. A caller that passes them out of order, for
     * example with city and state swapped, still compiles and stores each value under the wrong
     * field.
     */
    public OldAddressModel(String user_id, String customer_id, String user_name, String user_companyname,
                           String user_gendertitle, String user_address, String user_city, String user_state,
                           String user_pincode, String user_DOB, String user_anniversary, String user_address_type,
                           String user_GST, String user_email, String user_contact, String user_status,
                           String insert_date, String user_feedback) {
        this.user_id = user_id;
        this.customer_id = customer_id;
        this.user_name = user_name;
        this.user_companyname = user_companyname;
        this.user_gendertitle = user_gendertitle;
        this.user_address = user_address;
        this.user_city = user_city;
        this.user_state = user_state;
        this.user_pincode = user_pincode;
        this.user_DOB = user_DOB;
        this.user_anniversary = user_anniversary;
        this.user_address_type = user_address_type;
        this.user_GST = user_GST;
        this.user_email = user_email;
        this.user_contact = user_contact;
        this.user_status = user_status;
        this.insert_date = insert_date;
        this.user_feedback = user_feedback;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_gendertitle() {
        return user_gendertitle;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getUser_city() {
        return user_city;
    }

    public String getUser_state() {
        return user_state;
    }

    public String getUser_pincode() {
        return user_pincode;
    }

    public String getUser_address_type() {
        return user_address_type;
    }
}
