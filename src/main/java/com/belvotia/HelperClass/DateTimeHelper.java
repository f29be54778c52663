package com.belvotia.HelperClass;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

/** Date and time pickers set to now, and the app's dd/MM/yyyy date text. */
public class DateTimeHelper {

    public static void datePicker(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, listener, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void timePicker(Context context, TimePickerDialog.OnTimeSetListener listener) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, listener, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                false).show();
    }

    /** month is 0-based, as the picker gives it: (2024, 2, 5) -> "05/03/2024". */
    public static String getDate(int year, int month, int day) {
        return String.format(Locale.ENGLISH, "%02d/%02d/%04d", day, month + 1, year);
    }
}
