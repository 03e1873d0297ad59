/*
 * Represents one show date of an event, identified by EventCode together with a ShowDateCode in
 * yyyyMMdd form. compareTo orders dates by that code as a number, and equals and hashCode treat
 * the pair of codes as identity. Each formatting helper reparses the code with SimpleDateFormat in
 * the US locale and returns an empty string when parsing fails. The show times for the date hang
 * off arlShowTimes.
 */
package com.bt.psm.datamodels;

import com.bt.psm.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventDate implements Serializable, Comparable<EventDate> {

    private static final long serialVersionUID = -6066348201376037180L;
    @SerializedName("EventCode")
    private String EventCode;
    @SerializedName("ShowDateCode")
    private String ShowDateCode;
    @SerializedName("ShowDateDisplay")
    private String ShowDateDisplay;
    @SerializedName("arrShowTimes")
    private ArrayList<Session> arlShowTimes;

    private String WeekName;
    private String Day;
    private String MonthName;

    /**
     * Parses both codes with Integer.valueOf, so a null, empty or non-numeric code on either side
     * throws NumberFormatException; for yyyyMMdd codes numeric order matches calendar order.
     */
    @Override
    public int compareTo(EventDate param) {
        return Integer.valueOf(ShowDateCode).compareTo(Integer.valueOf(param.getShowDateCode()));
    }

    /**
     * Show times are not set here; getArlShowTimes returns an empty list until setArlShowTimes
     * attaches one.
     */
    public EventDate(String eventCode, String showDateCode, String showDateDisplay) {
        super();
        EventCode = eventCode;
        ShowDateCode = showDateCode;
        ShowDateDisplay = showDateDisplay;
    }

    @Override
    public boolean equals(Object o) {
        // Compares EventCode and ShowDateCode, so each date of an event is distinct.
        // contains and indexOf on a list therefore match the chosen date of that event.
        return o != null && getEventCode().equals(((EventDate) o).getEventCode())
                && getShowDateCode().equals(((EventDate) o).getShowDateCode());
    }

    /**
     * Built from the same two codes that equals compares, so equal dates hash alike and work as
     * HashMap or HashSet keys.
     */
    @Override
    public int hashCode() {
        return 31 * getEventCode().hashCode() + getShowDateCode().hashCode();
    }

    /**
     * Returns the raw code, which is null when never set, unlike getShowDateCode.
     */
    @Override
    public String toString() {
        return ShowDateCode;
    }

    public String getEventCode() {
        return EventCode == null ? "" : EventCode;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public String getShowDateCode() {
        return ShowDateCode == null ? "" : ShowDateCode;
    }

    public void setShowDateCode(String showDateCode) {
        ShowDateCode = showDateCode;
    }

    public String getShowDateDisplay() {
        return ShowDateDisplay == null ? "" : ShowDateDisplay;
    }

    public void setShowDateDisplay(String showDateDisplay) {
        ShowDateDisplay = showDateDisplay;
    }

    public String getWeekName() {
        return WeekName == null ? "" : WeekName;
    }

    public void setWeekName(String weekName) {
        WeekName = weekName;
    }

    public String getDay() {
        return Day == null ? "" : Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getMonthName() {
        return MonthName == null ? "" : MonthName;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    /**
     * Parses the code as yyyyMMdd and formats it as the day number without a leading zero followed
     * by the full English month name. A ParseException leaves the result "", and leniency, on by
     * default, lets out-of-range fields roll over instead of failing.
     */
    public String getShowDate() {
        String return_date = "";
        try {
            Logger.i("showDate", "****show_date" + ShowDateCode);
            DateFormat userFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Date serverDate = userFormat.parse(ShowDateCode);
            SimpleDateFormat serverFormat = new SimpleDateFormat("d MMMM", Locale.US);
            return_date = serverFormat.format(serverDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (return_date == null) {
            return_date = "";
        }
        return return_date;
    }

    /**
     * Same parse as getShowDate, but returns the full English weekday name, or "" on a parse
     * failure.
     */
    public String getShowDay() {
        String return_date = "";
        try {
            DateFormat userFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Date serverDate = userFormat.parse(ShowDateCode);
            SimpleDateFormat serverFormat = new SimpleDateFormat("EEEE", Locale.US);
            return_date = serverFormat.format(serverDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (return_date == null) {
            return_date = "";
        }
        return return_date;
    }

    /**
     * True only when year, month and day of month all match the current moment; both sides use the
     * default time zone, and a parse failure gives false.
     */
    public boolean isCurrentDate() {

        try {
            DateFormat userFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Date serverDate = userFormat.parse(ShowDateCode);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(serverDate);
            Calendar now = Calendar.getInstance();

            if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && calendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))
                return true;


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null field yields a new empty list that is not stored, so additions to it are lost.
     */
    public ArrayList<Session> getArlShowTimes() {
        return arlShowTimes == null ? new ArrayList<>() : arlShowTimes;
    }

    public void setArlShowTimes(ArrayList<Session> arlShowTimes) {
        this.arlShowTimes = arlShowTimes;
    }

    /**
     * Formats as the full weekday, a comma, the full month name and a two-digit day, or "" on a
     * parse failure.
     */
    public String getHeaderDate() {
        String return_date = "";
        try {
            DateFormat userFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Date serverDate = userFormat.parse(ShowDateCode);
            SimpleDateFormat serverFormat = new SimpleDateFormat("EEEE, MMMM dd", Locale.US);
            return_date = serverFormat.format(serverDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (return_date == null) {
            return_date = "";
        }
        return return_date;
    }

}
