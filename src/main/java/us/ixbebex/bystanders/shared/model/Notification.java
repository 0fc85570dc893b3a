/*
 * Reads a received push out of intent extras. Each extra's key is the name of an aws
 * PushNotificationType constant, turned into a String by concatenating it with "". The TYPE value
 * is mapped onto the shared enums type, so an absent or unknown value becomes NEWS. The other
 * fields stay null when their extra is absent.
 */
package us.ixbebex.bystanders.shared.model;

import android.content.Intent;

import us.ixbebex.bystanders.shared.aws.enums.PushNotificationType;

/**
 * A received push, read from the extras PushNotificationIntentService.getIntent copied.
 */
public class Notification {

    private final String mTitle;
    private final String mMessage;
    private final String mImageUrl;
    /**
     * Two enums share this simple name, so the shared one is written out in full.
     */
    private final us.ixbebex.bystanders.shared.enums.PushNotificationType mType;
    private final String mExtra;

    public Notification(final Intent intent) {
        mTitle = intent.getStringExtra(PushNotificationType.TITLE + "");
        mMessage = intent.getStringExtra(PushNotificationType.MESSAGE + "");
        mImageUrl = intent.getStringExtra(PushNotificationType.IMAGE + "");
        mType = us.ixbebex.bystanders.shared.enums.PushNotificationType
            .getValueOfByTypeKey(intent.getStringExtra(PushNotificationType.TYPE + ""));
        mExtra = intent.getStringExtra(PushNotificationType.EXTRA + "");
    }
}
