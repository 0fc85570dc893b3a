/*
 * Configures an EditText inflated from the edit-text layout using EditTextProperties. It sets the
 * hint, maps a recognised input-type name to Android's flags, chooses between single-line and
 * multi-line, applies any line counts, and disables the field unless it is editable. It then wraps
 * the configured view in an EditTextWidget.
 */
package us.ixbebex.util.widget.widget;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.enums.WidgetType;
import us.ixbebex.util.widget.model.properties.EditTextProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

public class EditTextWidgetBuilder<T extends _AppPropertiesModel> extends _ViewWidgetBuilder<T, EditTextProperties, EditTextWidget<T>> {
    public EditTextWidgetBuilder() {
        super(R.layout.widget_edit_text);
    }

    /**
     * The constant names are the accepted "inputType" strings, and valueOf matches them
     * case-sensitively. The "email" constant combines the text class with the email-address
     * variation flag.
     */
    private enum InputTypeEnum {
            number(InputType.TYPE_CLASS_NUMBER),
            phone(InputType.TYPE_CLASS_PHONE),
            email(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        private int mInputType;

        InputTypeEnum(int inputType) {
            mInputType = inputType;
        }
    }

    @Override
    public String getType() {
        return WidgetType.edit_text.name();
    }

    @Override
    public Class<EditTextProperties> getWidgetPropertiesClass() {
        return EditTextProperties.class;
    }

    @Override
    public EditTextWidget<T> buildWidget(T appProperties, EditTextProperties widgetProperties, View view, BuildWidgetInfo<T> buildWidgetInfo) {
        EditText editText = (EditText) view;
        editText.setHint(widgetProperties.getHint());

        // The input type is applied only when one is given.
        if (widgetProperties.getInputType() != null) {
            try {
                //Try and see if we have a valid input type, and if so, set it
                InputTypeEnum inputTypeEnum = InputTypeEnum.valueOf(widgetProperties.getInputType());
                editText.setInputType(inputTypeEnum.mInputType);
            } catch (IllegalArgumentException e) {
                //Not a valid inputtype
            }
        }

        // The field is single-line unless multiLine is explicitly true, and null counts as false.
        editText.setSingleLine(!(widgetProperties.getMultiLine() != null && widgetProperties.getMultiLine()));

        // Any line count given here forces multi-line mode, even when multiLine is false. For
        // example, multiLine false with numLines 3 first sets single-line, and this block then
        // turns it off.
        if (widgetProperties.getNumLines() != null) {
            editText.setLines(widgetProperties.getNumLines());
            editText.setSingleLine(false);
        }

        if (widgetProperties.getMinLines() != null) {
            editText.setMinLines(widgetProperties.getMinLines());
            editText.setSingleLine(false);
        }

        if (widgetProperties.getMaxLines() != null) {
            editText.setMaxLines(widgetProperties.getMaxLines());
            editText.setSingleLine(false);
        }

        // Only a non-editable field is changed here. An editable field keeps the enabled state it
        // had when inflated.
        if (!widgetProperties.isEditable()) {
            editText.setEnabled(false);
        }

        return new EditTextWidget<>(appProperties, widgetProperties, editText);
    }
}
