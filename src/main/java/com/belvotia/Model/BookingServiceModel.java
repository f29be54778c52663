/*
 * Plain holder for one booking entry's package name, unit and sub-service name as strings, with
 * getters and setters and no validation.
 */
package com.belvotia.Model;

public class BookingServiceModel {

    String Packagename,Unit,Subserviceename;

    /**
     * Assigns the three values directly, so nulls and empty strings are kept exactly as passed.
     */
    public BookingServiceModel(String packagename, String unit, String subserviceename) {
        Packagename = packagename;
        Unit = unit;
        Subserviceename = subserviceename;
    }

    public String getPackagename() {
        return Packagename;
    }

    public void setPackagename(String packagename) {
        Packagename = packagename;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getSubserviceename() {
        return Subserviceename;
    }

    public void setSubserviceename(String subserviceename) {
        Subserviceename = subserviceename;
    }
}
