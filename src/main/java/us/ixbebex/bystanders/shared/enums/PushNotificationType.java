package us.ixbebex.bystanders.shared.enums;

/**
 * What a push is about, by the type key its payload carries: news opens the news list, web opens
 * the URL of the push's extras.
 */
public enum PushNotificationType {
    NEWS("news"),
    WEB("web");

    private final String mTypeKey;

    PushNotificationType(final String typeKey) {
        mTypeKey = typeKey;
    }

    /**
     * The type with that key; an unknown or null key gives NEWS.
     */
    public static PushNotificationType getValueOfByTypeKey(final String typeKey) {
        for (PushNotificationType type : values()) {
            if (type.mTypeKey.equals(typeKey)) {
                return type;
            }
        }
        return NEWS;
    }
}
