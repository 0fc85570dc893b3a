/*
 * Adds events to the device calendar through the CalendarContract provider. addEvent takes a
 * calendar id from getCalendarId and inserts the event row in the default time zone. Then, only
 * when an alarm is asked for and the insert returned a URI, it inserts a reminder row tied to the
 * new event's id.
 */
package us.ixbebex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Date;
import java.util.TimeZone;

/**
 * Writes events into the device calendar. The caller holds WRITE_CALENDAR.
 */
public class CalendarUtil {
    /**
     * This fallback id is used when the query returns no cursor or no visible calendar.
     */
    private static final long DEFAULT_CALENDAR_ID = 1;
    private static final int REMINDER_MINUTES = 15;

    private CalendarUtil() {
    }

    /**
     * Inserts the event into the first visible calendar (the first one when none answers) and,
     * when hasAlarm, a reminder before it.
     */
    public static Uri addEvent(String title, String description, Date start, Date end, boolean hasAlarm, Context context) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, getCalendarId(resolver));
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, start.getTime());
        event.put(CalendarContract.Events.DTEND, end.getTime());
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // The provider stores this flag as 0 or 1.
        event.put(CalendarContract.Events.HAS_ALARM, hasAlarm ? 1 : 0);
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (hasAlarm && eventUri != null) {
            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the returned URI. For example, a URI
            // ending in /events/42 gives 42, which the reminder row points to.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The alert fires this many minutes before DTSTART.
            reminder.put(CalendarContract.Reminders.MINUTES, REMINDER_MINUTES);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        return eventUri;
    }

    private static long getCalendarId(ContentResolver resolver) {
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + " = ?", new String[]{"1"}, null);
        if (cursor == null) {
            return DEFAULT_CALENDAR_ID;
        }
        try {
            // Only the first visible calendar's id is read. The finally block closes the cursor
            // whether or not reading fails.
            return cursor.moveToFirst() ? cursor.getLong(0) : DEFAULT_CALENDAR_ID;
        } finally {
            cursor.close();
        }
    }
}
