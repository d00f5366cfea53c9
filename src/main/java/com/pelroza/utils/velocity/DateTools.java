/*
 * Gives templates the current date. The system clock and default locale are read anew on every
 * call.
 */
package com.pelroza.utils.velocity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Provides the current date to templates ($Dates).
 */
public class DateTools
{
    public String date(String pattern)
    {
        // The pattern follows SimpleDateFormat rules, and an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public int getDay()
    {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public int getMonth()
    {
        // Calendar months start at 0, so one is added: January gives 1.
        return Calendar.getInstance().get(Calendar.MONTH)+1;
    }

    public String getToday()
    {
        return DateFormat.getDateInstance().format(new Date());
    }

    public int getYear()
    {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
