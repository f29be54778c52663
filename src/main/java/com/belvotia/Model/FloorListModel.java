/*
 * Pairs a floor label with an amount, both kept as strings, so any numeric use of the amount needs
 * parsing by the caller.
 */
package com.belvotia.Model;

public class FloorListModel {

    String Floor,amt;

    public FloorListModel(String floor, String amt) {
        Floor = floor;
        this.amt = amt;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }
}
