package us.ixbebex.bystanders.shared.aws.enums;

/**
 * The keys of a push payload: each key is the constant's name ("MESSAGE", "TITLE", ...). TYPE
 * holds a shared.enums.PushNotificationType key and EXTRA a JSON object (a web push's "url").
 */
public enum PushNotificationType {
    MESSAGE,
    TITLE,
    IMAGE,
    TYPE,
    EXTRA
}
