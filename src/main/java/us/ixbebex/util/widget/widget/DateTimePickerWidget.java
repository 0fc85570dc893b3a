/*
 * Date-and-time input shown as a tappable text view. A tap opens a date dialog seeded with the
 * current value, or with now. Setting a date opens a time dialog, and setting the time stores the
 * combined moment and shows it in the device's locale. When a performer and an action both exist,
 * it then performs the action with the value string. The value is kept as a Date, and its string
 * form uses a fixed US-locale pattern so it round-trips through convertStringValue.
 */
package us.ixbebex.util.widget.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import us.ixbebex.util.widget.model.properties.DateTimePickerProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.widget.behavior._ActionWidget;
import us.ixbebex.util.widget.widget.behavior._InputWidget;

/**
 * A tap picks a date, then a time; the widget then performs its action with its value string.
 */
public class DateTimePickerWidget<T extends _AppPropertiesModel> extends _InputWidget<T, DateTimePickerProperties, TextView, Date> implements _ActionWidget {
    /**
     * Pattern for stored and exchanged values, at minute precision on a 24-hour clock. The
     * displayed text uses a separate locale format.
     */
    private static final String VALUE_FORMAT = "yyyy-MM-dd HH:mm";

    private Date mValue;
    private ActionPerformer mActionPerformer;

    public DateTimePickerWidget(T appProperties, DateTimePickerProperties widgetProperties, TextView view) {
        super(appProperties, widgetProperties, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDateTime();
            }
        });
    }

    /**
     * @return the date of a value string of this widget, or null
     */
    public static Date convertStringValue(String value) {
        if (value == null)
            return null;
        try {
            // Unparsable text yields null rather than an exception, so setValueFromString clears
            // the widget on bad input.
            return new SimpleDateFormat(VALUE_FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private void pickDateTime() {
        // Both dialog callbacks share this instance: the date step sets year, month and day, then
        // the time step sets the hour and minute on it.
        final Calendar calendar = Calendar.getInstance();
        if (mValue != null)
            calendar.setTime(mValue);
        new DatePickerDialog(getView().getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The month arrives zero-based from DatePickerDialog, which matches Calendar's own
                // numbering, so no adjustment is needed.
                calendar.set(year, month, day);
                new TimePickerDialog(getView().getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds and milliseconds are zeroed so the stored Date equals what the
                        // minute-precision pattern can express.
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        setValue(calendar.getTime());
                        String action = getWidgetProperties().getDefaultAction();
                        if (mActionPerformer != null && action != null)
                            mActionPerformer.doAction(action, getValueAsString(), getWidgetProperties().getResultAction());
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(getView().getContext())).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void setupActionPerformer(ActionPerformer actionPerformer) {
        mActionPerformer = actionPerformer;
    }

    @Override
    public Date getValue() {
        return mValue;
    }

    @Override
    public void setValue(Date value) {
        mValue = value;
        // The display uses the default locale's medium date and short time, not VALUE_FORMAT. Only
        // getValueAsString gives the exchangeable form.
        getView().setText(value == null ? null : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(value));
    }

    @Override
    public void setValueFromString(String value) {
        setValue(convertStringValue(value));
    }

    @Override
    public String getValueAsString() {
        return mValue == null ? null : new SimpleDateFormat(VALUE_FORMAT, Locale.US).format(mValue);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        getView().setEnabled(isEnabled);
    }
}
