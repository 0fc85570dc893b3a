/*
 * Gives the current moment, either as a Date or as a display string.
 */
package us.ixbebex.util.view;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static String getHumanReadableNow() {
        Date date = Calendar.getInstance().getTime();
        // The pattern gives the day, the full month name and the year, then 12-hour time with an
        // AM/PM marker, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy hh:mm aaa");
        return sdf.format(date);
    }

    public static Date getNow() {
        return Calendar.getInstance().getTime();
    }
}
