package us.ixbebex.util.widget.model.properties;

/**
 * Properties of an input whose value is chosen out of a set.
 */
public class SelectableInputPropertiesModel extends _InputWidgetPropertiesModel {
}
