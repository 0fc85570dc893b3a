/*
 * Wraps a TextView with its text properties and the app properties. It adds nothing to the base
 * widget, whose getters return all three.
 */
package us.ixbebex.util.widget.widget;

import android.widget.TextView;

import us.ixbebex.util.widget.model.properties.TextProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

public class TextWidget<T extends _AppPropertiesModel> extends _Widget<T, TextProperties, TextView> {
    public TextWidget(T appProperties, TextProperties widgetProperties, TextView view) {
        super(appProperties, widgetProperties, view);
    }
}
