/*
 * Radio-group input that builds one button per choice and reads its value back by position.
 * setChoices adds the buttons in list order, so button index i matches mChoices index i, and
 * getValue and setValue rely on that match. Clicking a button performs that choice's action
 * through the performer given to setupActionPerformer, when both exist.
 */
package us.ixbebex.util.widget.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import us.ixbebex.util.widget.model.properties.ChoiceProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.widget.behavior._ActionWidget;
import us.ixbebex.util.widget.widget.behavior._ChoiceInputWidget;

/**
 * One radio button per choice; its value is the chosen choice's value, and choosing performs the choice's action.
 */
public class ChoiceListWidget<T extends _AppPropertiesModel> extends _ChoiceInputWidget<T, ChoiceProperties, RadioGroup, String> implements _ActionWidget {
    private List<ChoiceProperties.Choice> mChoices;
    private ActionPerformer mActionPerformer;

    public ChoiceListWidget(T appProperties, ChoiceProperties widgetProperties, RadioGroup view) {
        super(appProperties, widgetProperties, view);
        view.setOrientation(widgetProperties.getOrientation() == ChoiceProperties.Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        setChoices(widgetProperties.getChoices());
    }

    @Override
    public void setChoices(List<ChoiceProperties.Choice> choices) {
        getView().clearCheck();
        getView().removeAllViews();
        // A null list is replaced by an empty one, so the later lookups by index never see null.
        mChoices = choices == null ? new ArrayList<ChoiceProperties.Choice>() : choices;
        for (final ChoiceProperties.Choice choice : mChoices) {
            RadioButton radioButton = new RadioButton(getView().getContext());
            radioButton.setText(choice.getText());
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before setupActionPerformer is called, or for a choice without an action, a
                    // click only checks the button.
                    if (mActionPerformer != null && choice.getAction() != null)
                        mActionPerformer.doAction(choice.getAction(), choice.getValue(), getWidgetProperties().getResultAction());
                }
            });
            getView().addView(radioButton);
        }
    }

    @Override
    public void setupActionPerformer(ActionPerformer actionPerformer) {
        mActionPerformer = actionPerformer;
    }

    @Override
    public String getValue() {
        View checked = getView().findViewById(getView().getCheckedRadioButtonId());
        // indexOfChild maps back to a choice because the group holds only the buttons added in
        // setChoices. For example, checking the third button returns mChoices.get(2).getValue().
        return checked == null ? null : mChoices.get(getView().indexOfChild(checked)).getValue();
    }

    @Override
    public void setValue(String value) {
        getView().clearCheck();
        for (int i = 0; i < mChoices.size(); i++) {
            // Each matching choice is checked in turn, so with duplicate values the last match
            // stays checked. A null or unmatched value leaves nothing checked.
            if (value != null && TextUtils.equals(value, mChoices.get(i).getValue()))
                getView().check(getView().getChildAt(i).getId());
        }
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
        // Only the buttons are toggled; the group itself keeps its enabled state.
        for (int i = 0; i < getView().getChildCount(); i++) {
            getView().getChildAt(i).setEnabled(isEnabled);
        }
    }
}
