/*
 * Supplies the signature widget for the signature type. The base builder inflates the signature
 * layout, and buildWidget wraps that view in a SignatureWidget with its properties. The widget
 * looks up its ink view by id in that view, so the signature layout must contain a view with that
 * id.
 */
package us.ixbebex.util.widget.widget;

import android.view.View;

import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.enums.WidgetType;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._InputWidgetPropertiesModel;

public class SignatureWidgetBuilder<T extends _AppPropertiesModel> extends _ViewWidgetBuilder<T, _InputWidgetPropertiesModel, SignatureWidget<T>> {
    public SignatureWidgetBuilder() {
        super(R.layout.widget_signature);
    }

    @Override
    public String getType() {
        return WidgetType.signature.name();
    }

    @Override
    public Class<_InputWidgetPropertiesModel> getWidgetPropertiesClass() {
        return _InputWidgetPropertiesModel.class;
    }

    @Override
    public SignatureWidget<T> buildWidget(T appProperties, _InputWidgetPropertiesModel widgetProperties, View view, BuildWidgetInfo<T> buildWidgetInfo) {
        return new SignatureWidget<>(appProperties, widgetProperties, view);
    }
}
