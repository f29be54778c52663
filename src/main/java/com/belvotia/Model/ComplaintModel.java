/*
 * Carries one complaint record as six strings: status, complaint number, service name,
 * description, booking date and transaction id. Each field has a getter and a setter, and no value
 * is checked or parsed.
 */
package com.belvotia.Model;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can go through Java serialization. All of its fields are
 * Strings, which are serializable themselves.
 */
public class ComplaintModel implements Serializable {
    String status;
    String complain_number;
    String ServiceName;
    String description;
    String booking_date;
    String txn_id;

    /**
     * The constructor's parameter order differs from the getter order below. Callers must pass
     * status first and the transaction id last, and because every argument is a String, a swapped
     * pair still compiles.
     */
    public ComplaintModel(String status, String complain_number, String serviceName, String description, String booking_date, String txn_id) {
        this.status = status;
        this.complain_number = complain_number;
        // Needs no this prefix because the parameter is the lowercase serviceName.
        ServiceName = serviceName;
        this.description = description;
        this.booking_date = booking_date;
        this.txn_id = txn_id;
    }

    public String getComplain_number() {
        return complain_number;
    }

    public void setComplain_number(String complain_number) {
        this.complain_number = complain_number;
    }

    public String getTxn_id() {
        return txn_id;
    }

    public void setTxn_id(String txn_id) {
        this.txn_id = txn_id;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
