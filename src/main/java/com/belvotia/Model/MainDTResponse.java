/*
 * Gson-mapped wrapper whose only content is the list under the JSON key Data, held as
 * DateTimeResponse items; the list is null when that key is absent.
 */
package com.belvotia.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainDTResponse {
    @SerializedName("Data")
    @Expose
    private List<DateTimeResponse> data = null;

    public List<DateTimeResponse> getData() {
        return data;
    }

    public void setData(List<DateTimeResponse> data) {
        this.data = data;
    }
}
