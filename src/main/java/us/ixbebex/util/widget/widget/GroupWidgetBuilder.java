/*
 * Turns a compound-input properties model into a group widget. The base builder inflates the group
 * layout. buildWidget then hands the listed child models to the widget util, with the LinearLayout
 * as their parent. It sets the build margin as the top margin of each child of the layout after
 * the first. The resulting GroupWidget keeps the layout and the list of built children.
 */
package us.ixbebex.util.widget.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget._WidgetUtil;
import us.ixbebex.util.widget.enums.WidgetType;
import us.ixbebex.util.widget.model.WidgetModel;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._CompoundInputWidgetPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;

/**
 * Builds a group's widgets into the group's view through the widget util, spaced by the build margin.
 */
public class GroupWidgetBuilder<T extends _AppPropertiesModel> extends _ViewWidgetBuilder<T, _CompoundInputWidgetPropertiesModel, GroupWidget<T>> {
    private final _WidgetUtil mWidgetUtil;

    public GroupWidgetBuilder(_WidgetUtil widgetUtil) {
        super(R.layout.widget_group);
        mWidgetUtil = widgetUtil;
    }

    @Override
    public String getType() {
        return WidgetType.group.name();
    }

    @Override
    public Class<_CompoundInputWidgetPropertiesModel> getWidgetPropertiesClass() {
        return _CompoundInputWidgetPropertiesModel.class;
    }

    @Override
    public GroupWidget<T> buildWidget(T appProperties, _CompoundInputWidgetPropertiesModel widgetProperties, View view, BuildWidgetInfo<T> buildWidgetInfo) {
        // The group layout's root must be a LinearLayout, or this cast throws.
        LinearLayout layout = (LinearLayout) view;
        // A null child list is treated as empty, so a group with no widgets still builds, with no
        // children.
        List<WidgetModel> widgetModels = widgetProperties.getWidget() == null ? new ArrayList<WidgetModel>() : widgetProperties.getWidget();
        List<_Widget<T, ? extends _WidgetPropertiesModel, ? extends View>> widgets = mWidgetUtil.buildWidgets(widgetModels, layout, buildWidgetInfo);
        // Starting at index 1 leaves the first child's top margin as it is. With three children,
        // only children 1 and 2 get the margin, which spaces them from the one above. Each child's
        // layout params must be MarginLayoutParams for the cast to hold.
        for (int i = 1; i < layout.getChildCount(); i++) {
            ((ViewGroup.MarginLayoutParams) layout.getChildAt(i).getLayoutParams()).topMargin = buildWidgetInfo.getMargin();
        }
        return new GroupWidget<>(appProperties, widgetProperties, layout, widgets);
    }
}
