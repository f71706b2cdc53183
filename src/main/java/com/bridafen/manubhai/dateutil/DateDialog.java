/*
 * Lets the user pick a date in a DatePickerDialog and writes it into a TextView as dd/MM/yyyy.
 * Each constructor's OnDateSetListener stores the picked year, month and day in the shared
 * myCalendar, and updateLabel formats that calendar into the TextView. The first and third
 * constructors refresh the label on each pick, while the second writes today's date once at
 * construction. openDatePicker(String) also rewrites the label whenever its dialog closes.
 */
package com.bridafen.manubhai.dateutil;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bridafen.manubhai.listener.DatePickerListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateDialog {
    DatePickerListener datePickerListener;
    private Calendar myCalendar;
    private TextView txtDate;
    private Context context;
    /**
     * Zero unless the third constructor sets them; openDatePicker treats intYear 0 as no preset
     * date, and reads intMonth as one-based.
     */
    private int intDay;
    private int intMonth;
    private int intYear;
    private DatePickerDialog.OnDateSetListener date;
    public DateDialog(Context context, TextView txtDate) {
        this.txtDate = txtDate;
        this.context = context;
        // Starts at the current time in the default zone; a pick replaces only year, month and
        // day, so the time of day stays.
        myCalendar = Calendar.getInstance();

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
    }

    public DateDialog(Context context, TextView txtDate,DatePickerListener datePickerListener) {
        this.txtDate = txtDate;
        this.context = context;
        this.datePickerListener = datePickerListener;
        myCalendar = Calendar.getInstance();
        // Shows today's date right away; this constructor's listener below does not touch the
        // label.
        updateLabel();
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }

        };
    }

    public DateDialog(Context context, TextView txtDate, int day, int month, int year) {
        this.txtDate = txtDate;
        this.context = context;
        this.intDay=day;
        this.intMonth=month;
        this.intYear=year;

        myCalendar = Calendar.getInstance();

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
    }

    public void openDatePicker() {
        // With no preset year, the dialog opens on myCalendar, which holds today or the last
        // picked date.
        if (intYear == 0) {
            new DatePickerDialog(context, date, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            return;
        }
        // DatePickerDialog months run 0 to 11, so a one-based intMonth of 3 opens on March (index
        // 2).
        new DatePickerDialog(context, date, intYear, intMonth-1,
                intDay).show();
    }

    public void openDatePicker(String title) {
        final DatePickerDialog dialog= new DatePickerDialog(context, date, intYear, intMonth,
                intDay);
        dialog.setTitle(title);
        // Dates after the moment the dialog opens cannot be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        // Fires on any dismissal, including cancel, so the label then shows myCalendar as it
        // stands, whether or not a new date was set.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateLabel();
            }
        });
    }

    private void updateLabel() {
        // Same pattern as DFConstraint.DDMMYYYY: two-digit day and month, four-digit year.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        // Formatting uses the same zone as myCalendar.
        sdf.setTimeZone(myCalendar.getTimeZone());
        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

}
