/*
 * Describes one sub-service within a package: the parent service id, the sub-service name, an
 * image string and the sub-service's own id.
 */
package com.belvotia.Model;

public class PackageSubServiceModel {

    String subname,image,subserviceid,serviceid;

    /**
     * Takes serviceid first even though the field list declares it last. Arguments must follow
     * this signature, not the field order, and since all four are Strings, a mistake still
     * compiles.
     */
    public PackageSubServiceModel(String serviceid, String subname, String image, String subserviceid) {
        this.serviceid = serviceid;
        this.subname = subname;
        this.image = image;
        this.subserviceid = subserviceid;
    }


    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubserviceid() {
        return subserviceid;
    }

    public void setSubserviceid(String subserviceid) {
        this.subserviceid = subserviceid;
    }

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }
}
