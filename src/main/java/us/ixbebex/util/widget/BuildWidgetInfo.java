/*
 * Carries the settings that _WidgetUtil.buildWidgets reads while building a list of models: the
 * class that app properties are parsed into, a margin, the activity, a fragment manager and the
 * processor that each built widget is handed to. Every field is final and set once in the
 * constructor.
 */
package us.ixbebex.util.widget;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

/**
 * What building a list of widgets needs besides their models.
 */
public class BuildWidgetInfo<T extends _AppPropertiesModel> {
    /**
     * Passed to WidgetModel.getAppProperties so that each model's "app_properties" JSON is parsed
     * into T.
     */
    private final Class<T> mAppPropertiesClass;
    private final int mMargin;
    private final Activity mActivity;
    private final FragmentManager mFragmentManager;
    private final _WidgetUtil.WidgetProcessor<T> mWidgetProcessor;

    public BuildWidgetInfo(Class<T> appPropertiesClass, int margin, Activity activity, FragmentManager fragmentManager, _WidgetUtil.WidgetProcessor<T> widgetProcessor) {
        mAppPropertiesClass = appPropertiesClass;
        mMargin = margin;
        mActivity = activity;
        mFragmentManager = fragmentManager;
        mWidgetProcessor = widgetProcessor;
    }

    public Class<T> getAppPropertiesClass() {
        return mAppPropertiesClass;
    }

    public int getMargin() {
        return mMargin;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public _WidgetUtil.WidgetProcessor<T> getWidgetProcessor() {
        return mWidgetProcessor;
    }
}
