package us.ixbebex.bystanders.rule.api.model.rest;

import java.util.List;

import us.ixbebex.bystanders.shared.util.FlipResponseMessage;

/**
 * The news list answer: the backend's status and message, and its news items.
 */
public class GetNewsResponse extends FlipResponseMessage {

    private List<NewsItem> newsItems;

    public List<NewsItem> getNewsItems() {
        return newsItems;
    }
}
