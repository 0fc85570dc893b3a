/*
 * Adds a way to replace the list of offered choices after the widget is built. How setChoices
 * updates the view is left to subclasses, while the navigation flag and the value handling come
 * from the selectable and input bases.
 */
package us.ixbebex.util.widget.widget.behavior;

import android.view.View;

import java.util.List;

import us.ixbebex.util.widget.model.properties.ChoiceProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;

/**
 * Input that offers a list of choices, which can be replaced.
 */
public abstract class _ChoiceInputWidget<T extends _AppPropertiesModel, U extends _WidgetPropertiesModel, V extends View, W> extends _SelectableInputWidget<T, U, V, W> {
    public _ChoiceInputWidget(T appProperties, U widgetProperties, V view) {
        super(appProperties, widgetProperties, view);
    }

    public abstract void setChoices(List<ChoiceProperties.Choice> choices);
}
