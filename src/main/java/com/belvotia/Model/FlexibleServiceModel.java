/*
 * Holds one service row, filled either by Gson from the keys named in @SerializedName or by the
 * constructor. All five values stay strings as received, including the price and the date, so
 * callers must parse them when they need numbers or dates.
 */
package com.belvotia.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One service of a hand-made package (GET_DYNAMIC_SERVICE data[]). */
public class FlexibleServiceModel {
    @SerializedName("service_id")
    @Expose
    private String serviceId;
    @SerializedName("service_name")
    @Expose
    private String serviceName;
    @SerializedName("service_price")
    @Expose
    private String servicePrice;
    @SerializedName("request_date")
    @Expose
    private String requestDate;
    @SerializedName("service_status")
    @Expose
    private String serviceStatus;

    /**
     * Arguments follow the field order. Since all five are strings, swapped arguments still
     * compile and store values under the wrong fields.
     */
    public FlexibleServiceModel(String serviceId, String serviceName, String servicePrice, String requestDate, String serviceStatus) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.servicePrice = servicePrice;
        this.requestDate = requestDate;
        this.serviceStatus = serviceStatus;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }
}
