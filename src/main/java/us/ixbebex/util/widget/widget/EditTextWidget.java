/*
 * Text-field input whose value is the field's text, both as a typed value and as a string.
 * setupActionPerformer hooks the keyboard's editor action so that it performs the properties'
 * default action with the current text. Whether the field is enabled also depends on the
 * properties' editable flag.
 */
package us.ixbebex.util.widget.widget;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import us.ixbebex.util.widget.model.properties.EditTextProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.widget.behavior._ActionWidget;
import us.ixbebex.util.widget.widget.behavior._InputWidget;

/**
 * A text field; its action runs with its text when the keyboard's action key is pressed.
 */
public class EditTextWidget<T extends _AppPropertiesModel> extends _InputWidget<T, EditTextProperties, EditText, String> implements _ActionWidget {
    public EditTextWidget(T appProperties, EditTextProperties widgetProperties, EditText view) {
        super(appProperties, widgetProperties, view);
    }

    @Override
    public void setupActionPerformer(final ActionPerformer actionPerformer) {
        getView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                String action = getWidgetProperties().getDefaultAction();
                // With no action the event is not consumed, which leaves the keyboard's default
                // handling in place.
                if (action == null)
                    return false;
                actionPerformer.doAction(action, getValueAsString(), getWidgetProperties().getResultAction());
                return true;
            }
        });
    }

    @Override
    public String getValue() {
        // An empty field gives an empty string, not null.
        return getView().getText().toString();
    }

    @Override
    public void setValue(String value) {
        // setText(null) shows an empty field, so a null value reads back as an empty string.
        getView().setText(value);
    }

    @Override
    public void setValueFromString(String value) {
        setValue(value);
    }

    @Override
    public String getValueAsString() {
        return getValue();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // A non-editable field stays disabled even when the widget is enabled.
        getView().setEnabled(isEnabled && getWidgetProperties().isEditable());
    }
}
