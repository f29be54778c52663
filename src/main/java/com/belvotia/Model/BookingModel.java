/*
 * Holds four parallel string lists for a booking: service names, sub-service names, pack modes and
 * units. Each list has a getter and a setter, and none of them is validated.
 */
package com.belvotia.Model;

import java.util.ArrayList;

public class BookingModel {

    /**
     * The four lists are package-private, so other code in this package can read or replace them
     * without using the setters.
     */
    ArrayList<String>Servicename,Subserviceename,Packmode,Unit;

    /**
     * Stores the caller's list references as given, so later edits made through either reference
     * are seen by both. Null lists are accepted, and nothing checks that the lists have the same
     * length.
     */
    public BookingModel(ArrayList<String> servicename, ArrayList<String> subserviceename, ArrayList<String> packmode, ArrayList<String> unit) {
        Servicename = servicename;
        Subserviceename = subserviceename;
        Packmode = packmode;
        Unit = unit;
    }

    public ArrayList<String> getServicename() {
        return Servicename;
    }

    public void setServicename(ArrayList<String> servicename) {
        Servicename = servicename;
    }

    public ArrayList<String> getSubserviceename() {
        return Subserviceename;
    }

    public void setSubserviceename(ArrayList<String> subserviceename) {
        Subserviceename = subserviceename;
    }

    public ArrayList<String> getPackmode() {
        return Packmode;
    }

    public void setPackmode(ArrayList<String> packmode) {
        Packmode = packmode;
    }

    public ArrayList<String> getUnit() {
        return Unit;
    }

    public void setUnit(ArrayList<String> unit) {
        Unit = unit;
    }
}
