/*
 * Represents one cart entry with five descriptive strings set at construction, plus a mutable flag
 * that says whether the entry has been added to the cart.
 */
package com.belvotia.Model;

public class CartModel {

    /**
     * Starts false for every new instance because the constructor never sets it, and only
     * setAddedTocart changes it.
     */
    private boolean addedTocart = false;
    String Name,PackageName,Unit,ServiceName,CID;

    /**
     * Takes no added-to-cart argument, so each new entry begins as not added. CID is assigned
     * through this because the parameter has the same name as the field.
     */
    public CartModel(String name, String packageName, String unit, String serviceName, String CID) {
        Name = name;
        PackageName = packageName;
        Unit = unit;
        ServiceName = serviceName;
        this.CID = CID;
    }


    public boolean isAddedTocart() {
        return addedTocart;
    }

    /**
     * Setting the same value twice leaves the state unchanged, so repeated calls are harmless.
     */
    public void setAddedTocart(boolean addedTocart) {
        this.addedTocart = addedTocart;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }
}
