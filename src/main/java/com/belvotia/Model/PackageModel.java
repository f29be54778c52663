/*
 * Describes one package by id, name and amount, all kept as strings, so the amount is neither
 * parsed nor range-checked.
 */
package com.belvotia.Model;

public class PackageModel {

    String PID,PackageName,Amount;

    /**
     * PID is assigned through this because the parameter shares the field's name.
     */
    public PackageModel(String PID, String packageName, String amount) {
        this.PID = PID;
        PackageName = packageName;
        Amount = amount;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}
