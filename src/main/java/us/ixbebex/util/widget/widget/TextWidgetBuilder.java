/*
 * Renders a text widget: the HTML text from TextProperties goes into the inflated TextView, along
 * with a hint and link handling. The result is wrapped in a TextWidget.
 */
package us.ixbebex.util.widget.widget;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.enums.WidgetType;
import us.ixbebex.util.widget.model.properties.TextProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

public class TextWidgetBuilder<T extends _AppPropertiesModel> extends _ViewWidgetBuilder<T, TextProperties, TextWidget<T>> {
    private final String TAG = TextWidgetBuilder.class.getSimpleName();

    public TextWidgetBuilder() {
        super(R.layout.widget_text);
    }

    @Override
    public String getType() {
        return WidgetType.text.name();
    }

    @Override
    public Class<TextProperties> getWidgetPropertiesClass() {
        return TextProperties.class;
    }

    @Override
    public TextWidget<T> buildWidget(T appProperties, TextProperties widgetProperties, View view, BuildWidgetInfo<T> buildWidgetInfo) {
        final TextView textView = (TextView) view;

        // From API level N on, the two-argument fromHtml is used with compact mode. Earlier
        // versions only offer the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Spanned result = Html.fromHtml(widgetProperties.getText(),Html.FROM_HTML_MODE_COMPACT);
            textView.setText(result);
        	Log.d(TAG, "higher android version");
        	Log.d(TAG, result.toString());
        } else {
        	Spanned result = Html.fromHtml(widgetProperties.getText());
        	textView.setText(result);
        	Log.d(TAG, "older android version");
        	Log.d(TAG, result.toString());
        }

        textView.setText(Html.fromHtml(widgetProperties.getText()));
        textView.setHint(widgetProperties.getHint());

        // Whether links respond to clicks comes from the properties. LinkMovementMethod is
        // installed in every case so that link spans can receive touches.
        textView.setLinksClickable(widgetProperties.getLink());
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        return new TextWidget<>(appProperties, widgetProperties, textView);
    }
}
