package us.ixbebex.bystanders.shared.enums;

/**
 * The kind of a news item, as the backend names it.
 */
public enum NotificationItemType {
    audio,
    video,
    link,
    text
}
