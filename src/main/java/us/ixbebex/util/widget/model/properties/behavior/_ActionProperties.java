package us.ixbebex.util.widget.model.properties.behavior;

/**
 * Properties of a widget that performs an action.
 */
public interface _ActionProperties {
    String getDefaultAction();

    String getResultAction();
}
