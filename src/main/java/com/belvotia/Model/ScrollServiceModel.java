package com.belvotia.Model;

/** A service name with a drawable resource id, for the auto-scrolling service strip. */
public class ScrollServiceModel {
    String serviceName;
    Integer serviceImage;

    public ScrollServiceModel(String serviceName, Integer serviceImage) {
        this.serviceName = serviceName;
        this.serviceImage = serviceImage;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Integer getServiceImage() {
        return serviceImage;
    }
}
