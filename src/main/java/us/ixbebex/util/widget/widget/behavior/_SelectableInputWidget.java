/*
 * An input whose value is picked, carrying one flag that tells callers whether a choice changes
 * navigation. As a Java boolean field the flag starts false. This class only stores it and returns
 * it; acting on it is up to whoever reads it.
 */
package us.ixbebex.util.widget.widget.behavior;

import android.view.View;

import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;

/**
 * Input whose value is chosen; a choice may affect where the journey goes next.
 */
public abstract class _SelectableInputWidget<T extends _AppPropertiesModel, U extends _WidgetPropertiesModel, V extends View, W> extends _InputWidget<T, U, V, W> {
    private boolean mChoiceAffectsNavigation;

    public _SelectableInputWidget(T appProperties, U widgetProperties, V view) {
        super(appProperties, widgetProperties, view);
    }

    public boolean getChoiceAffectsNavigation() {
        return mChoiceAffectsNavigation;
    }

    public void setChoiceAffectsNavigation(boolean choiceAffectsNavigation) {
        mChoiceAffectsNavigation = choiceAffectsNavigation;
    }
}
