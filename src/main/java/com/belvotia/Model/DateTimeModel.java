package com.belvotia.Model;

import java.util.ArrayList;

/** One AVL_TIME date with its day name, its AID and its time slots. */
public class DateTimeModel {
    String date, day, AID;
    ArrayList<String> time;

    public DateTimeModel(String date, String day, String AID, ArrayList<String> time) {
        this.date = date;
        this.day = day;
        this.AID = AID;
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getAID() {
        return AID;
    }

    public ArrayList<String> getTime() {
        return time;
    }
}
