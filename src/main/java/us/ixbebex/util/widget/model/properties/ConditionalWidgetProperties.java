package us.ixbebex.util.widget.model.properties;

import com.google.gson.annotations.SerializedName;

/**
 * A yes/no question (widget one) with a text field (widget two) that is answered on yes.
 */
public class ConditionalWidgetProperties extends _WidgetPropertiesModel {
    @SerializedName("widget_one")
    private WidgetOne mWidgetOne;

    @SerializedName("widget_two")
    private WidgetTwo mWidgetTwo;

    public WidgetOne getWidgetOne() {
        return mWidgetOne;
    }

    public WidgetTwo getWidgetTwo() {
        return mWidgetTwo;
    }

    public static class WidgetOne {
        @SerializedName("meta_key")
        private String mMetaKey;

        @SerializedName("text")
        private String mText;

        @SerializedName("required")
        private boolean mRequired;

        public String getMetaKey() {
            return mMetaKey;
        }

        public String getText() {
            return mText;
        }

        public boolean getRequired() {
            return mRequired;
        }
    }

    /**
     * The text field; its text is the field's hint.
     */
    public static class WidgetTwo extends WidgetOne {
    }
}
