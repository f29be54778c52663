/*
 * Holds one package subscription as ten strings: service name and id, bhk, package name and id,
 * mode, amount, date, record id and a renewal value. Everything is set in the constructor and
 * exposed through getters and setters. Amounts, dates and the renewal value stay as text, so
 * callers must parse or compare them as strings.
 */
package com.belvotia.Model;

public class SubscribePackageModel {

    String ServiceName;
    String Serviceid;
    String bhk;
    String PName;
    String Packid;
    String Mode;
    String Amount;
    /**
     * Two fields declared on one line; neither is parsed, so date ordering and record-id matching
     * are up to the caller.
     */
    String date,recordid;
    /**
     * A String rather than a boolean, so any check on it is a string comparison that the caller
     * defines.
     */
    String is_renew;


    /**
     * All ten parameters are Strings, so a swapped pair compiles silently; pass them in the
     * declared order.
     */
    public SubscribePackageModel(String serviceName, String serviceid, String bhk, String PName,
                                 String packid, String mode, String amount, String date, String recordid, String is_renew) {
        ServiceName = serviceName;
        Serviceid = serviceid;
        this.bhk = bhk;
        this.PName = PName;
        // Packid, Mode and Amount are assigned without this because their parameter names differ
        // from the fields in case.
        Packid = packid;
        Mode = mode;
        Amount = amount;
        this.date = date;
        this.recordid = recordid;
        this.is_renew = is_renew;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getServiceid() {
        return Serviceid;
    }

    public void setServiceid(String serviceid) {
        Serviceid = serviceid;
    }

    public String getBhk() {
        return bhk;
    }

    public void setBhk(String bhk) {
        this.bhk = bhk;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public String getPackid() {
        return Packid;
    }

    public void setPackid(String packid) {
        Packid = packid;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getIs_renew() {
        return is_renew;
    }

    public void setIs_renew(String is_renew) {
        this.is_renew = is_renew;
    }
}
