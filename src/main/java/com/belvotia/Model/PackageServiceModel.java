/*
 * Holds a service's name, validity and id as strings. All three are set together in the
 * constructor and can be replaced through setters.
 */
package com.belvotia.Model;

public class PackageServiceModel {

    String servicename,validity,serviceid;

    /**
     * Takes the name first and the id last. PackageSubServiceModel, by contrast, takes its service
     * id first.
     */
    public PackageServiceModel(String servicename, String validity, String serviceid) {
        this.servicename = servicename;
        this.validity = validity;
        this.serviceid = serviceid;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }
}
