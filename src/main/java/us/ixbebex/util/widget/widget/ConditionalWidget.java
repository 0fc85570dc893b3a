/*
 * Combines a yes/no radio pair with a free-text field into one input whose value holds two answers
 * under two meta keys. The constructor sets the question text and the hint. It wires the group so
 * that checking yes shows the text field and any other state hides it. getValue and setValue
 * translate between the checked button and "1"/"0", and the string forms wrap the map in JSON with
 * Gson.
 */
package us.ixbebex.util.widget.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.model.properties.ConditionalWidgetProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.widget.behavior._InputWidget;

/**
 * A yes/no question (widget one: "1" yes, "0" no) with a text field (widget two) shown on yes.
 * Its value maps both meta keys to their answers.
 */
public class ConditionalWidget<T extends _AppPropertiesModel> extends _InputWidget<T, ConditionalWidgetProperties, LinearLayout, HashMap<String, String>> {
    private final RadioGroup vChoice;
    private final EditText vText;

    public ConditionalWidget(T appProperties, ConditionalWidgetProperties widgetProperties, LinearLayout view) {
        super(appProperties, widgetProperties, view);
        ((TextView) view.findViewById(R.id.widget_yesno_question)).setText(widgetProperties.getWidgetOne().getText());
        vChoice = (RadioGroup) view.findViewById(R.id.widget_yesno_choice);
        vText = (EditText) view.findViewById(R.id.widget_yesno_text);
        vText.setHint(widgetProperties.getWidgetTwo().getText());
        vChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // GONE removes the field from layout. clearCheck also reaches this listener with
                // -1, which hides the field.
                vText.setVisibility(checkedId == R.id.widget_yesno_yes ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public HashMap<String, String> getValue() {
        HashMap<String, String> values = new HashMap<>();
        int checkedId = vChoice.getCheckedRadioButtonId();
        // With nothing checked, the first key maps to null. The text is stored even while the
        // field is hidden, so nothing checked and "abc" typed gives the first key null and the
        // second "abc".
        values.put(getWidgetProperties().getWidgetOne().getMetaKey(),
                checkedId == R.id.widget_yesno_yes ? "1" : checkedId == R.id.widget_yesno_no ? "0" : null);
        values.put(getWidgetProperties().getWidgetTwo().getMetaKey(), vText.getText().toString());
        return values;
    }

    @Override
    public void setValue(HashMap<String, String> values) {
        String one = values == null ? null : values.get(getWidgetProperties().getWidgetOne().getMetaKey());
        // Any other value, including a missing key or a null map, clears the choice and so hides
        // the text field.
        if ("1".equals(one))
            vChoice.check(R.id.widget_yesno_yes);
        else if ("0".equals(one))
            vChoice.check(R.id.widget_yesno_no);
        else
            vChoice.clearCheck();
        vText.setText(values == null ? null : values.get(getWidgetProperties().getWidgetTwo().getMetaKey()));
    }

    @Override
    public void setValueFromString(String value) {
        // A null string makes Gson return null, which setValue treats as clearing both parts.
        setValue(new Gson().<HashMap<String, String>>fromJson(value, new TypeToken<HashMap<String, String>>() {}.getType()));
    }

    @Override
    public String getValueAsString() {
        return new Gson().toJson(getValue());
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        for (int i = 0; i < vChoice.getChildCount(); i++) {
            vChoice.getChildAt(i).setEnabled(isEnabled);
        }
        vText.setEnabled(isEnabled);
    }
}
