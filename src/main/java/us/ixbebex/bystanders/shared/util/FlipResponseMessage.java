package us.ixbebex.bystanders.shared.util;

/**
 * The status (1 = done, 0 = failed) and message every backend answer carries.
 */
public class FlipResponseMessage {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
