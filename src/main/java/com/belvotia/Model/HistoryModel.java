/*
 * Holds one past booking as twelve strings: order id, booking date, title, name, house, locality,
 * AType, status and time, plus three Profeesional fields for name, mobile and image. It is
 * Serializable, so a record can be passed whole wherever Java serialization is used. Every field
 * has a getter and a setter, and no value is checked.
 */
package com.belvotia.Model;

import java.io.Serializable;

public class HistoryModel implements Serializable {

    /**
     * Nine booking fields, all package-private Strings. Time is kept apart from Bookdate, and
     * neither is parsed.
     */
    String Orderid,Bookdate,Title,Name,House,Locality,AType,Status,Time;
    /**
     * Three fields for the professional, spelled Profeesional here and in their getters and
     * setters alike.
     */
    String ProfeesionalName,ProfeesionalMobile,ProfeesionalImage;

    /**
     * Takes all twelve values in field order. Because they are all Strings, swapping two arguments
     * compiles without error, so callers must match this order exactly.
     */
    public HistoryModel(String orderid, String bookdate, String title, String name, String house, String locality, String AType, String status, String time, String profeesionalName, String profeesionalMobile, String profeesionalImage) {
        Orderid = orderid;
        Bookdate = bookdate;
        Title = title;
        Name = name;
        House = house;
        Locality = locality;
        // Uses this because the parameter has exactly the same name as the field.
        this.AType = AType;
        Status = status;
        Time = time;
        ProfeesionalName = profeesionalName;
        ProfeesionalMobile = profeesionalMobile;
        ProfeesionalImage = profeesionalImage;
    }

    public String getOrderid() {
        return Orderid;
    }

    public void setOrderid(String orderid) {
        Orderid = orderid;
    }

    public String getBookdate() {
        return Bookdate;
    }

    public void setBookdate(String bookdate) {
        Bookdate = bookdate;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHouse() {
        return House;
    }

    public void setHouse(String house) {
        House = house;
    }

    public String getLocality() {
        return Locality;
    }

    public void setLocality(String locality) {
        Locality = locality;
    }

    public String getAType() {
        return AType;
    }

    public void setAType(String AType) {
        this.AType = AType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getProfeesionalName() {
        return ProfeesionalName;
    }

    public void setProfeesionalName(String profeesionalName) {
        ProfeesionalName = profeesionalName;
    }

    public String getProfeesionalMobile() {
        return ProfeesionalMobile;
    }

    public void setProfeesionalMobile(String profeesionalMobile) {
        ProfeesionalMobile = profeesionalMobile;
    }

    public String getProfeesionalImage() {
        return ProfeesionalImage;
    }

    public void setProfeesionalImage(String profeesionalImage) {
        ProfeesionalImage = profeesionalImage;
    }
}
