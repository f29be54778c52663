/*
 * Maps a JSON response through Gson annotations into four values: an error string, a message, a
 * list of FlexibleServiceModel items and a total amount. Each value is read from the key named in
 * its SerializedName.
 */
package com.belvotia.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlexibleResponseModel {
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Initialised to null, so when the data key is absent, getData returns null rather than an
     * empty list.
     */
    @SerializedName("data")
    @Expose
    private List<FlexibleServiceModel> data = null;
    /**
     * A boxed Integer rather than an int, so a missing total_amount reads as null instead of zero.
     */
    @SerializedName("total_amount")
    @Expose
    private Integer totalAmount;

    /**
     * Sets only the data list and the total amount. Error and msg stay null unless a setter or
     * deserialization fills them.
     */
    public FlexibleResponseModel(List<FlexibleServiceModel> data, Integer totalAmount) {
        this.data = data;
        this.totalAmount = totalAmount;
    }

    public List<FlexibleServiceModel> getData() {
        return data;
    }

    public void setData(List<FlexibleServiceModel> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }
}
