package us.ixbebex.util.widget.widget.behavior;

/**
 * Widget that performs actions through the performer its user sets up.
 */
public interface _ActionWidget {
    void setupActionPerformer(ActionPerformer actionPerformer);

    interface ActionPerformer {
        void doAction(String action, String value, String resultAction);
    }
}
