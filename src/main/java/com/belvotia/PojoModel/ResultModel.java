/*
 * Gson model for a reply that carries an error code and a message.
 */
package com.belvotia.PojoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A plain {"error": .., "msg": ..} reply (Retrofit DIRECT_ORDER). */
public class ResultModel {
    /**
     * error is a String, so a numeric 0 in the JSON arrives as "0" and must be compared as text.
     */
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
