package com.belvotia.Model;

import java.io.Serializable;

/** A house type from HOUSE. Serializable: it travels as the "houseTypeModelData" extra. */
public class HouseTypeModel implements Serializable {
    String houseid, housename, image;

    public HouseTypeModel(String houseid, String housename, String image) {
        this.houseid = houseid;
        this.housename = housename;
        this.image = image;
    }

    public String getHouseid() {
        return houseid;
    }

    public String getHousename() {
        return housename;
    }

    public String getImage() {
        return image;
    }
}
