/*
 * Supplies the layout and hooks that a node page needs from its base class: the container its
 * widgets go into, margins for top-level widgets, no override choices, and clearing of rendered
 * widgets.
 */
package us.ixbebex.util.journey.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.ixbebex.util.journey.R;
import us.ixbebex.util.journey.model.journey.JourneyAppProperties;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;
import us.ixbebex.util.widget.widget._Widget;

/**
 * A journey page: its widgets one under the other in a scroll view.
 */
public class NodeFragment extends _NodeFragment {
    private ViewGroup vWidgets;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_node, container, false);
        // Kept so that getWidgetParentViewType and clear can reach the widget container; it stays
        // null until the view is created.
        vWidgets = (ViewGroup) view.findViewById(R.id.node_widgets);
        return view;
    }

    @Override
    protected ViewGroup getWidgetParentViewType() {
        return vWidgets;
    }

    @Override
    protected void renderWidget(_Widget widget, JourneyAppProperties appProperties, _WidgetPropertiesModel widgetProperties, boolean isRootWidget) {
        if (isRootWidget) {
            // Root widgets get the margin on the left, top and right but not the bottom, so
            // stacked widgets are spaced once between each pair. The cast requires the widget's
            // view to already hold margin layout params.
            int margin = (int) getResources().getDimension(R.dimen.single_margin);
            ((ViewGroup.MarginLayoutParams) widget.getView().getLayoutParams()).setMargins(margin, margin, margin, 0);
        }
    }

    @Override
    protected void getOverrideChoices(String metaKey, OverrideChoicesCallback callback) {
        callback.result(null);
    }

    @Override
    protected void clear() {
        if (vWidgets != null) {
            vWidgets.removeAllViews();
        }
    }
}
