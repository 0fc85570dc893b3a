/*
 * Plain holder for one entry of the news list. Gson fills the private fields from the JSON body by
 * field name, and the getters only read them, so renaming a field changes which JSON key it is
 * filled from.
 */
package us.ixbebex.bystanders.rule.api.model.rest;

import us.ixbebex.bystanders.shared.enums.NotificationItemType;

/**
 * One news item of the backend's list.
 */
public class NewsItem {

    private String title;
    private String content;
    /**
     * Gson leaves this null when the backend sends a name that is not one of the enum's constants.
     */
    private NotificationItemType type;
    private String imageUrl;
    private String externalUrl;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public NotificationItemType getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
