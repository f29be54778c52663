/*
 * Lets Gson map one reply element to a list of dates, each date read from either of two JSON keys.
 */
package com.belvotia.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One element of AVL_TIME's "Data" array: its list of available dates. */
public class DateTimeResponse {
    /**
     * Stays null when the element has no "ServiceDate" key, so callers must check it before
     * iterating.
     */
    @SerializedName("ServiceDate")
    @Expose
    private List<ServiceDate> serviceDate = null;

    public List<ServiceDate> getServiceDate() {
        return serviceDate;
    }

    public static class ServiceDate {
        /**
         * Gson fills avlDate from "date" or from "avl_date"; when both appear, the one read last
         * wins.
         */
        @SerializedName(value = "date", alternate = {"avl_date"})
        @Expose
        private String avlDate;

        public String getAvlDate() {
            return avlDate;
        }
    }
}
