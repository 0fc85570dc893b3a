/*
 * Holds a signature as the strokes of an InkView and converts them to and from one string. Each
 * point is written as x,y, points within a stroke are joined by spaces, and strokes are joined by
 * semicolons. getValue and setValue do the conversion. The string forms required by the input
 * contract delegate to them, so the typed value and the string value are the same.
 */
package us.ixbebex.util.widget.widget;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._InputWidgetPropertiesModel;
import us.ixbebex.util.widget.view.InkView;
import us.ixbebex.util.widget.widget.behavior._InputWidget;

/**
 * A signature drawn on an {@link InkView}; its value is the strokes as "x,y x,y;x,y ..." (null when empty).
 */
public class SignatureWidget<T extends _AppPropertiesModel> extends _InputWidget<T, _InputWidgetPropertiesModel, View, String> {
    private final InkView vInk;

    public SignatureWidget(T appProperties, _InputWidgetPropertiesModel widgetProperties, View view) {
        super(appProperties, widgetProperties, view);
        vInk = (InkView) view.findViewById(R.id.signature_inkview);
    }

    @Override
    public String getValue() {
        List<String> strokes = new ArrayList<>();
        for (List<PointF> stroke : vInk.getStrokes()) {
            List<String> points = new ArrayList<>();
            for (PointF point : stroke) {
                points.add(point.x + "," + point.y);
            }
            strokes.add(TextUtils.join(" ", points));
        }
        // A pad with no strokes yields null rather than an empty string, so it reads as no answer.
        // For example, strokes (1,2),(3,4) and (5,6) give "1.0,2.0 3.0,4.0;5.0,6.0".
        return strokes.isEmpty() ? null : TextUtils.join(";", strokes);
    }

    @Override
    public void setValue(String value) {
        List<List<PointF>> strokes = new ArrayList<>();
        // Null or empty clears the pad by passing an empty stroke list. A point without a comma,
        // or with a non-numeric part, throws while parsing, before setStrokes runs, so the view
        // keeps its old strokes.
        if (!TextUtils.isEmpty(value)) {
            for (String strokeString : value.split(";")) {
                List<PointF> stroke = new ArrayList<>();
                for (String pointString : strokeString.split(" ")) {
                    String[] xy = pointString.split(",");
                    stroke.add(new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
                }
                strokes.add(stroke);
            }
        }
        vInk.setStrokes(strokes);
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
        vInk.setEnabled(isEnabled);
    }
}
