/*
 * Holds one service's id, name, amount, image and validity as strings, built by either of two
 * constructors.
 */
package com.belvotia.Model;

/** A service from IND_SERV. The 2-arg form (id and name only) feeds the package checkbox list. */
public class IndividualServiceModel {
    String SID, ServiceName, Amount, Image, Validity;

    public IndividualServiceModel(String serviceid, String servicename, String amount, String image, String validity) {
        SID = serviceid;
        ServiceName = servicename;
        Amount = amount;
        Image = image;
        Validity = validity;
    }

    /**
     * Leaves Amount, Image and Validity null, so their getters return null for objects built this
     * way.
     */
    public IndividualServiceModel(String serviceid, String servicename) {
        SID = serviceid;
        ServiceName = servicename;
    }

    public String getSID() {
        return SID;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public String getAmount() {
        return Amount;
    }

    public String getImage() {
        return Image;
    }

    public String getValidity() {
        return Validity;
    }
}
