package us.ixbebex.bystanders.shared.util;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's id and API key, read from the system properties bystander.app_id and
 * bystander.api_key. getAppId() is the one place the app id is read (CustomSettings reads it too).
 */
public class AppUtils {

    private static final String APP_ID_PROPERTY = "bystander.app_id";
    private static final String DEFAULT_APP_ID = "bystander";
    private static final String API_KEY_PROPERTY = "bystander.api_key";
    private static final String DEFAULT_API_KEY = "bystander-local-key";

    public static String getAppId() {
        return System.getProperty(APP_ID_PROPERTY, DEFAULT_APP_ID);
    }

    public static String getAppId(final Context context) {
        return getAppId();
    }

    /**
     * The SHA-256 of the API key, in lower-case hex; the key itself is never sent.
     */
    public static String getApiKeyHash() {
        final String key = System.getProperty(API_KEY_PROPERTY, DEFAULT_API_KEY);
        try {
            final byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(key.getBytes(Charset.forName("UTF-8")));
            final StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
